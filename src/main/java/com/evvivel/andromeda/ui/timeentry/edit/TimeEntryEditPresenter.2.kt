/*
 * Presenter behind the time entry edit screen: it loads one time entry by id, shows its fields on
 * the view, applies user edits to that model and saves it. Construction injects dependencies,
 * reads the default client and starts an asynchronous load on the main dispatcher. Handlers then
 * change the shared timeEntry, project and taskName state. Saving checks the network, maps
 * validation to a message code, and resolves or creates the project and task ids before the
 * repository save. Snapshots taken at load time (originalTimeEntry, cachedNotes, projectId) let
 * onViewReady tell whether anything changed. Handlers that read timeEntry need the load to have
 * finished first.
 */
package com.evvivel.andromeda.ui.timeentry.edit

import android.app.Activity
import android.content.Context

import com.evvivel.andromeda.R
import com.evvivel.andromeda.global.EvviVelApplication
import com.evvivel.andromeda.ui.timeentry.common.BaseTimeEntryPresenter
import com.evvivel.andromeda.ui.timeentry.common.ClientListView
import com.evvivel.andromeda.util.AppUtils
import com.evvivel.andromeda.util.NetworkUtils
import com.evvivel.core_db.model.ClientModel
import com.evvivel.core_db.model.ProjectModel
import com.evvivel.core_db.model.TimeEntryModel
import app.di.DependencyProvider
import app.invoice.repository.TimeEntryRepository
import app.abilities.MeManager
import app.analytics.AnalyticsTracker
import app.analytics.events.FeatureArea
import app.format.Logger
import app.format.StringUtils
import app.mapping.DateFormats
import app.net.response.ResultCallbacks

import org.joda.time.DateTime

import java.math.BigDecimal
import java.util.Date
import java.util.concurrent.TimeUnit
import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Base Presenter class for both Create & Edit Time entries. This is a common class because creating
 * a new time entry starts as an edit of a time entry with a null id.
 */
open class TimeEntryEditPresenterImpl(
    var view: TimeEntryEditView?,
    private val date: Date?,
    id: Int?,
    private var taskId2: Int?
) : BaseTimeEntryPresenter(), TimeEntryEditPresenter, CoroutineScope {

    /**
     * Parent job for every coroutine this presenter launches.
     */
    private val job2 = Job()

    /**
     * Each launch here runs on the main dispatcher, so view calls made inside coroutines happen on
     * the main thread.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job2

    /**
     * The injected fields below are filled by the inject call in init, and reading one before that
     * throws.
     */
    @Inject
    lateinit var timeEntryRepository: TimeEntryRepository

    @Inject
    lateinit var meManager: MeManager

    @Inject
    lateinit var analyticsDispatcher: AnalyticsTracker

    @Inject
    lateinit var context: Context

    /**
     * Task name as it was right after loading; isNotesChanged compares the current taskName
     * against it.
     */
    private var cachedNotes: String? = null
    /**
     * Project id as it was right after loading; isProjectChanged compares project.id against it.
     */
    private var projectId: Int? = null

    /**
     * Baseline copy of the loaded entry, used by onViewReady to detect edits.
     */
    protected var originalTimeEntry: TimeEntryModel? = null

    /**
     * Assigned only inside initTimeEntry's coroutine, so members that read it before the load
     * completes throw.
     */
    protected lateinit var timeEntry: TimeEntryModel

    init {
        // Runs first so the injected members are set before the lines below use them.
        DependencyProvider.getClient().inject(this)
        // The default client is rebuilt from preferences, using the internal prefix string
        // resource.
        defaultClient = AppUtils.clientFromPreferences(sharedPreferences, resources.getString(R.string.internal_prefix))
        view?.onResult(this)

        // A null id is expected only for CreateTimeEntryPresenter; for any other subclass it logs,
        // shows a generic error and loads nothing.
        if (id == null) {
            if (this !is CreateTimeEntryPresenter) {
                Logger.e("TimeEntryEditPresenter", "Time entry ID mustn't be null here!")
                view?.showMessageRes(R.string.error_generic_error_message)
            }
        } else {
            // The load is asynchronous, so the constructor returns before timeEntry is set.
            initTimeEntry(id)
        }
    }

    private fun initTimeEntry(id: Int) {
        launch {
            // A null result from the repository makes the !! throw, and the coroutine fails.
            timeEntry = timeEntryRepository.loadTimeEntry(id, this)!!
            timeEntry.serviceId?.let {
                taskName = taskRepository.getTaskName(it, this)
            }
            // Refreshes the project title from the repository, using whatever project.id currently
            // holds.
            project.title = projectRepository.getProject(project.id, this)?.title
            timeEntry.isSynced = true
            timeEntry.isLogged = true
            // A date passed to the constructor replaces the stored start time.
            date?.let { timeEntry.startedAt = it }
            // An internal entry with no client gets the default client.
            if (timeEntry.client == null && timeEntry.internal) {
                timeEntry.setClient(defaultClient)
            }
            view?.showClientDetails(timeEntry.client)
            if (timeEntry.duration != null) {
                // Stored duration is in seconds and is shown in milliseconds, for example 90
                // becomes 90000.
                view?.showDurationMillis(toMillis(timeEntry))
            }
            timeEntry.startedAt?.let {
                val time = DateTime(it)
                view?.showClientName(formatDateTime(time))
            }
            // Stores the result of loadProject as the project's client id.
            project.clientId = loadProject(timeEntry, this)
            loadTaskName(timeEntry)
            view?.showNotesText(timeEntry.note ?: "")
            // These snapshots record the loaded state that the change checks later compare
            // against.
            taskName?.let { cachedNotes = it }
            project.id?.let { projectId = it }
            processBillable()
            // The copy is made only once, so a repeated load keeps the first baseline.
            if (originalTimeEntry == null) {
                originalTimeEntry = TimeEntryModel(timeEntry)
            }
            shouldAbortSave()
        }
    }

    override fun setBillable(billable: Boolean) {
        timeEntry.billable = billable
    }

    /**
     * Always returns false here, so neither its call in initTimeEntry nor the check in
     * onSaveRequested stops anything.
     */
    suspend fun shouldAbortSave(): Boolean = false

    override fun onSaveRequested() {
        launch {
            // With no network it shows a message and returns before any validation.
            if (!NetworkUtils.isNetworkAvailable(EvviVelApplication.instance)) {
                view?.showMessageRes(R.string.error_action_failed_no_network)
                return@launch
            }

            if (shouldAbortSave()) {
                return@launch
            }

            // codes as returned by getValidationError()
            val validationError = getValidationError()
            // Codes follow the order in getValidationError, so an entry with zero duration and no
            // client reports 2, not 3.
            if (validationError == 0) {
                saveTimeEntry()
            } else if (validationError == 1) {
                view?.showMessageRes(R.string.time_entry_astral_error)
            } else if (validationError == 2) {
                view?.showMessageRes(R.string.time_entry_duration_must_be_greater_than_zero)
            } else if (validationError == 3) {
                view?.showMessageRes(R.string.timer_entry_please_select_client)
            } else if (validationError == 4) {
                view?.showMessageRes(R.string.timer_entry_project_creation_denied)
            } else if (validationError == 5) {
                view?.showMessageRes(R.string.timer_entry_service_creation_denied)
            } else {
                view?.showMessageRes(R.string.error_generic_error_message)
            }
        }
    }

    private fun saveTimeEntry() {
        launch {
            view?.hideLoading()
            // Returns silently with no client; code 3 normally stops that case before this point.
            val client = timeEntry.client ?: return@launch

            val projectTitle = project.title
            if (projectTitle != null) {
                val existingProject = projectRepository.getProjectByName(projectTitle, this)
                // Reuses the id of an existing project with the same title when shouldKeepProject
                // allows it.
                if (shouldKeepProject(timeEntry, existingProject)) {
                    timeEntry.projectId = existingProject?.id
                }
            }
            // createProject passes an id that is already set straight through, so a reused id
            // survives this assignment.
            timeEntry.projectId = createProject(client)
            timeEntry.serviceId = createTask(this)
            if (client.internal) {
                timeEntry.internal = true
            }
            // Both of these calls only act when the user may create projects.
            updateProjectClient(this, client)
            addServiceToProject(this)

            // Recorded before saving, because the saved entry may receive an id.
            val isNewEntry = timeEntry.id == null
            timeEntryRepository.saveTimeEntry(timeEntry, ResultCallbacks<TimeEntryModel>().apply {
                onSuccess {
                    if (isNewEntry) {
                        // Analytics fire only for new entries and use the saved entry's id.
                        analyticsDispatcher.trackSaveTap(FeatureArea.TIME_ENTRY.label, it.id, meManager.getMeCached())
                    }
                    view?.showError4()
                    // Closes with RESULT_OK, passing taskId2 and the entry id back.
                    view?.returnResult(Activity.RESULT_OK, taskId2, timeEntry.id)
                }
                onError {
                    view?.showError4()
                    view?.showMessageRes(R.string.error_generic_error_message)
                }
            }, this)
        }
    }

    private fun updateProjectClient(scope: CoroutineScope, client: ClientModel) {
        if (abilitiesManager.canCreateProjects()) {
            projectRepository.updateProjectClient(timeEntry.projectId, client.internal, timeEntry.clientId, scope)
        }
    }

    private fun addServiceToProject(scope: CoroutineScope) {
        if (timeEntry.serviceId != null && taskName != null) {
            if (timeEntry.projectId != null && abilitiesManager.canCreateProjects()) {
                projectRepository.addServiceToProject(timeEntry.serviceId!!, taskName!!, timeEntry.projectId!!, scope)
            }
        }
    }

    /**
     * Returns the current project id if one is set. Otherwise it creates a project from the title
     * at the stored business rate (default "0"), and returns null when there is no title.
     */
    suspend fun createProject(client: ClientModel): Int? {
        val existingProjectId = timeEntry.projectId
        if (timeEntry.projectId != null) {
            return existingProjectId
        }
        return project.title?.let {
            projectRepository.createProject(
                it,
                timeEntry.clientId,
                sharedPreferences.getString("CURRENT_BUSINESS_RATE", "0"),
                client.internal
            )
        }
    }

    /**
     * Keeps the current service id when notes are unchanged. Otherwise it reuses a task with the
     * same name or creates one, so "Design" with no match gets a new service, and an empty name
     * yields null.
     */
    suspend fun createTask(scope: CoroutineScope): Int? {
        if (!isNotesChanged) return timeEntry.serviceId
        val existingTaskId = taskRepository.getTaskByName(taskName, scope)?.taskId
        if (existingTaskId != null) {
            return existingTaskId
        }
        if (taskName.isNullOrEmpty()) {
            return existingTaskId
        }
        return taskRepository.createServiceAndGetId(taskName!!)
    }

    override fun onDurationClicked() {
        // Does nothing for an entry that has no id yet.
        timeEntry.id?.let { id ->
            timeEntryRepository.get(id, ResultCallbacks<Unit>().apply {
                onSuccess { view?.showTitleRes(0) }
                setUnhandledError { view?.showMessageRes(R.string.error_generic_error_message) }
            })
        }
    }

    override fun showDiscardDialog() {
        // With neither a project id nor a title it goes to onDeleteClicked; otherwise it shows the
        // project picker.
        if (project.id == null && project.title.isNullOrEmpty()) {
            onDeleteClicked()
        } else {
            view?.showProjectPicker()
        }
    }

    override fun setDurationMillis(millis: Long) {
        // Converts milliseconds to whole seconds, truncating, so 1500 ms is stored as 1.
        timeEntry.duration = BigDecimal(TimeUnit.MILLISECONDS.toSeconds(millis))
        view?.showDurationMillis(millis)
    }

    override fun onTaskClicked() {
        view?.showClientId(project.id)
    }

    // region presenter methods

    override fun showProject(project: ProjectModel) {
        // An empty title clears the project and client instead of selecting a project.
        if (project.title.isNullOrEmpty()) {
            resetProjectAndClient(timeEntry)
            return
        }

        // The base class handles the selection first, then the entry takes the project id, its
        // client, its task name and its billable state.
        super.showProject(project)

        timeEntry.projectId = project.id
        setTimeEntryClientByProject(timeEntry)
        loadTaskName(timeEntry)
        processBillable()
    }

    override fun getClientView(): ClientListView<*>? = view

    override fun onProjectClicked() {
        resetProjectAndClient(timeEntry)
    }

    override fun onStartTimerClicked() {
        // Clears the whole task selection and blanks the message.
        taskId = null
        taskName = null
        timeEntry.serviceId = null
        view?.showMessage("")
    }

    override fun onResumeTimer() {
        // With no task chosen it opens task selection; otherwise it shows notes.
        if (taskId == null && taskName.isNullOrEmpty()) {
            onTaskClicked()
        } else {
            view?.showNotes()
        }
    }

    override fun onTimeClicked() {
        // A null start time gives a null instant, which Joda reads as the current time; the same
        // applies in showDatePicker.
        view?.showDate(DateTime(timeEntry.startedAt?.time))
    }

    override fun showDatePicker() {
        val time = DateTime(timeEntry.startedAt)
        view?.showStartDateTime(time)
    }

    override fun onClientClicked() {
        // The loading indicator appears only for billed entries.
        if (timeEntry.billed) {
            view?.showLoading()
        }
    }

    /**
     * When no project id was loaded, any non-empty title counts as a change.
     */
    private val isProjectChanged: Boolean
        get() = if (projectId != null) {
            projectId != project.id
        } else !project.title.isNullOrEmpty()

    private val isNotesChanged: Boolean
        get() {
            // If cachedNotes is "Design" and taskName is "Design", this is false; if nothing was
            // cached and taskName is "Dev", it is true.
            return if (cachedNotes?.isNotEmpty() == true) {
                cachedNotes != taskName
            }
            else {
                !taskName.isNullOrEmpty()
            }
        }

    override fun onViewReady() {
        // Copies updatedAt onto the baseline so that field cannot be the difference in the
        // comparison below.
        originalTimeEntry?.updatedAt = timeEntry.updatedAt

        // With no edits it calls showTitleRes(0); any change to the entry, project or notes closes
        // the view instead.
        if (timeEntry == originalTimeEntry && !isProjectChanged && !isNotesChanged) {
            view?.showTitleRes(0)
        } else {
            view?.close()
        }
    }

    override fun onDateClicked() {
        view?.showDiscardPrompt()
    }

    override fun onViewDestroyed() {
        // Every view call uses a safe call, so callbacks arriving after this do nothing visible.
        view = null
    }

    override fun onClientSelected(client: ClientModel?) {
        // Sets the client on the entry before the base class reacts, then recomputes billable
        // state.
        timeEntry.setClient(client)
        bindProjectFields(timeEntry)
        super.onClientSelected(client)
        processBillable()
    }

    override fun onClientPillClicked() {
        // Clears the client and the internal flag, then calls onClientSelected(null), which sets
        // the client to null again and reruns processBillable.
        timeEntry.setClient(null)
        timeEntry.internal = false
        resetProjectAndClient(timeEntry)
        bindProjectFields(timeEntry)
        onClientSelected(null)
        super.onClientPillClicked()
    }

    override fun onDeleteClicked() {
        view?.showProjectId(currentClient?.id)
    }

    override fun onBillableToggled() {
        view?.showSaveDone()
    }

    override fun onSearchTextChanged(notes: String) {
        timeEntry.note = notes
    }

    override fun onClientsCleared() {
        view?.showTitleRes(0)
    }

    private fun getDateFormatted(date: Date): String {
        val dm = DateTime(date.time)
        return formatDateTime(dm)
    }

    private fun formatDateTime(dateTime: DateTime) : String {
        val shortDate = DateFormats.shortDateLabel(dateTime, resources)

        // Produces "<short date> at <time>", with the time formatted by the context's date-time
        // formatter.
        return String.format("$shortDate at %s", dateTime.toString(DateFormats.dateTimeFormatter(context)))
    }

    override fun setStartDateTime(dateTime: DateTime) {
        timeEntry.startedAt = dateTime.toDate()
        view?.showClientName(getDateFormatted(dateTime.toDate()))
    }

    override fun onSaveClicked() {
        view?.showElapsedMillis(toMillis(timeEntry))
    }

    override fun start() {
        super.start()
        // Clients load after the base start has run.
        loadClients()
    }

    // endregion presenter methods

    private fun loadClients() {
        // The default client is listed first, followed by the repository's clients. A null or
        // empty list leaves only the default, and the view updates only on success.
        val clients = ArrayList<ClientModel>()
        defaultClient?.let { clients.add(it) }
        clientRepository.getClients(ResultCallbacks<List<ClientModel>>().apply {
            onSuccess { list ->
                if (!list.isNullOrEmpty()) {
                    clients.addAll(list)
                }
                view?.showClients(clients)
            }
        }, this)
    }

    private fun toMillis(entry: TimeEntryModel): Long {
        // Seconds to milliseconds, keeping fractions before toLong: 1.5 becomes 1500, and null
        // gives 0.
        return entry.duration?.multiply(BigDecimal(1000))?.toLong() ?: 0L
    }

    private fun isDurationInvalid(): Boolean {
        // A missing duration counts as zero and is invalid.
        return (timeEntry.duration ?: BigDecimal.ZERO) <= BigDecimal.ZERO
    }

    private fun hasInvalidCharacters(): Boolean = StringUtils.hasAstralCharacters(taskName)

    private fun isProjectCreationDenied(): Boolean {
        // Denied when a title is given, the user cannot create projects, and there is no positive
        // id; a new title with a null id uses -1 and is denied.
        return !project.title.isNullOrEmpty() && !abilitiesManager.canCreateProjects() && (project.id ?: -1) <= 0
    }

    private fun isServiceCreationDenied(): Boolean {
        // Same rule for services: a named task the user cannot create and that has no positive id.
        return !taskName.isNullOrEmpty() && !abilitiesManager.canCreateServices() && (taskId ?: -1) <= 0
    }

    /**
     * 0 when the entry can be saved, otherwise: 1 invalid characters in the notes,
     * 2 duration not positive, 3 no client, 4 project may not be created, 5 service may not be created.
     */
    private fun getValidationError(): Int = when {
        // Checks run in order and the first match decides the code.
        hasInvalidCharacters() -> 1
        isDurationInvalid() -> 2
        timeEntry.client == null -> 3
        isProjectCreationDenied() -> 4
        isServiceCreationDenied() -> 5
        else -> 0
    }

    protected fun processBillable() {
        launch {
            // A billed entry shows as billable with save disabled. An entry whose project and
            // client allow billing enables save and keeps its own flag. Any other case disables
            // save and forces billable off.
            if (timeEntry.billed) {
                view?.showBillable(true)
                view?.setSaveEnabled(false)
            } else if (isProjectAllowBillable(this) && isClientBillable()) {
                view?.setSaveEnabled(true)
                view?.showBillable(timeEntry.billable)
            } else {
                view?.setSaveEnabled(false)
                view?.showBillable(false)
                // Clears the flag, so a later save stores the entry as non-billable.
                timeEntry.billable = false
            }
        }
    }

    /**
     * Wraps the repository lookup as a suspend call. It resumes with true unless the billing
     * method is "fixed_price", so a null method counts as billable.
     */
    suspend fun isProjectAllowBillable(scope: CoroutineScope) : Boolean {
        return suspendCancellableCoroutine { continuation ->
            scope.launch(Dispatchers.Main) {
                val billingMethod = projectRepository.getBillingMethod(project.id, this)
                continuation.resume(billingMethod != "fixed_price")
            }
        }
    }

    /**
     * Only an internal client makes this false, and an entry with no client counts as billable.
     */
    private fun isClientBillable(): Boolean {

        if (timeEntry.client != null) {
            val client = timeEntry.client as ClientModel?
            if (client != null && client.internal) {
                return false
            }
        }

        return true
    }
}

/* The name the time entry injector takes it by. */
typealias TimeEntryEditPresenter2 = TimeEntryEditPresenterImpl
