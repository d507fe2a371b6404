/*
 * Shows a given list of invoice or estimate lines through LineItemAdapter, which the base list
 * fragment builds with this fragment as the adapter's listener. Whether rows are enabled is fixed
 * at creation by newInstance and read back from the arguments each time the adapter is built.
 */
package com.evvivel.andromeda.ui.estimates.lines

import android.os.Bundle
import com.evvivel.andromeda.ui.common.list.BaseListFragment2
import com.evvivel.andromeda.ui.common.list.HeaderFooterAdapter
import com.evvivel.core_db.model.LineModel

/**
 * The lines of an invoice or estimate; disabled rows are shown greyed (read-only detail screens).
 */
class LineItemsFragment : BaseListFragment2<LineModel, LineViewHolder>(), LineItemListener {

    override fun createAdapter(items: List<LineModel>): HeaderFooterAdapter<LineModel, LineViewHolder> =
        LineItemAdapter(items, this, requireContext()).apply {
            // Missing arguments and a missing key both give false, so a fragment made without
            // newInstance shows disabled rows.
            setItemsEnabled(arguments?.getBoolean(ARG_ENABLED, false) ?: false)
        }

    fun setItemClickListener(listener: HeaderFooterAdapter.ItemClickListener<LineModel>) {
        setClickListener(listener)
    }

    override fun clearSelection() {
    }

    override fun isLaunchScreen(): Boolean = false

    override fun setEmptyViewVisible(visible: Boolean) {
    }

    companion object {
        private const val ARG_ENABLED = "ARG_ENABLED"

        fun newInstance(): LineItemsFragment = newInstance(false)

        fun newInstance(enabled: Boolean): LineItemsFragment = LineItemsFragment().apply {
            arguments = Bundle().apply { putBoolean(ARG_ENABLED, enabled) }
        }
    }
}
