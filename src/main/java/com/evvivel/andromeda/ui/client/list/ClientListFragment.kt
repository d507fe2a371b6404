/*
 * Shows clients in the shared refreshable list, backed by ClientListAdapter. The presenter arrives
 * through onResult and is stored in the base class. onViewCreated then observes that presenter's
 * paged list and feeds each new list to the adapter. Most ClientListView calls map onto base-class
 * helpers.
 */
package com.evvivel.andromeda.ui.client.list

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.reports.header.HeaderItem
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.common.list.HeaderPagedAdapter
import com.evvivel.andromeda.ui.common.list.ListPresenter
import com.evvivel.andromeda.ui.common.list.RefreshableListFragment
import com.evvivel.core_db.model.HeaderedClientMinimalModel

/**
 * Client list with letter headers; a click goes to the host activity (picker or launcher).
 */
class ClientListFragment : RefreshableListFragment<HeaderedClientMinimalModel, ClientViewHolder>(), ClientListView {

    /**
     * Casts the base-class presenter so that its pagedList can be reached.
     */
    private val clientListPresenter: ClientListPresenter?
        get() = presenter as ClientListPresenter?

    override fun createAdapter(): HeaderPagedAdapter<HeaderedClientMinimalModel, ClientViewHolder> =
        ClientListAdapter(this, requireActivity())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // viewLifecycleOwner stops delivery when the view is destroyed. The presenter must already
        // be set here, or nothing is observed.
        clientListPresenter?.pagedList?.observe(viewLifecycleOwner, Observer {
            adapter?.submitList(it)
        })
    }

    @Suppress("UNCHECKED_CAST")
    override fun onResult(value: ClientListPresenter) {
        // Unchecked cast that stores the presenter under the generic list-presenter type the base
        // class expects.
        setPresenter(value as ListPresenter<HeaderedClientMinimalModel>)
    }

    override fun hideLoading() {
        setSelectionEnabled(false)
    }

    override fun showClients(headers: List<HeaderItem>) {
        adapter?.notifyDataSetChanged()
    }

    override fun showEmptyState() {
        setEmptyViewVisible(true)
    }

    override fun setSearching(searching: Boolean) {
        setEmptyViewVisible(false)
    }

    override fun showCount(position: Int) {
        // Does nothing when the view is gone or has no recycler_view.
        view?.findViewById<RecyclerView>(R.id.recycler_view)?.scrollToPosition(position)
    }

    override fun showItems(items: List<HeaderedClientMinimalModel>) {
    }

    override fun clearSelection() {
    }

    override fun isLaunchScreen(): Boolean = false

    companion object {
        fun newInstance() = ClientListFragment()
    }
}
