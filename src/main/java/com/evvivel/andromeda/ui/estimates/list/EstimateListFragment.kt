/*
 * Shows the estimates as a paged list that can be sorted and bulk-archived, and opens an
 * estimate's detail screen when a row is tapped. The presenter, created here when the base
 * fragment holds none, drives the screen through the EstimateListView calls. The estimates and
 * archived estimates streams feed the same adapter, so the last list submitted is the one shown.
 * Observers are tied to the view's lifecycle and end with it.
 */
package com.evvivel.andromeda.ui.estimates.list

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.common.ToolbarActivity
import com.evvivel.andromeda.ui.common.list.HeaderPagedAdapter
import com.evvivel.andromeda.ui.common.list.SortFilterListener
import com.evvivel.andromeda.ui.common.list.bulkmode.BulkListFragment
import com.evvivel.andromeda.ui.common.list.bulkmode.BulkSelectionEvents
import com.evvivel.andromeda.ui.estimates.detail.EstimateDetailsActivity
import com.evvivel.core_db.model.EstimateListModel

/**
 * The estimates tab: the paged (or searched) estimate list, sortable, with bulk archive; a row
 * opens the estimate's detail.
 */
class EstimateListFragment : BulkListFragment<EstimateListModel, EstimateListViewHolder>(), EstimateListView {

    private val estimatePresenter: EstimateListUserActions?
        get() = presenter as EstimateListUserActions?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (presenter == null) {
            // The activity is passed in through safe casts, so an activity without these
            // interfaces gives the presenter nulls instead of failing.
            EstimateListPresenter(this, activity as? BulkSelectionEvents, activity as? SortFilterListener)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only the archived stream is observed here; the estimates stream starts when
        // observeEstimates is called through the view interface.
        observeArchivedEstimates()
    }

    override fun createAdapter(): HeaderPagedAdapter<EstimateListModel, EstimateListViewHolder> =
        EstimateListAdapter(this, requireActivity())

    override fun onItemClicked(item: EstimateListModel, position: Int) {
        // requireContext throws once the fragment is detached, so a late click is dropped.
        if (isAdded) {
            startActivity(EstimateDetailsActivity.createIntent(requireContext(), item))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The sort picker answers the list that opened it.
        if (requestCode == 10001 && resultCode == Activity.RESULT_OK) applySortFromIntent(data)
    }

    override fun getDeleteMessage(count: Int): String =
        if (count == 1) getString(R.string.estimate_delete_confirm_message)
        else resources.getString(R.string.several_estimates_deleted_format, count)

    /**
     * Both sort getters read the presenter; without one they give null and an empty string.
     */
    override fun getSortDescending(): Boolean? = estimatePresenter?.isSearchActive

    override fun getSortVariant(): String = estimatePresenter?.getSearchQuery() ?: ""

    /**
     * A fresh list is built from the given context's strings on each call.
     */
    override fun getSortVariants(context: Context): ArrayList<String> = arrayListOf(
        context.getString(R.string.sort_by_estimate_date),
        context.getString(R.string.sort_by_client),
        context.getString(R.string.sort_by_estimate_number),
        context.getString(R.string.sort_by_status),
        context.getString(R.string.sort_by_amount),
        context.getString(R.string.sort_by_last_updated)
    )

    override fun observeArchivedEstimates() {
        // viewLifecycleOwner removes the observer when the view is destroyed, so a re-created view
        // does not stack observers.
        estimatePresenter?.archivedEstimates?.observe(viewLifecycleOwner, Observer { adapter?.submitList(it) })
    }

    override fun observeEstimates() {
        estimatePresenter?.estimates?.observe(viewLifecycleOwner, Observer { adapter?.submitList(it) })
    }

    /**
     * Left empty: rows arrive through the paged observers, not through this call.
     */
    override fun showItems(items: List<EstimateListModel>) {
    }

    override fun navigateToCreateEstimate(estimateId: Int) {
    }

    override fun showArchiveConfirmation(count: Int) {
        AlertDialog.Builder(requireContext())
            .setMessage(if (count == 1) getString(R.string.one_estimate_archived)
                else resources.getString(R.string.several_estimates_archived_format, count))
            .setPositiveButton(R.string.action_ok) { _, _ -> estimatePresenter?.onBulkArchiveRequested() }
            .setNegativeButton(R.string.action_cancel, null)
            .show()
    }

    override fun setSortSectionVisible(visible: Boolean) {
        setHeaderEnabled(visible)
    }

    override fun setDescending(descending: Boolean) {
        setHeaderVisible(descending)
    }

    override fun dismissBulkMode() {
        (activity as? ToolbarActivity<*>)?.setTitleResource(R.string.estimates_list_title)
    }

    override fun showEmptyState() {
        // With no adapter the comparison is null == 0, which is false, so the empty view is
        // hidden.
        setEmptyViewVisible(adapter?.itemCount == 0)
    }

    companion object {
        fun newInstance() = EstimateListFragment()
    }
}
