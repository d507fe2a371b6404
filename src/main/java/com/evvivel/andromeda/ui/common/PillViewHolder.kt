/*
 * Holds a PillButton as the item view of a RecyclerView row.
 */
package com.evvivel.andromeda.ui.common

import androidx.recyclerview.widget.RecyclerView
import com.evvivel.andromeda.view.PillButton

class PillViewHolder(val pillButton: PillButton): RecyclerView.ViewHolder(pillButton)
