/*
 * Keeps a time-entry screen's project, client and task name in step with a ClientListView.
 * Repositories load the models off the main thread, and the results are handed to getClientView()
 * on Dispatchers.Main. The models are held in shared mutable state (project, currentClient,
 * defaultClient, taskName, taskId) that later calls read. Every coroutine is started in the
 * presenter's own Job. The lateinit dependencies must be injected before any of these methods run.
 */
package com.evvivel.andromeda.ui.timeentry.common

import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Resources
import com.evvivel.andromeda.R
import com.evvivel.andromeda.util.AppUtils.clientFromPreferences
import com.evvivel.core_db.model.ClientModel
import com.evvivel.core_db.model.ProjectModel
import com.evvivel.core_db.model.TaskModel
import com.evvivel.core_db.model.TimeEntryModel
import app.abilities.AbilitiesManager
import app.invoice.repository.ClientRepository
import app.invoice.repository.ProjectRepository
import app.invoice.repository.TaskRepository
import app.net.response.ResultCallbacks
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

abstract class BaseTimeEntryPresenter : ClientSelectView, CoroutineScope {

    /**
     * These dependencies are lateinit, so reading any of them before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var clientRepository: ClientRepository
    lateinit var projectRepository: ProjectRepository
    lateinit var taskRepository: TaskRepository
    lateinit var abilitiesManager: AbilitiesManager
    lateinit var resources: Resources
    lateinit var sharedPreferences: SharedPreferences

    abstract fun getClientView(): ClientListView<*>?
    protected var defaultClient: ClientModel? = null
    protected var taskName: String? = null
    protected var taskId: Int? = null
    protected var currentClient: ClientModel? = null
    /**
     * Replaced only through showProject; loadProject and resetProjectAndClient change its fields
     * in place, so they act on whichever project was last shown.
     */
    protected var project: ProjectModel = ProjectModel()
        private set

    private val job = Job()
    /**
     * The context holds only the job and no dispatcher, so a plain launch runs on
     * Dispatchers.Default, which is why the view calls below switch to Dispatchers.Main.
     */
    override val coroutineContext: CoroutineContext
        get() = job

    private fun assignCurrentClient(client: ClientModel?) {
        this.currentClient = client
    }

    protected fun shouldKeepProject(timeEntry: TimeEntryModel?, projectModel: ProjectModel?): Boolean {
        // True when both the entry's client and the project are internal, or when the entry's
        // client is not internal and its clientId matches the project's; e.g. clientId 5 against
        // project clientId 5 keeps it, while a null timeEntry yields false.
        return (timeEntry?.client?.internal == true && projectModel?.internal == true) ||
            (timeEntry?.clientId == projectModel?.clientId && timeEntry?.client?.internal == false)
    }

    protected fun bindProjectFields(timeEntry: TimeEntryModel) {
        launch(Dispatchers.Main) {
            loadProject(timeEntry, this@launch)
        }
    }

    // Resumes with the current project's id once the loaded project has been shown.
    protected suspend fun loadProject(timeEntry: TimeEntryModel, scope: CoroutineScope) = suspendCancellableCoroutine<Int?> { continuation ->
        assignCurrentClient(if (timeEntry.client == null && timeEntry.internal) defaultClient else timeEntry.client)
        // An entry with no client but marked internal falls back to defaultClient. The caller
        // stays suspended until this child coroutine resumes it, even when no view is attached.
        scope.launch(Dispatchers.Main) {
            val projectModel = projectRepository.loadProjectFromDb(timeEntry.projectId, this)

            getClientView()?.let {
                if (projectModel != null) {
                    // Only fills an empty id, so an id already set through showProject wins over
                    // the loaded one.
                    if (project.id == null) {
                        project.id = projectModel.id
                    }
                    it.showTitle(projectModel.title ?: "")
                    it.setVisibleState(abilitiesManager.canViewProjects())
                } else {
                    // With no stored project the title is left as is, and refreshing is enabled
                    // only if the user may view or create projects.
                    it.setRefreshing(abilitiesManager.canViewProjects() || abilitiesManager.canCreateProjects())
                }
            }
            continuation.resume(project.id)
        }
    }

    override fun showProject(project: ProjectModel) {
        this.project = project
    }

    override fun onClientSelected(client: ClientModel?) {
        getClientView()?.showClientDetails(client)
    }

    /**
     * Selects the client of the current [project] when [timeEntry] has no client and no running timer.
     * An internal project selects the default client; otherwise the project's client is selected only
     * if its visState is 0. If the project can't be loaded, the project fields are bound instead.
     */
    protected fun setTimeEntryClientByProject(timeEntry: TimeEntryModel) {
        launch {
            // Runs off the main thread, and only entries with neither a client nor a running timer
            // get a client inferred from the current project.
            if (timeEntry.client == null && !timeEntry.isTimerRunning) {
                val projectModel = projectRepository.loadProjectFromDb(project.id, this)

                if (projectModel == null) {
                    bindProjectFields(timeEntry)
                } else if (projectModel.internal) {
                    withContext(Dispatchers.Main) {
                        onClientSelected(defaultClient)
                    }
                } else {
                    projectModel.clientId?.let { clientId ->
                        val clientModel = clientRepository.loadClientByClientId(clientId, this)

                        // A client whose visState is not 0 is not selected, so the current
                        // selection is left unchanged.
                        if (clientModel != null && clientModel.visState == 0) {
                            withContext(Dispatchers.Main) {
                                onClientSelected(clientModel)
                            }
                        }
                    }
                }
            }
        }
    }

    protected fun loadTaskName(timeEntry: TimeEntryModel) {
        timeEntry.serviceId?.let {
            // fetchTaskName reports through this callback. taskName is stored before the view
            // check, so the name is kept even when no view is attached.
            val taskName = ResultCallbacks<String>().apply {
                onSuccess { response ->
                    this@BaseTimeEntryPresenter.taskName = response
                    getClientView()?.let {
                        if (response.isNotEmpty()) {
                            it.showMessage(response)
                            it.setExpanded(abilitiesManager.canViewServices())
                        } else {
                            it.setEnabledState(abilitiesManager.canViewServices() || abilitiesManager.canCreateServices())
                        }
                    }
                }
            }

            taskRepository.fetchTaskName(it, taskName, this)
        }
    }

    protected fun resetProjectAndClient(timeEntry: TimeEntryModel) {
        // Clears the shared project and the entry's projectId together, so a later loadProject or
        // setTimeEntryClientByProject finds no project id.
        project.id = null
        project.title = null
        timeEntry.projectId = null
        getClientView()?.showError()
    }

    internal suspend fun getClientFromIntent(data: Intent?): ClientModel? {
        // Bundle.getInt returns 0 for a missing key. A null intent or null extras gives null,
        // which is turned into 0 below.
        val clientId: Int? = data?.extras?.getInt("ARG_CLIENT_ID")
        val isInternal: Boolean = data?.extras?.getBoolean("ARG_CLIENT_INTERNAL", false) ?: false
        // An internal client is built from sharedPreferences with the internal_prefix string
        // rather than loaded from the repository.
        return if (isInternal) {
            clientFromPreferences(sharedPreferences, resources.getString(R.string.internal_prefix))
        } else {
            clientRepository.loadClientById(clientId ?: 0, GlobalScope)
        }
    }

    override fun onMoreClicked() {
        getClientView()?.showEmptyState()
    }

    override fun onTaskSelected(task: TaskModel) {
        // Overwrites any name fetched earlier by loadTaskName with the picked task's name.
        taskName = task.name
        taskId = task.taskId
    }

    override fun onClientPillClicked() {
        getClientView()?.showClientDetails(null)
    }

    override fun onClientActivityResult(data: Intent?) {
        launch {
            // The client is loaded on the presenter's background context, and only the selection
            // is posted to the main thread.
            val client = getClientFromIntent(data)

            withContext(Dispatchers.Main) {
                onClientSelected(client)
            }
        }
    }

    override fun start() {
        getClientView()?.setSelectable(true)
    }
}
