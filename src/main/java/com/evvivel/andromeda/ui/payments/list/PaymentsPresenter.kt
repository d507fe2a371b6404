/*
 * Gives a ListView2 a fixed list of payments and sends item clicks straight back to it; retry,
 * load-more and selection restore do nothing.
 */
package com.evvivel.andromeda.ui.payments.list

import com.evvivel.andromeda.ui.common.list.ListPresenter
import com.evvivel.andromeda.ui.common.list.ListView2
import com.evvivel.core_db.model.Payment2

/**
 * Shows the payments of an invoice and hands clicks back to the view's listener.
 */
class PaymentsPresenter(private val view: ListView2<Payment2>, private val payments: List<Payment2>?) : ListPresenter<Payment2> {

    init {
        // The presenter registers with the view inside the constructor, so the view already has it
        // before anyone can call start.
        view.setPresenter(this)
    }

    override fun start() {
        // A null list is shown as an empty one.
        view.showItems(payments ?: emptyList())
    }

    override fun onItemSelected(item: Payment2?, position: Int) {
        // Clicks that carry no item are dropped.
        item?.let { view.onItemClicked(it, position) }
    }

    override fun onRetry() {
    }

    override fun onLoadMore() {
    }

    override fun restoreSelection(position: Int?) {
    }
}
