/*
 * Applies the same guard as WrapLinearLayoutManager to the sticky-header layout manager. An
 * IndexOutOfBoundsException thrown during layout is logged rather than rethrown, and the rest of
 * that layout pass is skipped.
 */
package com.evvivel.andromeda.util

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import app.format.Logger
import com.brandongogetap.stickyheaders.StickyLayoutManager
import com.brandongogetap.stickyheaders.exposed.StickyHeaderHandler

open class WrapStickyLayoutManager(context: Context?, stickyHeaderHandler: StickyHeaderHandler) : StickyLayoutManager(context, stickyHeaderHandler) {

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            // Uses the WrapLinearLayoutManager tag, so log entries from both managers look the
            // same.
            Logger.log("WrapLinearLayoutManager", e.message ?: "meet a IOOBE in RecyclerView")
        }

    }
}
