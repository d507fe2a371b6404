/*
 * Hosts a vertical RecyclerView list whose content is driven by a ListPresenter handed in through
 * setPresenter. The layout is inflated in onCreateView, and an optional header from
 * createHeaderView fills the empty_view frame. The recycler is configured in onViewCreated, and
 * the presenter is started on every onResume. If no presenter has been set, the fragment instead
 * resets the LaunchActivity selection or finishes any other host. showItems builds the adapter and
 * divider on its first call and only passes new items to that adapter afterwards. Row clicks are
 * passed to an external click listener, and presenter selection goes through onItemClick.
 */
package com.evvivel.andromeda.ui.common.list

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.common.divider.LineDividerDecoration
import com.evvivel.andromeda.ui.launch.LaunchActivity
import com.evvivel.andromeda.util.WrapLinearLayoutManager

abstract class BaseListFragment2<Item, ItemViewHolder : RecyclerView.ViewHolder> : Fragment(), ListView2<Item>,
        HeaderFooterAdapter.ItemClickListener<Item> {


    private var presenter: ListPresenter<Item>? = null
    /**
     * Comes from the host context in onAttach, or is replaced by setClickListener; onItemClicked
     * dereferences it with !!, so it has to be set before a row is clicked while the fragment is
     * added.
     */
    private var clickListener: HeaderFooterAdapter.ItemClickListener<Item>? = null
    /**
     * Stays null until the first showItems call, then holds the one adapter that every later call
     * reuses.
     */
    private var adapter: HeaderFooterAdapter<Item, ItemViewHolder>? = null

    /**
     * Called once, from the first showItems call that finds the recycler without an adapter, with
     * that call's items.
     */
    abstract fun createAdapter(items: List<Item>): HeaderFooterAdapter<Item,ItemViewHolder>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_list_with_header, container, false)
        // Runs before onCreateView returns, so the fragment's view is not yet set; the header
        // is added to empty_view through the freshly inflated view instead.
        createHeaderView(inflater, container)?.let { header ->
            view.findViewById<FrameLayout>(R.id.empty_view)?.removeAllViews()
            view.findViewById<FrameLayout>(R.id.empty_view)?.addView(header)
        }
        return view
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Generic type arguments are erased at runtime, so this only checks the interface; the
        // cast to ItemClickListener<Item> is unchecked.
        when (context) {
            is HeaderFooterAdapter.ItemClickListener<*> -> clickListener = context as HeaderFooterAdapter.ItemClickListener<Item>
        }
    }

    override fun setPresenter(presenter: ListPresenter<Item>) {
        this.presenter = presenter
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecycler()
    }

    private fun setupRecycler() {
        val layoutManager = WrapLinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        // The fragment view is available here because onViewCreated runs after onCreateView
        // returns; with fixed size set, item changes do not re-measure the RecyclerView, and up to
        // 20 off-screen row views are kept without rebinding.
        view?.findViewById<RecyclerView>(R.id.recycler_view)?.let {
            it.layoutManager = layoutManager
            it.setHasFixedSize(true)
            it.setItemViewCacheSize(20)
            it.isDrawingCacheEnabled = true
            it.drawingCacheQuality = View.DRAWING_CACHE_QUALITY_HIGH
        }
    }

    /**
     * A non-null result replaces whatever is in empty_view; the default null leaves the layout's
     * own content.
     */
    open fun createHeaderView(inflater: LayoutInflater, container: ViewGroup?): View? {
        return null
    }

    override fun setLoading(aBoolean: Boolean) {
    }

    override fun onResume() {
        super.onResume()
        startPresenter()
    }

    /**
     * With no presenter and no activity, neither branch returns, and the null-safe start below
     * does nothing.
     */
    private fun startPresenter() {
        if (presenter == null) {
            if (activity is LaunchActivity) {
                (activity as LaunchActivity).resetSelection()
                return
            } else if (activity != null) {
                requireActivity().finish()
                return
            }
        }
        presenter?.start()
    }


    override fun showItems(items: List<Item>) {
        when {
            isAdded -> {
                // Returns quietly if the view has already been torn down, so late results are
                // dropped.
                val recyclerView = view?.findViewById<RecyclerView>(R.id.recycler_view) ?: return
                when {
                    // The divider is added only on this first-call path, so repeated showItems
                    // calls do not stack decorations.
                    recyclerView.getAdapter() == null -> {
                        val itemDecor = createItemDecoration()
                        when {
                            null != itemDecor -> recyclerView.addItemDecoration(itemDecor)
                        }
                        adapter = createAdapter(items)
                        recyclerView.setAdapter(adapter as RecyclerView.Adapter<*>?)
                    }
                    else -> adapter!!.setItems(items)
                }
            }
        }
    }

    override fun onItemClick(item: Item?) {
        when {
            // Always reports position 0, whatever row was clicked.
            presenter != null -> presenter?.onItemSelected(item, 0)
        }
    }

    override fun onItemClicked(item: Item, position: Int) {
        when {
            isAdded -> clickListener!!.onItemClick(item)
        }
    }

    /**
     * A null argument keeps the current empty_view content; otherwise the header or previous view
     * is swapped out.
     */
    fun setEmptyView(emptyView: View?) {
        when {
            emptyView == null -> return
            else -> {
                view?.findViewById<FrameLayout>(R.id.empty_view)?.removeAllViews()
                view?.findViewById<FrameLayout>(R.id.empty_view)?.addView(emptyView)
            }
        }


    }

    fun setClickListener(clickListener: HeaderFooterAdapter.ItemClickListener<Item>) {
        this.clickListener = clickListener
    }

    fun createItemDecoration(): RecyclerView.ItemDecoration? {
        return when {
            // Returns null while detached, because a detached fragment has no context to build the
            // divider from.
            isAdded -> LineDividerDecoration(context)
            else -> null
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
