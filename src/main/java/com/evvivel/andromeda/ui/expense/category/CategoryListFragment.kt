/*
 * Shows categories in a RecyclerView and returns the picked one to the caller as an activity
 * result. The presenter comes from outside through setPresenter. It receives resume and item-click
 * events and calls back through showCategories, setHighlightText and returnCategory. If no
 * presenter is set by resume, the fragment instead finishes its activity or, inside
 * LaunchActivity, resets that activity's selection.
 */
package com.evvivel.andromeda.ui.expense.category

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.data.ViewIds
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.common.divider.LineDividerDecoration
import com.evvivel.andromeda.ui.launch.LaunchActivity
import com.evvivel.andromeda.util.WrapLinearLayoutManager
import com.evvivel.core_db.model.CategoryModel

class CategoryListFragment : Fragment(), CategoryListView, CategoryListAdapter.OnCategoryClickListener {

    private var presenter: CategoryListPresenter? = null
    private var adapter: CategoryListAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built early so setHighlightText has a target, but it is only attached to the list on the
        // first showCategories.
        adapter = createAdapter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_list_with_header, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupRecyclerView()
    }

    override fun onResume() {
        super.onResume()

        resumePresenter()
    }

    override fun showCategories(categories: List<CategoryModel>) {
        // Ignored when the fragment is detached, because requireView would throw.
        if (isAdded) {
            val recyclerView = requireView().findViewById<RecyclerView>(ViewIds.recycler_view)
            // The first delivery adds the divider and attaches a new adapter; later calls only
            // swap the data.
            if (recyclerView.adapter == null) {
                // Attach item decoration
                createItemDecoration()?.let {
                    requireView().findViewById<RecyclerView>(ViewIds.recycler_view).addItemDecoration(it)
                }

                // Replaces the adapter from onCreate, so highlight text set before the first
                // delivery is not kept.
                this.adapter = createAdapter()
                requireView().findViewById<RecyclerView>(ViewIds.recycler_view).adapter = this.adapter
            }

            this.adapter?.setCategories(categories)
        }
    }

    override fun setHighlightText(textToHighlight: String) {
        adapter?.apply {
            this.setHighlightText(textToHighlight)
            // Needed because the adapter's highlight setter does not refresh rows itself.
            this.notifyDataSetChanged()
        }
    }

    override fun returnCategory(category: CategoryModel?) {
        returnResult(category)
    }

    fun createAdapter(): CategoryListAdapter {
        // Also stores the adapter in the field; requireContext throws if the fragment is not
        // attached.
        adapter = CategoryListAdapter(this, requireContext())
        return adapter!!
    }

    private fun createItemDecoration(): RecyclerView.ItemDecoration? {
        // No divider is added when the fragment is detached.
        return if (isAdded) LineDividerDecoration(context) else null
    }

    private fun setupRecyclerView() {
        val layoutManager = WrapLinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL

        requireView().findViewById<RecyclerView>(ViewIds.recycler_view).apply {
            this.layoutManager = layoutManager
            this.setHasFixedSize(true)
            // Keeps up to 20 off-screen rows bound, so scrolling back does not rebind them.
            this.setItemViewCacheSize(20)
        }
    }

    private fun resumePresenter() {
        if (presenter == null) {
            // Without a presenter the screen cannot load data, so it backs out rather than showing
            // an empty list.
            if (activity is LaunchActivity) {
                (activity as LaunchActivity?)!!.resetSelection()
            } else {
                activity?.finish()
            }
        } else {
            presenter?.start()
        }
    }

    override fun onCategoryClicked(category: CategoryModel?, position: Int) {
        presenter?.onItemSelected(category, position)
    }

    private fun returnResult(category: CategoryModel?) {
        val categoryData = Intent().apply {
            // The caller reads the choice under the "ARG_CATEGORY" extra; it may be null.
            putExtra("ARG_CATEGORY", category)
        }
        activity?.apply {
            // The result is set before finish so the caller receives it.
            setResult(Activity.RESULT_OK, categoryData)
            finish()
        }
    }

    override fun setPresenter(presenter: CategoryListPresenter) {
        this.presenter = presenter
    }

    companion object {

        /**
         * Public static constructor for CategoryListFragment.
         */
        fun newInstance(): CategoryListFragment {
            return CategoryListFragment().apply {
                // An empty arguments bundle, so arguments is never null.
                arguments = Bundle()
            }
        }
    }
}
