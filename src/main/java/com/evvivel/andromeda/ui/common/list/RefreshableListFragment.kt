/*
 * Adds pull-to-refresh and LaunchActivity coordination to the BaseListFragment list. onCreateView
 * inflates the refresh layout and switches the launcher into list mode, and onViewCreated routes
 * swipes to presenter.onRefresh. The typed presenter is listPresenter cast to RefreshableListView.
 * startPresenter decides on each resume whether to keep the existing rows or start the presenter
 * over. The presenter is stopped together with the fragment.
 */
package com.evvivel.andromeda.ui.common.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.launch.LaunchActivity

abstract class RefreshableListFragment<Item, ItemViewHolder : RecyclerView.ViewHolder> : BaseListFragment<Item, ItemViewHolder>(), SelectableListView<Item>,
        HeaderPagedAdapter.OnItemClickListener<Item>, SwipeRefreshLayout.OnRefreshListener {

    override val presenter: RefreshableListView<Item>?
        get() = listPresenter as RefreshableListView<Item>?

    override fun setSelectionEnabled(aBoolean: Boolean) {
        // Posts to the UI thread so it can be called from any thread; the value drives the
        // SwipeRefreshLayout spinner, and nothing happens once the view is gone.
        activity?.runOnUiThread { view?.findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout)?.isRefreshing = aBoolean }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_list_with_header_with_refresh, container, false)
        configureLaunchActivity()
        return rootView
    }

    /**
     * A missing presenter ends the resume early: in LaunchActivity it resets the selection, and
     * elsewhere it finishes the host.
     */
    override fun startPresenter() {

        var manualRefreshTriggered = false
        when {
            activity is LaunchActivity -> {
                val launcher = activity as? LaunchActivity
                when {
                    launcher != null -> {
                        when {
                            presenter == null -> {
                                launcher.resetSelection()
                                return
                            }
                            else -> {
                                // A result delivered to the launcher forces a full restart below,
                                // even if the list already has rows.
                                manualRefreshTriggered = launcher.isResultReceived
                            }
                        }
                    }
                }
            }
            else -> when {
                presenter == null -> {
                    activity?.finish()
                    return
                }
            }
        }

        // An already filled list is kept; otherwise the presenter starts over.
        when {
            // Example: no launcher result and an adapter holding 5 rows keeps those rows, re-adds
            // the divider and asks the presenter for more and a retry. With 0 rows, or with a
            // launcher result, the code falls through to a fresh start.
            !manualRefreshTriggered && null != adapter -> when {
                adapter?.getItemCount() != 0 -> {
                    val itemDecoration = createItemDecoration()
                    when {
                        null != itemDecoration -> view?.findViewById<RecyclerView>(R.id.recycler_view)?.addItemDecoration(itemDecoration)
                    }
                    presenter?.onLoadMore()
                    presenter?.onRetry()
                    return
                }
            }
        }

        // After a fresh start the launcher's pending-reload flag is cleared, so the next resume
        // does not restart again for the same reason.
        presenter?.start()
        presenter?.showEmptyView()
        (activity as? LaunchActivity)?.setReloadPending(false)
    }

    override fun onRefresh() {
        presenter?.onRefresh()
    }

    override fun onStop() {
        super.onStop()
        presenter?.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val swipeRefreshLayout = view?.findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout)
        // The fragment itself receives the swipe, and onRefresh passes it straight to the
        // presenter.
        swipeRefreshLayout?.setOnRefreshListener(this)
        swipeRefreshLayout?.setColorSchemeResources(R.color.colorPrimary)
    }

    /**
     * Called from onCreateView: it hides the menu, shows the list and progress, and enables sort
     * and filter on a LaunchActivity host; any other host is left alone.
     */
    private fun configureLaunchActivity() {
        val launchActivity = activity as? LaunchActivity
        launchActivity?.setMenuVisible(false)
        launchActivity?.setListVisible(true)
        launchActivity?.setSortEnabled(true)
        launchActivity?.setFilterEnabled(true)
        launchActivity?.setProgressVisible(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
