/*
 * Lists an invoice's payments through BaseListFragment2, with PaymentsAdapter as the list's
 * adapter. newInstance stores the enabled flag in the fragment's arguments. A listener assigned to
 * itemClickListener is passed on to the base class's setClickListener.
 */
package com.evvivel.andromeda.ui.payments.list

import android.os.Bundle
import com.evvivel.andromeda.ui.common.list.BaseListFragment2
import com.evvivel.andromeda.ui.common.list.HeaderFooterAdapter
import com.evvivel.core_db.model.Payment2

/**
 * The payments of an invoice, inside its detail screen.
 */
class PaymentsFragment : BaseListFragment2<Payment2, PaymentViewHolder>() {

    var itemClickListener: HeaderFooterAdapter.ItemClickListener<Payment2>? = null
        set(value) {
            field = value
            // A null listener is stored but is not passed to setClickListener.
            value?.let { setClickListener(it) }
        }

    override fun createAdapter(items: List<Payment2>): HeaderFooterAdapter<Payment2, PaymentViewHolder> =
        PaymentsAdapter(items, this, requireContext())

    override fun clearSelection() {
    }

    override fun isLaunchScreen(): Boolean = false

    override fun setEmptyViewVisible(visible: Boolean) {
    }

    companion object {
        private const val ARG_ENABLED = "ARG_ENABLED"

        fun newInstance(enabled: Boolean): PaymentsFragment = PaymentsFragment().apply {
            arguments = Bundle().apply { putBoolean(ARG_ENABLED, enabled) }
        }
    }
}
