/*
 * Lists client pills or a single selected-client pill for time-entry screens, and forwards user
 * actions to a ClientSelectView registered through setListener. Subclasses supply the layout and
 * handle chosen projects and tasks. openProjectList and openTaskList start list activities with
 * request codes 100 and 200, and onActivityResult turns their OK results into ProjectModel or
 * TaskModel before calling the abstract callbacks; code 2 results go straight to the listener.
 * accentColor starts gray in onCreateView and follows the selected client. onDestroyView drops the
 * adapter, so the next bindClientList builds a new one for the new view.
 */
package com.evvivel.andromeda.ui.timeentry.common

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.annotation.UiThread
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.common.BaseListAdapter
import com.evvivel.andromeda.ui.timeentry.projects.ProjectListActivity
import com.evvivel.andromeda.ui.timeentry.tasks.TaskListActivity
import com.evvivel.andromeda.util.AppUtils
import com.evvivel.andromeda.util.SnackbarUtils
import com.evvivel.andromeda.util.UiUtils
import com.evvivel.andromeda.util.WrapLinearLayoutManager
import com.evvivel.core_db.model.AvatarColor
import com.evvivel.core_db.model.ClientModel
import com.evvivel.core_db.model.ProjectModel
import com.evvivel.core_db.model.TaskModel
import kotlinx.android.synthetic.main.fragment_time_entry.*

abstract class BaseClientSelectFragment : Fragment() {

    // Gray (gray_alto) for internal clients or no selection, otherwise the AvatarColor derived
    // from the client's id; subclasses read it but only this class writes it.
    @ColorInt
    protected var accentColor: Int = 0
        private set

    // An empty value means no client is selected; otherwise it holds the name chosen by
    // getDisplayName.
    protected var selectedClientName: String = ""
        private set

    // Stays null until setListener is called, and every forward uses a safe call, so actions
    // before then are dropped.
    private var listener: ClientSelectView? = null

    // Created on the first bindClientList and reset in onDestroyView.
    private var adapter: ClientSelectAdapter? = null

    // Prefers the organization name: organizationName "Acme" gives "Acme", while an empty
    // organizationName with name "Ann" gives "Ann".
    private fun getDisplayName(userModel: ClientModel): String {
        return if (userModel.organizationName.isEmpty()) userModel.name else userModel.organizationName
    }

    /**
     * Displays the selected client, or the client list when no client is selected
     *
     * @param clientModel the selected client to display
     */
    @UiThread
    protected fun showSelectedClient(clientModel: ClientModel?) {
        // The synthetic view lookups below need an attached fragment with a view, so calls
        // arriving after detach are ignored.
        if (!isAdded) {
            return
        }

        if (clientModel != null) {
            // Both lines are cleared first so a previous client's second line does not linger when
            // the new client shows only one line.
            selected_client.setText("")
            selected_client.setSecondLineText("")
            selectedClientName = getDisplayName(clientModel)

            context?.let {
                accentColor = if (clientModel.internal) ContextCompat.getColor(it, R.color.gray_alto) else AvatarColor.avatarColor(it, clientModel.id)
            }

            clients.visibility = View.GONE
            selected_client.visibility = View.VISIBLE

            applyClientIcon(clientModel)

            selected_client.setText(clientModel.name)
            // With organization "Acme" and name "Ann" the pill reads "Acme" over "Ann"; an empty
            // organization, or one equal to the name, leaves the name alone.
            if (clientModel.organizationName.isNotEmpty() && clientModel.organizationName != clientModel.name) {
                // organization name on the top line, the client's name beneath it
                selected_client.setText(clientModel.organizationName)
                selected_client.setSecondLineText(clientModel.name)
            }

            // Tapping the selected pill reports to the listener, typically to reopen the choice.
            selected_client.setOnClickListener {
                listener?.onClientPillClicked()
            }
        } else {
            selected_client.visibility = View.GONE
            clients.visibility = View.VISIBLE

            context?.let {
                accentColor = ContextCompat.getColor(it, R.color.gray_alto)
            }
            selectedClientName = ""
        }
        // Applied in both branches so the pill keeps its rounded shape whether it is shown or
        // hidden.
        selected_client.setRoundedBackground()
    }

    private fun applyClientIcon(clientModel: ClientModel) {
        // Internal clients get the fixed internal icon and a gray status accent; other clients get
        // their avatar colour and client icon.
        if (clientModel.internal) {
            context?.let {
                selected_client.setIcon(ContextCompat.getDrawable(it, R.drawable.ic_internal_client))
                accentColor = ContextCompat.getColor(it, R.color.gray_alto)
                selected_client.setStatusAccentColor(accentColor)
            }
        } else {
            context?.let {
                accentColor = if (clientModel.internal) ContextCompat.getColor(it, R.color.gray_alto) else AvatarColor.avatarColor(it, clientModel.id)
            }
            selected_client.setClientIcon(clientModel)
        }
    }

    /**
     * Shows the given clients in the list
     */
    @UiThread
    protected fun bindClientList(clients: List<ClientModel>) {
        // The first call builds the adapter, hooks up its listeners and attaches it with a
        // horizontal layout; later calls reuse it and swap the items in place.
        if (adapter == null) {
            adapter = ClientSelectAdapter(clients)
            adapter?.setItemListener(object : BaseListAdapter.ItemListener<Any?> {
                override fun onItemChanged(item: Any?, selected: Boolean) {
                    // The cast holds because the adapter routes the trailing "more" placeholder to
                    // the action listener, not here.
                    listener?.onClientSelected(item as ClientModel)
                }
            })
            adapter?.setActionListener(object : BaseListAdapter.ActionListener {
                // Falls back to Unit when no listener is registered, so the expression body still
                // has the required type.
                override fun onAction() = listener?.onMoreClicked() ?: Unit
            })
            this.clients.layoutManager = WrapLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL)
            this.clients.adapter = adapter
        } else {
            adapter?.let {
                // addItems in ClientSelectAdapter appends a new "more" placeholder after the fresh
                // clients.
                it.clear()
                it.addItems(clients)
                it.notifyDataSetChanged()
            }
        }
    }

    protected fun setListener(userActionListener: ClientSelectView) {
        listener = userActionListener
    }

    /**
     * Displays a message
     *
     * @param text the string resource to show
     */
    @UiThread
    protected fun showToast(@StringRes text: Int) {
        // Shown as a snackbar through SnackbarUtils, and only while the fragment is added to an
        // activity.
        if (isAdded) {
            activity?.let {
                SnackbarUtils.showStringResource(it, text)
            }
        }
    }

    @LayoutRes
    abstract fun getLayoutResId(): Int

    /**
     * Called when a project is selected
     *
     * @param projectModel the selected project
     */
    abstract fun onProjectSelected(projectModel: ProjectModel)

    /**
     * Callback when the task is received
     *
     * @param task the selected task
     */
    abstract fun onTaskResult(task: TaskModel)

    /**
     * Called before a new Project is to be selected
     *
     * @param positiveAction the callback to execute when the user selects yes
     * @param negativeAction the callback to execute when the user selects no
     */
    protected fun confirmChangeProject(positiveAction: () -> Unit, negativeAction: () -> Unit) {
        showChangeDialog(R.string.change_this_project, { positiveAction() }, { negativeAction() })
    }

    /**
     * Called before changing service
     *
     * @param positiveAction the callback to execute when the user selects yes
     * @param negativeAction the callback to execute when the user selects no
     */
    protected fun confirmChangeService(positiveAction: () -> Unit, negativeAction: () -> Unit) {
        showChangeDialog(R.string.change_this_service, { positiveAction() }, { negativeAction() })
    }

    /**
     * Prompt the user to continue change the project / service
     *
     * @param message the message to display to the user
     * @param onYesDialog handler for the user selects yes
     * @param onNoDialog handler for the user selects no
     */
    private fun showChangeDialog(
            @StringRes message: Int,
            onYesDialog: () -> Unit,
            onNoDialog: () -> Unit) {
        // The positive button is labelled action_change and the negative one action_remove; each
        // runs the matching handler.
        UiUtils.showDialog(
                context,
                message,
                R.string.action_change,
                R.string.action_remove,
                onYesDialog,
                onNoDialog
        )
    }

    /**
     * Clears the project input and hides the keyboard
     */
    protected fun clearProjectInput() {
        project_input.setText("")
        project_input.clearFocus()
        // The keyboard is hidden against the project input so the cleared field does not keep the
        // keyboard open.
        AppUtils.hideKeyboard(activity, project_input)
    }

    protected fun openProjectList(projectId: Int?) {
        activity?.let {
            val intent = ProjectListActivity.createIntent(it, projectId)
            // Request code 100 is matched in onActivityResult to deliver the chosen project.
            startActivityForResult(intent, 100)
        }
    }

    protected fun openTaskList(task: Int?) {
        activity?.let {
            val intent = TaskListActivity.createIntent(it, task)
            // Request code 200 is matched in onActivityResult to deliver the chosen task.
            startActivityForResult(intent, 200)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // Only OK results are handled; cancelled ones fall through to super untouched.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // project list
                100 -> {
                    // If the intent carries neither a project nor a project name,
                    // onProjectSelected is not called.
                    projectFromIntent(intent)?.let { onProjectSelected(it) }
                }
                // task list
                200 -> {
                    // A task is always delivered, even for a null intent, built with whatever
                    // TaskModel holds by default.
                    onTaskResult(taskFromIntent(intent))
                }
                // Code 2 is not launched in this class; its result goes raw to the listener.
                2 -> {
                    listener?.onClientActivityResult(intent)
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, intent)
    }

    private fun projectFromIntent(intent: Intent?): ProjectModel? {
        if (intent != null) {
            // A full parcelable model is preferred; otherwise a new ProjectModel carrying only the
            // title from PROJECT_NAME_RESULT is returned, and null if neither extra exists.
            intent.getParcelableExtra<ProjectModel>("PROJECT_MODEL")?.let { return it }
            intent.getStringExtra("PROJECT_NAME_RESULT")?.let {
                return ProjectModel().apply {
                    title = it
                }
            }
        }
        return null
    }

    private fun taskFromIntent(intent: Intent?): TaskModel {
        val task = TaskModel()

        if (intent != null) {
            intent.getStringExtra("TASK_NAME_RESULT")?.let {
                task.name = it
            }

            // A missing TASK_ID_RESULT extra gives taskId -1.
            task.taskId = intent.getIntExtra("TASK_ID_RESULT", -1)
        }

        return task
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(getLayoutResId(), container, false)
        context?.let {
            accentColor = ContextCompat.getColor(it, R.color.gray_alto)
        }
        return view
    }

    override fun onDestroyView() {
        // The listener is told before the adapter is dropped, while this fragment's state is still
        // intact.
        listener?.onViewDestroyed()
        adapter = null
        super.onDestroyView()
    }
}
