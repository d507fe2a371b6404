/*
 * Shows the project list and relays user actions to the presenter, which it receives through
 * onResult rather than creating. Projects arrive as a LiveData of paged lists that feeds the
 * adapter, tied to the view's lifecycle. Refresh swipes, row clicks, resume and destroy are
 * forwarded to the presenter. The presenter in turn drives the screen through the ProjectListView
 * methods, ending it either plainly or with a project or a typed name as the activity's result.
 */
package com.evvivel.andromeda.ui.timeentry.projects

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.common.divider.LineDividerDecoration
import com.evvivel.andromeda.util.AppUtils
import com.evvivel.andromeda.util.WrapLinearLayoutManager
import com.evvivel.core_db.model.ProjectModel

class ProjectListFragment : Fragment(), ProjectListView,
    ProjectViewHolder.OnProjectClickListener,
    SwipeRefreshLayout.OnRefreshListener {

    /**
     * Created in onCreate, before any view exists, so setupRecyclerView and the observer in
     * observeProjects find it ready.
     */
    lateinit var adapter: ProjectListAdapter
    private var presenter: ProjectListPresenter? = null

    override fun onResult(presenter: ProjectListPresenter?) {
        this.presenter = presenter
    }

    override fun onProjectClick(project: ProjectModel) {
        if (presenter != null) {
            presenter!!.onProjectSelected(project)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adapter = ProjectListAdapter(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_project_list, container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observer uses viewLifecycleOwner, so it is removed when the view is destroyed and
        // added again for each new view; if no presenter is set yet, nothing is observed.
        observeProjects()
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager =
            WrapLinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).addItemDecoration(
            LineDividerDecoration(
                context
            )
        )
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)
            .setOnRefreshListener(this)
    }

    /**
     * The presenter's start runs on every resume, not only the first.
     */
    override fun onResume() {
        super.onResume()
        if (presenter != null) {
            presenter!!.start()
        }
    }

    private fun observeProjects() {
        if (presenter != null) {
            presenter!!.getProjects()?.observe(viewLifecycleOwner,
                { adapter.submitList(it) }
            )
        }
    }

    override fun onDestroy() {
        // Release runs before the fragment's own teardown.
        if (presenter != null) {
            presenter!!.release()
        }
        super.onDestroy()
    }

    override fun setRefreshing(refreshing: Boolean) {
        // Looks the view up through the nullable view, so a call made while no view is present
        // changes nothing.
        val swipeRefresh = view?.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)
        if (swipeRefresh != null) {
            swipeRefresh.isRefreshing = refreshing
            swipeRefresh.setColorSchemeResources(R.color.colorPrimary)
        }
    }

    override fun setAddTaskVisible(visible: Boolean) {
        val activity = activity
        // Only takes effect when the host is a ProjectListActivity.
        if (activity is ProjectListActivity) {
            (activity as ProjectListActivity).setAddProjectVisible(visible)
        }
    }

    override fun onRefresh() {
        if (presenter != null) {
            presenter!!.onRefresh()
        }
    }

    override fun hideKeyboard() {
        AppUtils.hideKeyboard(context, this.view)
    }

    override fun finishActivity() {
        val activity = activity
        activity?.finish()
    }

    /**
     * The extra key is "PROJECT_MODEL", and this putExtra needs ProjectModel to be Parcelable or
     * Serializable. Nothing happens if the fragment has no activity.
     */
    override fun returnProjectResult(selectedProject: ProjectModel) {
        val activity = activity
        if (activity != null) {
            val result = Intent()
            result.putExtra("PROJECT_MODEL", selectedProject)
            activity.setResult(Activity.RESULT_OK, result)
            activity.finish()
        }
    }

    /**
     * Same flow as returnProjectResult, with the typed name sent under "PROJECT_NAME_RESULT".
     */
    override fun returnProjectNameResult(projectName: String) {
        val activity = activity
        if (activity != null) {
            val result = Intent()
            result.putExtra("PROJECT_NAME_RESULT", projectName)
            activity.setResult(Activity.RESULT_OK, result)
            activity.finish()
        }
    }

    companion object {

        fun newInstance(): ProjectListFragment {
            return ProjectListFragment()
        }
    }
}
