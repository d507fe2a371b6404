/*
 * Shows the task list in a RecyclerView with swipe-to-refresh and serves as the TaskListView that
 * the presenter drives. Row taps, refresh swipes and lifecycle events go to the presenter: start
 * on each resume and detach on destroy. The presenter answers through this view by supplying
 * LiveData of paged tasks, toggling the spinner, scrolling or finishing with a result. Every
 * forwarded call depends on onResult having supplied the presenter first; until then each one is
 * skipped.
 */
package com.evvivel.andromeda.ui.timeentry.tasks

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.common.divider.LineDividerDecoration
import com.evvivel.andromeda.util.AppUtils
import com.evvivel.andromeda.util.WrapLinearLayoutManager
import com.evvivel.core_db.model.TaskModel
import kotlinx.android.synthetic.main.fragment_project_list.*

class TaskListFragment : Fragment(), TaskListView, TaskViewHolder.TaskClickListener, SwipeRefreshLayout.OnRefreshListener {
    // Set only through onResult and null until then.
    private var presenter: TaskListPresenter? = null
    // Created in onCreate, before the view exists, so both observers below can submit to it.
    lateinit var adapter: TaskListAdapter

    companion object Factory {
        fun create() = TaskListFragment()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the presenter has not arrived by this point, no search observer is registered.
        observeSearchResults()
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        recycler_view.adapter = adapter
        recycler_view.layoutManager = WrapLinearLayoutManager(context)
        recycler_view.addItemDecoration(LineDividerDecoration(context))
        swipe_refresh.setOnRefreshListener(this)
    }

    override fun setAddTaskVisible(isVisible: Boolean) {
        (activity as? TaskListActivity)?.setAddTaskEnabled(isVisible)
    }

    override fun setRefreshing(isVisible: Boolean) {
        // A safe call, because the synthetic view lookup is null when no view exists.
        swipe_refresh?.apply {
            isRefreshing = isVisible
            setColorSchemeResources(R.color.colorPrimary)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adapter = TaskListAdapter(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_project_list, container, false)
    }


    override fun onResult(callback: TaskListPresenter) {
        presenter = callback
    }

    override fun finishWithTask(task: TaskModel) {
        activity?.apply {
            val resultIntent = Intent()

            // The caller receives both name and id here, while finishWithTaskName below sends only
            // the name.
            resultIntent.putExtra("TASK_NAME_RESULT", task.name)
            resultIntent.putExtra("TASK_ID_RESULT", task.taskId)

            setResult(Activity.RESULT_OK, resultIntent)
            finish()
        }
    }

    override fun onTaskClicked(task: TaskModel) {
        presenter?.onTaskSelected(task)
    }

    override fun observeSearchResults() {
        // Bound to viewLifecycleOwner, so the observer stops when the view is destroyed.
        // observeTaskList feeds the same adapter, so whichever LiveData emits last is what the
        // list shows.
        presenter?.getSearchResults()?.observe(viewLifecycleOwner, Observer { it -> adapter.submitList(it) })
    }

    override fun hideKeyboard() {
        AppUtils.instance.hideKeyboard(context, view)
    }

    override fun closeScreen() {
        activity?.finish()
    }

    override fun scrollToTop() {
        (recycler_view?.layoutManager as? WrapLinearLayoutManager)?.scrollToPositionWithOffset(0, 0)
    }

    override fun observeTaskList() {
        presenter?.getTaskList()?.observe(viewLifecycleOwner, Observer { adapter.submitList(it) })
    }

    override fun onDestroy() {
        // Detaches the presenter when the fragment itself is destroyed, not merely its view.
        presenter?.detach()
        super.onDestroy()
    }

    override fun onRefresh() {
        presenter?.onRefresh()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so start is called again each time the screen returns to the
        // foreground.
        presenter?.start()
    }

    override fun finishWithTaskName(taskName: String) {
        activity?.apply {
            val resultIntent = Intent()

            // No TASK_ID_RESULT extra is set, so a caller reading the id gets its default value.
            resultIntent.putExtra("TASK_NAME_RESULT", taskName)

            setResult(Activity.RESULT_OK, resultIntent)
            finish()
        }
    }
}
