/*
 * Hosts the task picker screen. It wraps a TaskListFragment and builds that fragment's presenter
 * from the project id in the launch intent. Typing in the toolbar's add_project field and back
 * presses are routed to the presenter. The fragment later hands the chosen task back to the caller
 * as the activity result and finishes this activity.
 */
package com.evvivel.andromeda.ui.timeentry.tasks

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.common.ToolbarActivity
import com.evvivel.andromeda.view.AddTaskProjectView

class TaskListActivity : ToolbarActivity<TaskListFragment>(), AddTaskProjectView.ProjectInteractionListener {
    private var taskListPresenter: TaskListPresenter? = null

    companion object {
        /**
         * Stores the id under PROJECT_ID_ARG, and createContentFragment reads it back with a
         * default of 0.
         */
        fun createIntent(context: Context, projectId: Int?) =
            Intent(context, TaskListActivity::class.java).apply {
                putExtra("PROJECT_ID_ARG", projectId)
            }
    }

    private fun setupToolbar() {
        setNavigationIconRes(R.drawable.ic_arrow_back_gray_dove)
        applyToolbarStyle(0)
        setToolbarTitle("")
        setAddTaskEnabled(false)

        // The add field is shown here but starts disabled by setAddTaskEnabled(false) above; the
        // fragment's setAddTaskVisible can enable it later.
        findViewById<AddTaskProjectView>(R.id.add_project).visibility = View.VISIBLE
        findViewById<AddTaskProjectView>(R.id.add_project).setInteractionListener(this)
    }

    private fun createPresenter(taskListView: TaskListView, projectId: Int?) {
        taskListPresenter = TaskListPresenterImpl(taskListView, projectId)
    }


    override fun finish() {
        // Hides the add field before finishing, then sets an exit transition that pairs with the
        // enter transition chosen in onCreate.
        findViewById<AddTaskProjectView>(R.id.add_project).visibility = View.GONE
        super.finish()
        overridePendingTransition(R.anim.scale_in, R.anim.slide_out_to_bottom)
    }

    override fun onBackPressed() {
        // super is not called, so Back closes nothing by itself; the presenter decides what
        // happens, and with no presenter the press is ignored.
        taskListPresenter?.onBackRequested()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.slide_in_to_top, R.anim.scale_out)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        setupToolbar()
    }

    override fun onNameChanged(newText: String) {
        taskListPresenter?.search(newText)
    }

    override fun onNameSubmitted(newText: String) {
        taskListPresenter?.onQueryTextSubmit(newText)
    }

    fun setAddTaskEnabled(isEnabled: Boolean) {
        findViewById<AddTaskProjectView>(R.id.add_project).updateEnabledAndHint(isEnabled, false)
    }

    override fun createContentFragment(savedInstanceState: Bundle?): TaskListFragment? {
        val fragment = TaskListFragment.Factory.create()
        // 0 means no project, so an absent extra and an id of 0 both become null; for example,
        // projectId 7 gives 7 but 0 gives null.
        createPresenter(fragment, if (intent.getIntExtra("PROJECT_ID_ARG", 0) != 0) intent.getIntExtra("PROJECT_ID_ARG", 0) else null)
        return fragment
    }
}
