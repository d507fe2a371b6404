/*
 * Adds a sort header to a refreshable list fragment, showing the current variant and direction and
 * forwarding changes to the presenter when it implements SortListener. Both header actions first
 * check for a network and show an error without one. Subclasses supply direction, variant and
 * variant labels, and a picked variant returns through an intent read by applySortFromIntent.
 */
package com.evvivel.andromeda.ui.common.sortable

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.data.ViewIds
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.common.list.RefreshableListFragment
import com.evvivel.andromeda.ui.sorting.SortByPickerActivity
import com.evvivel.andromeda.util.NetworkUtils
import com.evvivel.andromeda.view.ListHeader

abstract class SortableListFragment<Item, ViewHolder : RecyclerView.ViewHolder> : RefreshableListFragment<Item, ViewHolder>(),
    SortHeaderView<Item> {

    abstract fun getSortDescending(): Boolean?
    abstract fun getSortVariant() : String
    abstract fun getSortVariants(context: Context): ArrayList<String>

    /**
     * Null when the presenter does not implement SortListener, and then every sort action below
     * does nothing.
     */
    private fun getSortListener(): SortListener<Item>? = (presenter as? SortListener<Item>)

    /**
     * If the intent carries SELECTED_VARIANT_ARG, shows it in the header with the current
     * direction and passes it to the presenter; a missing intent or extra changes nothing.
     */
    protected fun applySortFromIntent(intent: Intent?) {
        val selectedValue = intent?.extras?.getString("SELECTED_VARIANT_ARG")
        if (null != selectedValue) {
            view?.findViewById<ListHeader>(ViewIds.list_header)?.updateSortIndicator( selectedValue, getSortDescending(), true)
            getSortListener()?.setSortVariant(selectedValue)
        }
    }

    override fun setHeaderEnabled(enabled: Boolean) {
        view?.findViewById<ListHeader>(ViewIds.list_header)?.updateSortIndicator(getSortVariant(), getSortDescending(), enabled)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val swiperefreshlayout = ViewIds.swiperefreshlayout
        // The !! assumes the view is created; this fragment handles the pull-to-refresh.
        this.view!!.findViewById<SwipeRefreshLayout>(swiperefreshlayout).setOnRefreshListener(this)
        this.view!!.findViewById<SwipeRefreshLayout>(swiperefreshlayout).setColorSchemeResources(R.color.colorPrimary)
        val list_header = ViewIds.list_header
        this.view?.findViewById<ListHeader>(list_header)?.visibility = View.VISIBLE
        // The header is enabled only with more than one variant; without a SortListener the count
        // is 0, so it stays disabled.
        this.view?.findViewById<ListHeader>(list_header)?.updateSortIndicator(getSortVariant(), getSortDescending(), (getSortListener()?.getVariantCount() ?: 0) > 1)
        this.view?.findViewById<ListHeader>(list_header)?.setOnSortOrderClickListener(
            sortOrderClickListener@{
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    showMessage(R.string.error_action_failed_no_network)
                } else {
                    // Flips the direction; a null direction counts as descending, so the first tap
                    // asks for ascending.
                    getSortListener()?.setDescending(!(getSortDescending() ?: true))
                    return@sortOrderClickListener
                }
            }
        )
        val sortVariantClickListener = View.OnClickListener {
            activity?.apply {
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    showMessage(R.string.error_action_failed_no_network)
                } else {
                    SortByPickerActivity.startSortByPicker(this@SortableListFragment, getSortVariants(this), getSortVariant())
                }
            }
        }
        this.view?.findViewById<ListHeader>(list_header)?.setOnSortVariantClickListener(sortVariantClickListener)

    }

    override fun setHeaderVisible(visible: Boolean) {
        view?.findViewById<ListHeader>(ViewIds.list_header)?.visibility = when (visible) {
            true -> View.VISIBLE
            else -> View.GONE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
