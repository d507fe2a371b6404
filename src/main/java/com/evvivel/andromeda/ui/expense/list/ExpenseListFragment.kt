/*
 * Shows expenses as a sortable, paged list and acts as the view for an expense presenter. Rows
 * arrive by observing LiveData of paged lists from the presenter, cast to ExpenseListViewModel.
 * The full and the filtered streams both submit to the same adapter. Subscription is attempted in
 * onCreateView and again in onResume when the presenter is first created from LaunchActivity. The
 * sort header reads the view model's search query and filter flag, and destroying the fragment
 * clears DependencyProvider data.
 */
package com.evvivel.andromeda.ui.expense.list

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.common.BottomNavigationActivity
import com.evvivel.andromeda.ui.common.ToolbarActivity
import com.evvivel.andromeda.ui.common.list.HeaderPagedAdapter
import com.evvivel.andromeda.ui.common.list.HeaderPagedAdapter.OnItemClickListener
import com.evvivel.andromeda.ui.common.sortable.SortableListFragment
import com.evvivel.andromeda.ui.launch.LaunchActivity
import com.evvivel.andromeda.util.SortUtils
import com.evvivel.core_db.model.ExpenseModel
import app.di.DependencyProvider

class ExpenseListFragment : SortableListFragment<ExpenseModel, ExpenseViewHolder>(), ExpenseListView,
    OnItemClickListener<ExpenseModel>, BottomNavigationActivity.OnBottomTabSelectedListener {

    /**
     * Only tab position 2 scrolls this list back to the top, and every other position is ignored.
     */
    override fun onTabChanged(position: Int) {
        if (position == 2) {
            scrollToTop()
        }
    }

    override fun createAdapter(): HeaderPagedAdapter<ExpenseModel, ExpenseViewHolder> =
        ExpenseAdapter(this, requireContext())

    override fun startPresenter() {
        presenter?.start()
    }

    /**
     * This is a safe cast, so a presenter that doesn't implement ExpenseListViewModel yields null
     * and the callers below do nothing or fall back.
     */
    private fun getExpenseViewModel(): ExpenseListViewModel? =
        presenter as? ExpenseListViewModel

    override fun observeExpenses() {
        // The observer is bound to viewLifecycleOwner, so it is dropped when the view is
        // destroyed. Each call adds one more observer.
        getExpenseViewModel()?.getExpenses()?.observe(viewLifecycleOwner, Observer { pagedList ->
            adapter?.submitList(pagedList)
        })
    }

    // The rows arrive as paged lists through observeExpenses/observeFilteredExpenses.
    override fun showItems(items: List<ExpenseModel>) {
    }

    override fun getSortVariants(context: Context): ArrayList<String> =
        SortUtils.getExpenseSortOptions(context)

    /**
     * Returns the view model's search query, or "" when either the view model or the query is
     * null.
     */
    override fun getSortVariant(): String =
        getExpenseViewModel()?.getSearchQuery() ?: ""

    /**
     * Returns null when there is no view model, otherwise the filter-applied flag.
     */
    override fun getSortDescending(): Boolean? =
        getExpenseViewModel()?.getIsFilterApplied()

    override fun reloadData() {
        super.scrollToTop()
    }

    override fun observeFilteredExpenses() {
        // Both streams feed the same adapter, so whichever emits last decides the rows shown.
        getExpenseViewModel()?.getFilteredExpenses()?.observe(viewLifecycleOwner, Observer { pagedList ->
            adapter?.submitList(pagedList)
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // Request code 10001 with RESULT_OK applies the sort carried in the result intent.
                // Other codes, or any non-OK result, are ignored.
                10001 -> applySortFromIntent(data)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View? {
        // If no presenter exists yet, the cast yields null and nothing is observed. onResume
        // covers that case.
        observeExpenses()
        return super.onCreateView(inflater, parent, savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        DependencyProvider.clearData()
    }

    override fun onResume() {
        // The presenter is created here only when the host is LaunchActivity. Under any other
        // host, a missing presenter stays null.
        if (presenter == null && activity is LaunchActivity) {
            listPresenter = (activity as LaunchActivity).createExpenseListPresenter(this)
            // The view was built before the presenter existed, so it subscribes now.
            observeExpenses()
        }
        super.onResume()
        if (activity is ToolbarActivity<*>) {
            (activity as ToolbarActivity<*>).setTitleResource(R.string.expense_list_title)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With a cache size of 0, rows scrolled back into view go through the adapter's bind again
        // instead of being reattached from the cache.
        recyclerView.setItemViewCacheSize(0)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Attaches an empty argument bundle.
         */
        fun newInstance(): ExpenseListFragment {
            val fragment: ExpenseListFragment = ExpenseListFragment()
            val args: Bundle = Bundle()
            fragment.arguments = args
            return fragment
        }
    }
}
