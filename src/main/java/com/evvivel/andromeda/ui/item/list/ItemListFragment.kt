/*
 * Shows the item list and passes each paged list from the presenter into the adapter. The adapter
 * gets this fragment as its click listener. onCreateView subscribes to the presenter's full paged
 * list, and onFilterChanged subscribes to its filtered one. Both observers are tied to the view
 * lifecycle, and each submitList replaces what the adapter shows. Pull-to-refresh is turned off
 * after the view is created.
 */
package com.evvivel.andromeda.ui.item.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.paging.PagedList
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.data.ViewIds
import com.evvivel.andromeda.ui.common.list.HeaderPagedAdapter
import com.evvivel.andromeda.ui.common.list.RefreshableListFragment
import com.evvivel.core_db.model.ItemModel

class ItemListFragment :
    RefreshableListFragment<ItemModel, ItemViewHolder>(),
    ItemListPresenterContract {

    /**
     * The base presenter cast to ItemListView. It is null when no presenter is set, which makes
     * both subscriptions no-ops.
     */
    private val itemListPresenter: ItemListView?
        get() = presenter as ItemListView?

    override fun createAdapter(): HeaderPagedAdapter<ItemModel, ItemViewHolder> {
        // requireActivity throws if the fragment is not attached when the adapter is created.
        val context = requireActivity()
        return ItemListAdapter(this, context)
    }

    override fun startPresenter() {
        presenter?.start()
    }

    override fun onSearchCleared() {
        super.scrollToTop()
    }

    override fun onFilterChanged() {
        // Each change adds another observer, and whichever LiveData emits last sets the adapter's
        // list.
        itemListPresenter?.filteredPagedItems?.observe(viewLifecycleOwner, Observer<PagedList<ItemModel>> {
            adapter?.submitList(it)
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        onCreateClicked()
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The header view doubles as the view shown while the list is empty.
        setEmptyView(createHeaderView(inflater, container))
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val swipeRefreshLayout = view.findViewById<SwipeRefreshLayout>(ViewIds.swiperefreshlayout)
        // Pull-to-refresh is disabled, so new data arrives only through the paged lists.
        swipeRefreshLayout.isEnabled = false
    }

    override fun onCreateClicked() {
        itemListPresenter?.pagedItems?.observe(viewLifecycleOwner, Observer<PagedList<ItemModel>> {
            adapter?.submitList(it)
        })
    }

    // The items arrive through the paged lists observed above.
    override fun showItems(items: List<ItemModel>) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun create() = ItemListFragment()
    }
}
