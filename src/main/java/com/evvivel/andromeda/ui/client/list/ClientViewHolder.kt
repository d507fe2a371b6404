/*
 * Looks up the three views of item_client once per holder, so binding a row needs no view search;
 * ClientListAdapter decides which of them show.
 */
package com.evvivel.andromeda.ui.client.list

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.data.ViewIds
import com.evvivel.andromeda.ui.client.AvatarView
import com.evvivel.andromeda.view.CustomFontTextView

/**
 * One row of the client list: a letter header, or a client with its avatar and name.
 */
class ClientViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Looked up as CustomFontTextView but held as a plain TextView.
     */
    val headerView: TextView = itemView.findViewById<CustomFontTextView>(ViewIds.header)
    val nameView: TextView = itemView.findViewById<CustomFontTextView>(ViewIds.client_name)
    val avatarView: AvatarView = itemView.findViewById(ViewIds.avatar_view)
}
