/*
 * Hosts the client-detail invoice list: it builds the adapter and feeds the presenter's paged
 * LiveData into it once the view exists. The presenter drives the screen through ClientDetailView
 * callbacks. These toggle the empty state together with the adapter's header and footer, show or
 * hide the view-all button, scroll to the top and show progress. setFooterClickListener has to be
 * called before createAdapter, because the adapter copies the listener when it is built. The
 * empty-state new-invoice button reads the field only at click time. The list-screen callbacks for
 * selection, bulk actions and messages do nothing here.
 */
package com.evvivel.andromeda.ui.client.detail.invoicelist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.lifecycle.Observer
import androidx.paging.PagedList
import app.data.ViewIds
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.common.list.BaseListFragment
import com.evvivel.andromeda.ui.common.list.HeaderPagedAdapter
import com.evvivel.core_db.model.InvoiceModel
import java.math.BigDecimal

class ClientInvoiceListFragment: BaseListFragment<InvoiceModel, InvoiceViewHolder>(), ClientDetailView {

    private var footerClickListener: View.OnClickListener? = null
    /**
     * Holds the concrete adapter type to reach footerView, headerView and viewAllButton. Until
     * createAdapter runs it stays null and the visibility callbacks do nothing.
     */
    private var adapter2: ClientInvoiceListAdapter? = null

    companion object Factory2 {
        /**
         * Arguments are an empty Bundle, so the fragment takes no parameters.
         */
        fun newInstance(): ClientInvoiceListFragment {
            val args = Bundle()
            
            val fragment = ClientInvoiceListFragment()
            fragment.arguments = args

            return fragment
        }
    }

    private fun observeInvoices() {
        // Only a ClientInvoiceListPresenter supplies the LiveData. The observer is tied to
        // viewLifecycleOwner, so it stops when the view is destroyed.
        if (presenter is ClientInvoiceListPresenter) {
            (presenter as ClientInvoiceListPresenter).getInvoicesLiveData().observe(viewLifecycleOwner, Observer<PagedList<InvoiceModel>> { invoices ->
                adapter?.submitList(invoices)
            })
        }
    }

    override fun setEmptyViewVisible(visible: Boolean) {
        super.setEmptyViewVisible(visible)

        // The header and footer are hidden together with the empty view, so an empty list shows
        // only the empty state.
        this.adapter2?.also {
            if (visible) {
                it.footerView.visibility = View.GONE
                it.headerView?.visibility = View.GONE
            } else {
                it.footerView.visibility = View.VISIBLE
                it.headerView?.visibility = View.VISIBLE
            }
        }

    }

    override fun setInvoiceListEnabled(enabled: Boolean) {
        this.adapter2?.also {
            it.viewAllButton.visibility = if (enabled) View.VISIBLE else View.GONE
        }
    }

    /**
     * Posting delays the scroll until the current callback has returned. It does nothing once the
     * view is gone.
     */
    override fun scrollToTop2() {
        view?.post { super.scrollToTop() }
    }

    override fun setLoading(loading: Boolean) {
        val progressBar = view?.findViewById<ProgressBar>(ViewIds.progress)
        progressBar?.visibility = if (loading) View.VISIBLE else View.GONE
        // Raises the progress bar above its siblings so the list cannot cover it.
        view?.findViewById<ProgressBar>(ViewIds.progress)?.bringToFront()
    }

    fun setFooterClickListener(footerClickListener: View.OnClickListener) {
        this.footerClickListener = footerClickListener
    }

    override fun createAdapter(): HeaderPagedAdapter<InvoiceModel, InvoiceViewHolder> {
        // The adapter forces activity to be non-null, so this must run while the fragment is
        // attached.
        return ClientInvoiceListAdapter(this, footerClickListener, activity).also {
            adapter2 = it
        }
    }

    override fun createHeaderView(inflater: LayoutInflater, container: ViewGroup?): View {
        val headerView = inflater.inflate(R.layout.item_client_detail_no_invoices, container ,false)

        // The empty-state button forwards to whatever footer listener is set when it is clicked.
        headerView.findViewById<View>(R.id.new_invoice).setOnClickListener {
            footerClickListener?.onClick(it)
        }

        return headerView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        observeInvoices()
    }

    // Not needed
    override fun setSelectionEnabled(enabled: Boolean) {
    }
    override fun setHeaderVisible(enabled: Boolean) {
    }
    override fun setHeaderEnabled(enabled: Boolean) {
    }
    override fun setBulkActionsEnabled(enabled: Boolean) {
    }
    override fun setSelectAllChecked(enabled: Boolean) {
    }
    override fun showSelectionBar() {
    }
    /**
     * Always false, so this screen never enters bulk mode.
     */
    override fun isBulkMode(): Boolean {
        return false
    }
    override fun clearSelection() {
    }
    override fun showSelectedCount(modelIndex: Int) {
    }
    override fun onEditInvoice(modelIndex: Int) {
    }
    override fun onDiscoverCardVisibilityChanged(filterEnabled: Boolean) {
    }
    override fun dismissBulkMode() {
    }
    override fun showMarkAsSentDialog() {
    }
    override fun onRefreshed() {
    }
    override fun startMultiplePayment(totalPayment: BigDecimal, currencyCode: String, invoicesCount: Int) {
    }
    override fun showMessage(messageResId: Int, vararg formatArgs: Any) {
    }
    override fun observeViewModel() {
    }
    override fun observeInvoicePages() {
    }
    override fun showItems(items: List<InvoiceModel>) {
    }

}
