/*
 * Shows one day's time entries and per-client totals, and acts as the view that a
 * TimeEntryListPresenter drives. onViewCreated reads the date argument, builds a
 * TimeEntryListPresenter2 and starts it. The presenter is stored only through onResult, and it
 * then calls the view methods to attach the paged adapter, observe its LiveData, fill the totals
 * and toggle the progress, empty and refresh states. Row clicks go to the presenter, which may
 * open the editor, and the editor's result returns the position and id to the presenter. onResume
 * restarts the presenter and onDestroy detaches it.
 */
package com.evvivel.andromeda.ui.timeentry.list

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.cardview.widget.CardView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.paging.PagedList
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.data.ViewIds
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.common.BottomNavigationActivity
import com.evvivel.andromeda.ui.common.ToolbarActivity
import com.evvivel.andromeda.ui.common.divider.LineDividerDecoration
import com.evvivel.andromeda.ui.launch.LaunchActivity
import com.evvivel.andromeda.ui.timeentry.edit.TimeEntryEditActivity
import com.evvivel.andromeda.view.CustomFontTextView
import com.evvivel.andromeda.view.LinearLayoutManagerWithAutoMeasure
import com.evvivel.core_db.model.ProjectListEntryModel
import org.joda.time.DateTime

/** Presents the user with a list of recorded time entries for the day.  */
class TimeEntryListFragment : Fragment(), BottomNavigationActivity.OnBottomTabSelectedListener, TimeEntryListView,
        TimeEntryViewHolder.ClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Created in onCreate when an activity is attached. initTimeEntriesList creates it again if it
     * is still null.
     */
    private var entryAdapter: TimeEntryAdapter? = null
    /**
     * Built on the first setClientTotals call, after which later calls only replace its list.
     */
    private var totalsAdapter: ClientTotalsAdapter? = null
    /**
     * Set only through onResult and null until then, which is why every call on it is null-safe.
     */
    private var presenter: TimeEntryListPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        entryAdapter = activity?.let { TimeEntryAdapter(it, this) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_time_entry_list, container, false)
    }

    override fun onDestroy() {
        // The presenter is detached before super so that it no longer refers to this view once the
        // fragment is destroyed.
        presenter?.detach()
        super.onDestroy()
    }

    override fun onRefresh() {
        presenter?.onRefresh()
    }

    override fun onResume() {
        super.onResume()
        // With no presenter yet, a host other than LaunchActivity is finished and nothing else
        // runs. Under LaunchActivity a presenter is created for the current moment rather than the
        // date argument, and it is stored directly.
        if (presenter == null) {
            if (activity !is LaunchActivity) {
                activity?.finish()
                return
            }
            createPresenter(this, DateTime.now())?.let { onResult(it) }
        }
        // The refresh listener is set again on each resume before the presenter restarts.
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.refresh_layout).setOnRefreshListener(this)
        presenter?.start()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val totalResult  = requireView().findViewById<RecyclerView>(ViewIds.totals_recycler)
        totalResult.overScrollMode = View.OVER_SCROLL_NEVER
        val recyclerView = requireView().findViewById<RecyclerView>(ViewIds.time_entries_recycler)
        recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
        recyclerView.addItemDecoration(LineDividerDecoration(context))
        // With nested scrolling off, the recycler does not scroll on its own inside the
        // NestedScrollView.
        recyclerView.isNestedScrollingEnabled = false
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.refresh_layout).setColorSchemeResources(R.color.colorPrimary)
        val contentScrollView = requireView().findViewById<NestedScrollView>(ViewIds.contentScrollView)
        contentScrollView.isSmoothScrollingEnabled = true
        totalResult.isNestedScrollingEnabled = false
        // The current moment is used if no date argument was set, as with newInstance(), which
        // gives an empty bundle.
        val date: DateTime = arguments?.let { bundle ->
            if (bundle.containsKey(ARG_DATE)) bundle.getSerializable(ARG_DATE) else null
        } as? DateTime ?: DateTime.now()
        // the presenter registers itself with this view
        createPresenter(this, date)
        // This has an effect only if the presenter already set itself through onResult while it
        // was being constructed.
        presenter?.start()
    }

    override fun initTimeEntriesList() {
        // Covers the case where onCreate ran with no activity attached.
        if (entryAdapter == null) entryAdapter = activity?.let { TimeEntryAdapter(it, this) }
        val layoutManager = LinearLayoutManagerWithAutoMeasure(requireContext(), LinearLayoutManager.VERTICAL, false)
        val recyclerView = requireView().findViewById<RecyclerView>(ViewIds.time_entries_recycler)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = entryAdapter

        val contentScrollView = requireView().findViewById<NestedScrollView>(ViewIds.contentScrollView)
        // Scrolls the outer view to the top so that a newly attached list shows from its first
        // row.
        contentScrollView.fullScroll(View.FOCUS_UP)
    }

    override fun setRefreshing(refreshing: Boolean) {
        val refreshLayout: SwipeRefreshLayout?  = view?.findViewById<SwipeRefreshLayout>(ViewIds.refresh_layout)
        if (refreshLayout != null) {
            refreshLayout.isRefreshing = refreshing
            refreshLayout.setColorSchemeResources(R.color.colorPrimary)
        }
    }

    override fun setTimeEntriesVisible(visible: Boolean) {
        // INVISIBLE keeps both cards' space in the layout, unlike the GONE used for the empty
        // state and progress.
        view?.findViewById<CardView>(ViewIds.time_entries_card)?.visibility = if (visible) View.VISIBLE else View.INVISIBLE
        view?.findViewById<CardView>(ViewIds.totals_card)?.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    override fun onTabChanged(position: Int) {
        // Only tab index 3 triggers the scroll, and all other positions are ignored.
        if (position == 3) {
            val contentScrollView = view?.findViewById<NestedScrollView>(ViewIds.contentScrollView)
            // scroll the content view up on a slight delay
            contentScrollView?.postDelayed({
                // The view is looked up again inside the runnable, so nothing scrolls if the
                // fragment's view is gone by the time the delay ends.
                val scrollView = view?.findViewById<NestedScrollView>(ViewIds.contentScrollView)
                scrollView?.fullScroll(View.FOCUS_UP)
            }, 200)
        }
    }

    override fun onItemClick(timeEntry: ProjectListEntryModel, position: Int?) {
        presenter?.onEntryClicked(timeEntry, position)
    }

    override fun openTimeEntryEditor(timeEntryId: Int?, position: Int) {
        // Skipped when the fragment is not attached. A null id is sent on as -1.
        if (isAdded) startEditActivity(timeEntryId ?: -1, position)
    }

    override fun setEmptyStateVisible(visible: Boolean) {
        val emptyState = view?.findViewById<LinearLayout>(ViewIds.empty_state)
        emptyState?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setRefreshLayoutVisible(visible: Boolean) {
        val refreshLayout = view?.findViewById<SwipeRefreshLayout>(ViewIds.refresh_layout)
        refreshLayout?.visibility = if (visible) View.GONE else View.VISIBLE
    }

    override fun loadTimeEntries() {
        observeTimeEntries()
    }

    private fun observeTimeEntries() {
        // The fragment is the lifecycle owner, so updates stop once it is destroyed. Each
        // PagedList goes to submitList, which diffs it against the previous one.
        presenter?.timeEntries?.observe(this, androidx.lifecycle.Observer { timeEntries: PagedList<ProjectListEntryModel>? ->
            entryAdapter?.submitList(timeEntries)
        })
    }

    override fun setProgressVisible(visible: Boolean) {
        val progressView = view?.findViewById<ProgressBar>(ViewIds.progress)
        progressView?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setTotalTime(totalEntriesTime: String) {
        val totalView = requireView().findViewById<CustomFontTextView>(ViewIds.total_time)
        // Inserts the preformatted total into the client_entries_total string resource.
        totalView.text = getString(R.string.client_entries_total, totalEntriesTime)
    }

    override fun setClientTotals(clientTotals: List<ClientTime>) {
        if (totalsAdapter == null) {
            totalsAdapter = ClientTotalsAdapter(clientTotals, context)
        } else {
            totalsAdapter?.setClientTimes(clientTotals)
        }
        // A new layout manager is built and the adapter reattached on every call, even when the
        // adapter is reused.
        val layoutManager = LinearLayoutManagerWithAutoMeasure(requireContext(), LinearLayoutManager.VERTICAL, false)
        val recyclerView  = requireView().findViewById<RecyclerView>(ViewIds.totals_recycler)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = totalsAdapter
        val contentScrollView = requireView().findViewById<NestedScrollView>(ViewIds.contentScrollView)
        contentScrollView.fullScroll(View.FOCUS_UP)
    }

    private fun createPresenter(fragment: TimeEntryListFragment, date: DateTime): TimeEntryListPresenter? {
        // Returns null when no activity is attached. Only onResume uses the return value, because
        // onViewCreated relies on onResult to store it.
        return activity?.let { TimeEntryListPresenter2(it, fragment, date) }
    }

    override fun onResult(presenter: TimeEntryListPresenter) {
        this.presenter = presenter
    }

    override fun isViewAdded(): Boolean {
        return isAdded
    }

    private fun startEditActivity(timeEntryId: Int, position: Int) {
        context?.let { ctx ->
            val intent = ToolbarActivity.intentFactory.createIntent(0)
            intent.setClass(ctx, TimeEntryEditActivity::class.java)
            intent.action = Intent.ACTION_EDIT
            intent.putExtra("KEY_TIME_ENTRY_ID", timeEntryId)
            // The same two keys are read back in onActivityResult.
            intent.putExtra("KEY_TIME_ENTRY_POSITION", position)
            startActivityForResult(intent, REQUEST_EDIT_ENTRY)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK is handled, and the requestCode is not checked. Null data gives null for
        // both values, and a missing extra gives -1.
        if (resultCode == Activity.RESULT_OK) {
            presenter?.onEntryEdited(data?.getIntExtra("KEY_TIME_ENTRY_POSITION", -1),
                data?.getIntExtra("KEY_TIME_ENTRY_ID", -1))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Request code passed with the edit intent.
         */
        private const val REQUEST_EDIT_ENTRY = 1
        /**
         * Bundle key under which newInstanceForDate stores the date and onViewCreated reads it.
         */
        private const val ARG_DATE = "ArgDate"

        /**
         * The bundle from this factory has no date, so onViewCreated uses the current moment.
         */
        fun newInstance(): TimeEntryListFragment {
            return TimeEntryListFragment().apply {
                arguments = Bundle()
            }
        }

        fun newInstanceForDate(forDate: DateTime): TimeEntryListFragment {
            return newInstance().apply {
                // Replaces the empty bundle from newInstance with one that holds the date.
                arguments = Bundle().apply {
                    putSerializable(ARG_DATE, forDate)
                }
            }
        }
    }
}
