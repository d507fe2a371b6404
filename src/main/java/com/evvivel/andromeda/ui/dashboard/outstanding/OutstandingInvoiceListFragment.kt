/*
 * Shows outstanding invoices as a paged list and routes the user from it to other screens. It
 * reaches the list's presenter by casting the inherited presenter, and feeds that presenter's
 * LiveData of paged invoices into its header adapter. Tapping a row opens invoice details for a
 * result, and a successful result is passed on to the refresh listener; a successful sort result
 * goes back to the presenter. Most list-view callbacks, such as those for bulk selection, payments
 * and messages, do nothing here.
 */
package com.evvivel.andromeda.ui.dashboard.outstanding

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.paging.PagedList
import com.evvivel.andromeda.ui.common.list.BaseListFragment
import com.evvivel.andromeda.ui.common.list.HeaderPagedAdapter
import com.evvivel.andromeda.ui.invoice.detail.InvoiceDetailsActivity
import com.evvivel.andromeda.ui.invoice.edit.InvoiceCreateActivity
import com.evvivel.andromeda.ui.invoice.list.InvoiceListAdapter
import com.evvivel.andromeda.ui.invoice.list.InvoiceListItemViewHolder
import com.evvivel.andromeda.ui.invoice.list.InvoiceListPresenter
import com.evvivel.andromeda.ui.invoice.list.InvoiceListView
import com.evvivel.core_db.model.InvoiceModel
import java.math.BigDecimal

class OutstandingInvoiceListFragment : BaseListFragment<InvoiceModel, InvoiceListItemViewHolder>(), InvoiceListView, HeaderPagedAdapter.OnItemClickListener<InvoiceModel> {

    /**
     * The listener notified when the invoice details screen returns a result
     */
    var refreshListener: RefreshListener? = null

    /**
     * The callback interface for invoice refreshes
     */
    interface RefreshListener {
        /**
         * Called when the invoice details screen returns with a result
         */
        fun onRefresh()
    }

    /**
     * Apply the sort variants chosen by the filter
     */
    private fun applySortVariant(data: Intent?) {
        // Only a result whose extras hold a string under SELECTED_VARIANT_ARG changes the sort. A
        // missing intent, extras or key leaves the sort as it was, as does a presenter that is not
        // an InvoiceListPresenter.
        data?.extras?.getString("SELECTED_VARIANT_ARG")?.let {
            invoicePresenter?.setSortVariant(it)
        }
    }

    /**
     * Get the list presenter
     */
    private val invoicePresenter: InvoiceListPresenter?
        get() = presenter as? InvoiceListPresenter

    /**
     * Notify the completion of an invoices changed
     */
    private fun notifyRefresh() {
        // Does nothing until a listener is set, either directly on refreshListener or through
        // setDetailsRefreshListener, which writes the same field.
        refreshListener?.onRefresh()
    }

    override fun createAdapter(): HeaderPagedAdapter<InvoiceModel, InvoiceListItemViewHolder> {
        // Passing this fragment as the click listener makes row taps arrive at onItemClick.
        return InvoiceListAdapter(this, requireActivity(), null)
    }

    override fun isLaunchScreen(): Boolean {
        return true
    }

    override fun observeViewModel() {
        // If the presenter is not an InvoiceListPresenter, the chain yields null and no observer
        // is registered, so the adapter never gets a list. Observation is tied to the view
        // lifecycle, so updates stop when the view is destroyed.
        invoicePresenter?.getInvoicesLiveData()?.observe(viewLifecycleOwner, object : Observer<PagedList<InvoiceModel>> {
            override fun onChanged(t: PagedList<InvoiceModel>?) {
                adapter?.submitList(t)

                recyclerView.requestLayout()
            }
        })
    }

    override fun onEditInvoice(clientId: Int) {
        InvoiceCreateActivity.Launcher.startCreateWithClientId(requireActivity(), clientId)
    }

    /**
     * Invoice item was selected, open details
     */
    override fun onItemClick(model: InvoiceModel?, position: Int) {
        context?.let {
            // The click is ignored when the fragment has no context or the model is null.
            // Otherwise the record id goes into the details intent, and request code 1100 lets
            // onActivityResult tell this result apart.
            model?.run { startActivityForResult(InvoiceDetailsActivity.intentBuilder.createIntent(it, recordId), 1100) }
        }
    }

    fun setDetailsRefreshListener(detailsRefreshListener: RefreshListener) {
        refreshListener = detailsRefreshListener
    }

    companion object {

        /**
         * Return a instance of the fragment
         */
        fun newInstance(): OutstandingInvoiceListFragment {
            // The arguments bundle is empty, so the instance carries no configuration of its own.
            val args = Bundle()
            val fragment = OutstandingInvoiceListFragment()
            fragment.arguments = args

            return fragment
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Results that are not RESULT_OK are dropped for both request codes; for example, backing
        // out of details with RESULT_CANCELED triggers no refresh.
        if (resultCode == Activity.RESULT_OK) {
            when(requestCode) {
                // Sort list request
                10001 -> applySortVariant(data)
                // Invoice details request
                1100 -> notifyRefresh()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Setup data observers
        observeViewModel()

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Disable recycler view nested scrolling behavior
        recyclerView.setItemViewCacheSize(0)
        recyclerView.isNestedScrollingEnabled = false

        // The header starts out shown; setHeaderVisible can toggle it afterwards.
        adapter?.showHeader()
    }

    override fun setHeaderVisible(isVisibleToUser: Boolean) {
        if (isVisibleToUser) {
            adapter?.hideHeader()
        } else {
            adapter?.showHeader()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun showSelectionBar() {
    }

    override fun onRefreshed() {
        // After a refresh, the list is scrolled back to its first item.
        super.scrollToTop()
    }

    override fun observeInvoicePages() {
    }

    override fun showSelectedCount(position: Int) {
    }

    override fun showMarkAsSentDialog() {
    }

    override fun showMessage(eventType: Int, vararg objects: Any?) {
    }

    override fun setSelectAllChecked(selected: Boolean) {
    }

    override fun dismissBulkMode() {
    }

    override fun onDiscoverCardVisibilityChanged(visible: Boolean) {
    }

    override fun setBulkActionsEnabled(isLoading: Boolean) {
    }

    override fun setHeaderEnabled(isRefreshing: Boolean) {
    }

    override fun setSelectionEnabled(visible: Boolean) {
    }

    override fun startMultiplePayment(totalPayment: BigDecimal, currencyCode: String, numPayments: Int) {
    }

    /**
     * Reports that bulk mode is off in every case.
     */
    override fun isBulkMode(): Boolean = false

    override fun showItems(items: List<InvoiceModel>) {
    }
}
