/*
 * Hosts the activity log as a list screen. It gives the base list fragment an ActivityLogAdapter
 * and serves as the adapter's click listener and as the ActivityLogView that the presenter drives.
 * Scrolling finds the recycler by id and jumps to the adapter's last position. Selection clearing
 * and the empty view are no-ops.
 */
package com.evvivel.andromeda.ui.activitylog.list

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import app.activity.feed.ActivityItemViewModel
import app.data.ViewIds
import com.evvivel.andromeda.ui.activitylog.list.holder.ActivityLogViewHolder
import com.evvivel.andromeda.ui.common.list.BaseListFragment2
import com.evvivel.andromeda.ui.common.list.HeaderFooterAdapter

class ActivityLogFragment : BaseListFragment2<ActivityItemViewModel, ActivityLogViewHolder>(),
    ActivityLogView {



    /**
     * The fragment itself acts as the item click listener.
     */
    override fun createAdapter(items: List<ActivityItemViewModel>): HeaderFooterAdapter<ActivityItemViewModel, ActivityLogViewHolder> {
        val adapterItems = items
        // requireContext throws when the fragment is not attached, so the base class must create
        // the adapter while the fragment is attached.
        return ActivityLogAdapter(adapterItems, this, requireContext())
    }


    override fun scrollToBottom() {
        // This is null before the view is created or after it is destroyed, and then the call does
        // nothing.
        val recyclerView = view?.findViewById<RecyclerView>(ViewIds.recycler_view)
        recyclerView?.apply {
            if (adapter != null) {
                // With an itemCount of 10, this scrolls to position 9, the adapter's last row.
                scrollToPosition(adapter!!.itemCount - 1)
            }
        }
    }


    /**
     * The log has no selectable rows, so there is no selection to clear.
     */
    override fun clearSelection() {}

    override fun isLaunchScreen(): Boolean = false

    override fun setEmptyViewVisible(visible: Boolean) {
    }

    companion object {
        /**
         * The fragment takes no arguments, so it receives an empty Bundle.
         */
        fun newInstance(): ActivityLogFragment {
            val arguments = Bundle()

            return ActivityLogFragment().apply { this.arguments = arguments }
        }
    }
}
