/*
 * A LinearLayoutManager that catches IndexOutOfBoundsException during a layout pass and logs it
 * instead of crashing. The rest of that layout pass is skipped, and all other behavior is
 * inherited. The defaults give a vertical list that is not reversed.
 */
package com.evvivel.andromeda.util

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.format.Logger

open class WrapLinearLayoutManager(context: Context?, orientation: Int = LinearLayoutManager.VERTICAL,
                                                             reverseLayout: Boolean = false)
    : LinearLayoutManager(context, orientation, reverseLayout) {

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            Logger.log("WrapLinearLayoutManager", e.message ?: "meet a IOOBE in RecyclerView")
        }

    }
}
