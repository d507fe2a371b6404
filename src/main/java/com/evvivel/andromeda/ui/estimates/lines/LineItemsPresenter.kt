/*
 * Feeds a fixed list of lines to a list view and passes row clicks back to it. Paging, retry and
 * selection restore do nothing because the list never changes after construction.
 */
package com.evvivel.andromeda.ui.estimates.lines

import com.evvivel.andromeda.ui.common.list.ListPresenter
import com.evvivel.andromeda.ui.common.list.ListView2
import com.evvivel.core_db.model.LineModel

/**
 * Shows a fixed list of lines and hands clicks back to the view's listener.
 */
class LineItemsPresenter(private val view: ListView2<LineModel>, private val lines: List<LineModel>?) : ListPresenter<LineModel> {

    init {
        // Registering in the constructor means building the presenter is enough to wire it to the
        // view.
        view.setPresenter(this)
    }

    override fun start() {
        // A null list shows as an empty list.
        view.showItems(lines ?: emptyList())
    }

    override fun onItemSelected(item: LineModel?, position: Int) {
        item?.let { view.onItemClicked(it, position) }
    }

    override fun onRetry() {
    }

    override fun onLoadMore() {
    }

    override fun restoreSelection(position: Int?) {
    }
}
