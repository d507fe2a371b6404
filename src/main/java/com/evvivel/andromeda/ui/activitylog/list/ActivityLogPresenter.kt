/*
 * Keeps activity log entries in a mutable list supplied by the caller and pushes them to an
 * optional ActivityLogView. The presenter registers itself with the view on construction. start
 * shows loading, and setMessages or addMessage then update the list, clear loading, show the items
 * and scroll to the bottom. The selection, retry and paging callbacks do nothing.
 */
package com.evvivel.andromeda.ui.activitylog.list

import app.activity.feed.ActivityItemViewModel
import com.evvivel.andromeda.ui.common.list.ListPresenter

class ActivityLogPresenter(
    private val view: ActivityLogView?,
    private val messages: MutableList<ActivityItemViewModel>
) : ListPresenter<ActivityItemViewModel> {

    override fun start() {
        view?.setLoading(true)
    }

    fun setMessages(messages: MutableList<ActivityItemViewModel>) {
        // The list passed to the constructor is cleared and refilled, not replaced, so it keeps
        // reflecting the current entries.
        this.messages.clear()
        this.messages.addAll(messages)
        view?.apply {
            setLoading(false)
            // This shows the argument list, which has the same contents as this.messages after
            // addAll.
            showItems(messages)
            scrollToBottom()
        }
    }

    fun scrollToBottom() {
        view?.scrollToBottom()
    }

    fun addMessage(message: ActivityItemViewModel) {
        // The view receives the whole list again rather than just the new entry.
        messages.add(message)
        view?.apply {
            showItems(messages)
            setLoading(false)
            scrollToBottom()
        }
    }

    fun setLoading(isLoading: Boolean) {
        view?.setLoading(isLoading)
    }

    override fun onItemSelected(item: ActivityItemViewModel?, position: Int) {}

    override fun restoreSelection(position: Int?) {}

    override fun onRetry() {}

    override fun onLoadMore() {}

    init {
        // Every property is set by the time the view receives this presenter. A null view skips
        // registration.
        view?.setPresenter(this)
    }
}
