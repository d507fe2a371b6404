/*
 * Implements the notifications list view for NotificationsPresenter. The presenter arrives through
 * attachPresenter, is attached in onResume and detached in onPause. Paged items observed from the
 * presenter go into a NotificationsAdapter. Row taps mark the notification read and then forward
 * to the matching presenter action. Swipe-to-refresh calls presenter.refresh, and the presenter
 * drives the spinner and the empty view through setLoading and showEmptyState.
 */
package com.evvivel.andromeda.ui.notifications

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.format.Logger
import app.data.ViewIds
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.common.divider.LineDividerDecoration
import com.evvivel.andromeda.util.WrapLinearLayoutManager
import com.evvivel.core_db.model.Notification2

class NotificationsFragment : Fragment(), NotificationsView,
    NotificationViewHolder.InteractionListener, SwipeRefreshLayout.OnRefreshListener {

    private var presenter: NotificationsPresenter? = null
    private var adapter: NotificationsAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The adapter is created once per fragment instance, so it outlives view recreation;
        // setupRecyclerView attaches it to each new RecyclerView.
        adapter = NotificationsAdapter(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.fragment_list_with_header_with_refresh, container, false)
        observeItems()
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
    }

    override fun onResume() {
        super.onResume()
        // This pairs with detach in onPause, so the presenter is attached only while the fragment
        // is resumed.
        presenter?.onViewAttached(this)
    }

    override fun onPause() {
        super.onPause()
        presenter?.detach()
    }

    private fun observeItems() {
        // The observation is tied to the view's lifecycle and stops when the view is destroyed. If
        // no presenter is attached at this point, the safe-call chain observes nothing.
        presenter?.getPagedList()?.observe(viewLifecycleOwner, Observer {
            adapter?.submitList(it)
        })
    }

    private fun setupRecyclerView() {
        val recyclerView = requireView().findViewById<RecyclerView>(ViewIds.recycler_view)
        recyclerView.adapter = adapter

        // WrapLinearLayoutManager is set on the same RecyclerView found above, after the adapter.
        val layoutManager = WrapLinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(ViewIds.recycler_view).layoutManager = layoutManager

        requireView().findViewById<SwipeRefreshLayout>(ViewIds.swiperefreshlayout)
            .setOnRefreshListener(this)
        (requireView().findViewById<FrameLayout>(ViewIds.empty_view) as FrameLayout).setBackgroundResource(R.drawable.empty_state_notifications)
        recyclerView.addItemDecoration(LineDividerDecoration(context))
    }

    /**
     * notifyItemChanged rebinds the row at that adapter position; with no adapter, nothing
     * happens.
     */
    fun refreshItem(position: Int) {
        adapter?.also { it.notifyItemChanged(position) }
    }

    companion object {
        fun newInstance() = NotificationsFragment()
    }

    /**
     * INVISIBLE hides the empty view but keeps its layout space, unlike GONE.
     */
    override fun showEmptyState(show: Boolean) {
        (requireView().findViewById<FrameLayout>(ViewIds.empty_view)).visibility = if (show) View.VISIBLE else View.INVISIBLE
    }

    override fun showUnreadCount(unreadCount: Int) {
        refreshItem(unreadCount)
    }

    override fun setLoading(isLoading: Boolean) {
        // The update is posted to the view's message queue, so the spinner state applies after
        // pending layout even when called early. The color scheme is reapplied on each call.
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.swiperefreshlayout).post {
            requireView().findViewById<SwipeRefreshLayout>(ViewIds.swiperefreshlayout).isRefreshing = isLoading
            requireView().findViewById<SwipeRefreshLayout>(ViewIds.swiperefreshlayout).setColorSchemeResources(R.color.colorPrimary)
        }
    }

    override fun onRefresh() {
        presenter?.refresh()
    }

    override fun attachPresenter(presenter: NotificationsPresenter) {
        this.presenter = presenter
    }

    /**
     * When no activity resolves the intent, startActivity throws ActivityNotFoundException, which
     * is logged and otherwise ignored. If the fragment is detached and activity is null, nothing
     * is started.
     */
    override fun navigateTo(intent: Intent) {
        activity?.also {
            try {
                it.startActivity(intent)
            } catch (ex: ActivityNotFoundException) {
                ex.message?.also { msg -> Logger.error(msg) }
            }
        }
    }

    /**
     * The notification is marked read before the main action runs, so it is marked even if the
     * later navigation fails.
     */
    override fun onNotificationClicked(notification: Notification2, position: Int?) {
        presenter?.markNotificationRead(notification, position)
        presenter?.onMainActionClicked(notification)
        Logger.debug("NotificationsFragment", "onNotificationClicked: $notification")
    }

    override fun onActionClicked(notification: Notification2, position: Int?) {
        presenter?.markNotificationRead(notification, position)
        presenter?.onFollowUpActionClicked(notification)
        Logger.debug("NotificationsFragment", "onActionClicked: $notification")
    }

    /**
     * Tapping the attachments only marks the notification read; no navigation is triggered here.
     */
    override fun onAttachmentsClicked(notification: Notification2, position: Int?) {
        presenter?.markNotificationRead(notification, position)
        Logger.debug("NotificationsFragment", "onAttachmentsClicked: $notification")
    }

}
