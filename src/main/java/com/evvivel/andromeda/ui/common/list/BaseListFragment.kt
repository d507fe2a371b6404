/*
 * Base fragment for a paged list screen. It builds its adapter in onCreate, inflates the list
 * layout and an optional header view in onCreateView, and in onViewCreated puts that view into the
 * empty-view container, attaches the adapter and sets the layout manager. Each resume starts the
 * presenter and passes back the last tapped position. Taps reported by the adapter are stored and
 * sent to the presenter, while onItemClicked goes to a listener taken from the host or set
 * directly.
 */
package com.evvivel.andromeda.ui.common.list

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.common.divider.LineDividerDecoration
import com.evvivel.andromeda.ui.launch.LaunchActivity
import com.evvivel.andromeda.util.WrapLinearLayoutManager
import com.google.android.material.snackbar.Snackbar
import kotlinx.android.synthetic.main.fragment_list_with_header.*

abstract class BaseListFragment<Item, ItemViewHolder : RecyclerView.ViewHolder> : Fragment(), ListView2<Item>, HeaderPagedAdapter.OnItemClickListener<Item> {

    // Set through setPresenter; the presenter getter reads it by default, and subclasses may
    // override that getter to read something else.
    protected var listPresenter: ListPresenter<Item>? = null
    protected open val presenter: ListPresenter<Item>?
        get() = listPresenter
    protected var adapter: HeaderPagedAdapter<Item, ItemViewHolder>? = null
    // Filled in onAttach when the host context implements the click interface, and replaced by
    // setItemClickListener.
    private var clickListener: HeaderPagedAdapter.OnItemClickListener<Item>? = null
    private var headerView: View? = null
    // Last tapped adapter position, kept on the fragment so it outlives view recreation until
    // clearSelection resets it.
    private var selectedPosition: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adapter = createAdapter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val retView = inflater.inflate(R.layout.fragment_list_with_header, container, false)
        // Only created here; it is attached in onViewCreated, once the inflated layout is the
        // fragment's view and the synthetic references resolve.
        headerView = createHeaderView(inflater, container)
        return retView
    }

    override fun onResume() {
        super.onResume()
        startPresenter()
        presenter?.restoreSelection(selectedPosition)
    }

    protected open fun startPresenter() {
        // The fallback runs when the left side of the elvis is null, as when no presenter is set:
        // a LaunchActivity host resets its selection and any other host is finished.
        presenter?.start() ?: if (activity is LaunchActivity) {
            (activity as LaunchActivity).resetSelection()
        } else {
            activity?.finish()
        }
    }

    abstract fun createAdapter(): HeaderPagedAdapter<Item, ItemViewHolder>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setEmptyView(headerView)
        setupAdapter()
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        val linearLayoutManager = WrapLinearLayoutManager(context)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        recycler_view.layoutManager = linearLayoutManager
        recycler_view.setHasFixedSize(true)
        recycler_view.setItemViewCacheSize(20)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is HeaderPagedAdapter.OnItemClickListener<*>) {
            // The item type is erased at runtime, so this cast accepts any listener of the
            // interface.
            clickListener = context as HeaderPagedAdapter.OnItemClickListener<Item>
        }
    }

    override fun onItemClicked(item: Item, position: Int) {
        // Clicks that arrive while the fragment is not added are dropped.
        if (isAdded) {
            clickListener?.onItemClick(item, position)
        }
    }

    override fun setLoading(isLoading: Boolean) {
    }

    fun setItemClickListener(clickListener: HeaderPagedAdapter.OnItemClickListener<Item>) {
        this.clickListener = clickListener
    }

    override fun setPresenter(presenter: ListPresenter<Item>) {
        this.listPresenter = presenter
    }

    open fun setupAdapter() {
        if (isAdded) {
            // Only the first call attaches the decoration and the adapter, so repeated calls don't
            // stack dividers.
            if (recycler_view.adapter == null) {
                val overrideDecoration: RecyclerView.ItemDecoration? = createItemDecoration()
                if (overrideDecoration != null) {
                    recycler_view.addItemDecoration(overrideDecoration)
                }
                recycler_view.adapter = adapter
            }
        }
    }

    protected fun scrollToTop() {
        (view?.findViewById<RecyclerView>(R.id.recycler_view)?.layoutManager as? WrapLinearLayoutManager)
                ?.scrollToPositionWithOffset(0, 0)
    }

    fun setEmptyView(emptyView: View?) {
        // With a null view or no container nothing changes; otherwise the container ends up
        // holding just the given view.
        if (emptyView != null && empty_view != null) {
            if (empty_view.childCount != 0) {
                empty_view.removeAllViews()
            }
            empty_view.addView(emptyView)
        }
    }

    override fun setEmptyViewVisible(visible: Boolean) {
        view?.findViewById<View>(R.id.empty_view)?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun onItemClick(item: Item?, position: Int) {
        // Recorded before the presenter hears of it, so onResume can restore it later.
        selectedPosition = position
        presenter?.onItemSelected(item, position)
    }

    open fun createItemDecoration(): RecyclerView.ItemDecoration? {
        // Returns null when not added, so setupAdapter then adds no divider.
        return if (isAdded) {
            LineDividerDecoration(context)
        } else {
            null
        }
    }

    open fun showMessage(@StringRes messageRes: Int) {
        this.view?.let {
            Snackbar.make(it, messageRes, Snackbar.LENGTH_LONG).show()
        }
    }

    override fun clearSelection() {
        selectedPosition = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun isLaunchScreen(): Boolean {
        return activity is LaunchActivity && (activity as LaunchActivity).isSearchViewShown()
    }

    open fun createHeaderView(inflater: LayoutInflater, container: ViewGroup?): View? {
        return null
    }

    // Reads through the synthetic reference, so it can only be used while the fragment's view
    // exists.
    val recyclerView: RecyclerView
        get() = recycler_view
}
