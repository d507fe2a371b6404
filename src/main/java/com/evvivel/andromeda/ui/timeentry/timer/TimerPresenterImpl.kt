/*
 * Drives a timer details screen: construction reads a default client from preferences, then
 * registers the presenter with the view and as the timer repository's error listener. Timers
 * arrive through setTimers and showTimers. A projectId of 0 starts a new timer on the server.
 * Otherwise the list is bound to the view and copied once into originalTimers. Client, project,
 * task and note edits are written onto every timer in the list, and saveIfChanged compares against
 * that snapshot before performTimerUpdate resolves project and service ids on IO coroutines and
 * sends the list to timerRepository.updateTimeEntries. processBillable keeps the billable switch
 * and the local billable flag in step with billed state, project type and the client's internal
 * flag.
 */
package com.evvivel.andromeda.ui.timeentry.timer

import android.content.Context
import androidx.annotation.StringRes
import app.format.Logger
import app.di.DependencyProvider
import app.analytics.events.FeatureArea
import app.mapping.DateFormats
import app.net.response.ListResultCallbacks
import app.net.response.ResultCallbacks
import com.evvivel.andromeda.R
import com.evvivel.andromeda.global.EvviVelApplication
import com.evvivel.andromeda.ui.timeentry.common.ClientListView
import com.evvivel.andromeda.util.AppUtils
import com.evvivel.andromeda.util.NetworkUtils
import com.evvivel.core_db.model.ClientModel
import com.evvivel.core_db.model.ProjectModel
import com.evvivel.core_db.model.TaskModel
import com.evvivel.core_db.model.TimeEntryModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import org.joda.time.DateTime
import org.joda.time.Interval
import org.joda.time.Period
import java.math.BigDecimal
import retrofit2.Response
import java.util.ArrayList
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume

/**
 * Concrete presenter for time tracking
 */
class TimerPresenterImpl(context: Context, view: TimerDetailsView, projectId: Int)
    : BaseTimerPresenter(), TimerPresenter {

    /**
     * Nullable so onViewDestroyed can drop it; every call goes through ?. and becomes a no-op
     * after destruction, including calls from coroutines that finish late.
     */
    private var view: TimerDetailsView? = view
    /**
     * Latest text from onSearchTextChanged; while null, performTimerUpdate keeps each timer's own
     * note.
     */
    private var notes: String? = null
    /**
     * Note of the first timer as of the last non-empty showTimers; onTimerAction compares notes
     * against it.
     */
    private var savedNotes: String? = null
    /**
     * Copied from the first timer; when true processBillable forces the switch on and disabled,
     * and hidePauseButton shows the discard prompt.
     */
    private var billed = false
    /**
     * Set by onClientsCleared and never reset here; once true, performOrNotify stops sending
     * updates and only sets the color.
     */
    private var deleting = false
    /**
     * Filled only once, from the first showTimers call that reaches the non-zero projectId branch,
     * using the copy constructor; hasUnsavedChanges compares with list equality, so the result
     * depends on TimeEntryModel.equals.
     */
    private var originalTimers: MutableList<TimeEntryModel> = ArrayList()
    /**
     * Current billable choice that performTimerUpdate writes to every timer; forced to false by
     * processBillable when billing is not allowed.
     */
    private var billable = true
    /**
     * Value billable had before the last showTimers overwrote it; a difference from billable
     * counts as an unsaved change.
     */
    private var wasBillable = true

    /**
     * Context, projectId and view are assigned before injection and before the preference read,
     * and the presenter hands itself to the view only after the default client is set.
     */
    init {
        setContext(context)
        this.projectId = projectId
        setView(view)
        DependencyProvider.client.inject(this)
        defaultClient = AppUtils.clientFromPreferences(sharedPreferences,
                resources.getString(R.string.internal_prefix))
        view.onResult(this)
        timerRepository.setTimerErrorListener(this)
    }

    /**
     * Builds a running, unlogged, non-billable timer that starts now with zero duration; inside
     * apply, billable, billed and isTimerRunning resolve to the model's properties, not the
     * presenter's fields.
     */
    private fun createNewTimer(): TimeEntryModel {
        return TimeEntryModel().apply {
            startedAt = Date()
            isLogged = false
            isActive = true
            billable = false
            billed = false
            isTimerRunning = true
            duration = BigDecimal.ZERO
            view?.setRunning(isTimerRunning)
        }
    }

    /**
     * False only when the first timer has a client marked internal; with no timers or no client
     * the null falls back to false, so billing is allowed.
     */
    private fun isBillableAllowed(): Boolean {
        return !(getTimers().firstOrNull()?.client?.internal ?: false)
    }

    fun showError(@StringRes messageId: Int) {
        view?.showMessage(messageId)
    }

    /**
     * With neither a project id nor a title it goes to hideTimer, which passes the current client
     * id to the view; otherwise the view shows progress.
     */
    override fun showStartButton() {
        if (project.id == null && project.title.isNullOrEmpty()) {
            hideTimer()
        } else {
            view?.showProgress()
        }
    }

    override fun showStopButton() {
        view?.setClientId(project.id)
    }

    override fun hideTimer() {
        view?.setDuration(currentClient?.id)
    }

    override fun onTimersEmpty() {
        showErrorAndQuit(R.string.timer_already_completed)
    }

    /**
     * The first timer's note, billable and billed flags become presenter state; an empty list only
     * resets billable to true.
     */
    override fun showTimers(timers: MutableList<TimeEntryModel>) {

        if (timers.isNotEmpty()) {
            val timer = timers[0]
            savedNotes = timer.note
            wasBillable = billable
            billable = timer.billable
            billed = timer.billed
            view?.setTitle(timer.note)
        } else {
            billable = true
        }

        // A projectId of 0 means no timer exists yet, so a new one is started instead of binding
        // the given list.
        if (projectId == 0) {
            createTimeEntry()
        } else {
            updateTimeEntries(timers)
            onTimersChanged(timers)

            getTimers().firstOrNull()?.run {
                bindProjectFields(this)
                loadTaskName(this)
            }

            if (originalTimers.isEmpty()) {
                getTimers().forEach { timer ->
                    originalTimers.add(TimeEntryModel(timer))
                }
            }

            // Seconds become milliseconds for the Joda Period, e.g. 3725 s gives 3,725,000 ms,
            // which the formatter prints as 1 h 2 min 5 s.
            val millis = Period(TimeUnit.SECONDS.toMillis(getSecondsLogged()))
            val formattedDuration = DateFormats
                    .hoursMinutesSecondsFormatter(resources)
                    .print(millis)
            val dialogTitle = getFirstStartedText()
            view?.showError(formattedDuration, dialogTitle)

            processBillable()
        }
    }

    // apply edited notes to all timers before the base action
    override fun onTimerAction() {
        // With savedNotes set, a change means notes differs from it; with savedNotes null, any
        // typed text counts, e.g. null versus "x" gives true.
        val notesChanged = savedNotes?.let {
            it != notes
        } ?: run {
            notes != null
        }
        if (notesChanged) {
            getTimers().forEach { timer -> timer.note = notes }
        }
        super.onTimerAction()
    }

    /**
     * With unsaved changes and at least one timer, the running duration is cleared and an update
     * is sent that sets color 0 on success; otherwise only color 0 is set.
     */
    override fun showErrorState() {
        if (hasUnsavedChanges() && getTimers().isNotEmpty()) {
            clearRunningDuration()
            performOrNotify(0)
        } else {
            view?.setColor(0)
        }
    }

    /**
     * An empty title clears project and client on the first timer, which assumes the list is not
     * empty, and saves.
     */
    override fun showProject(project: ProjectModel) {
        if (project.title.isNullOrEmpty()) {
            resetProjectAndClient(getTimers()[0])
            saveIfChanged()
        } else {
            // Runs in order: resolve the id by name, base handling, then copy the presenter's
            // project id (not the argument's), or -1 when null, onto every timer, then refresh
            // billing and save.
            launch {
                selectProjectIfAlreadyExists(project)
                super.showProject(project)
                if (getTimers().isNotEmpty()) {
                    getTimers().forEach {
                        it.projectId = this@TimerPresenterImpl.project.id ?: -1
                    }
                    val timer = getTimers()[0]
                    setTimeEntryClientByProject(timer)
                    loadTaskName(timer)
                }
                processBillable()
                saveIfChanged()
            }
        }
    }

    /**
     * Acts only for a project that has a title but no id; a name match in the repository copies
     * its id onto the passed object.
     */
    private suspend fun selectProjectIfAlreadyExists(project: ProjectModel) {
        if (project.id != null) return
        project.title ?: return

        projectRepository.loadProjectByName(project.title as String, this)?.let {
            project.id = it.id
        }
    }

    /**
     * Checks run in order and the first failure shows its message. A project counts as ready when
     * it has no title, or when it has a title and the user may create projects or it has a
     * positive id. Example: title "Design", id null, no create permission gives -1 > 0 false, so
     * the project-creation message appears unless the network or client check failed first.
     */
    override fun showNoTimers() {
        val isTimerAllowed = NetworkUtils.isNetworkAvailable(EvviVelApplication.instance)
        val isClientSelected = currentClient != null
        val isProjectReady = project.title.isNullOrEmpty() || (project.title?.isNotEmpty() == true
                && (abilitiesManager.canCreateProjects() || (project.id ?: -1) > 0))
        val isTaskReady = taskName.isNullOrEmpty() || (taskName?.isNotEmpty() == true
                && (abilitiesManager.canCreateServices() || (taskId ?: -1) > 0))

        when {
            !isTimerAllowed -> {
                view?.showMessage(R.string.error_action_failed_no_network)
            }
            !isClientSelected -> {
                view?.showMessage(R.string.timer_please_select_client)
            }
            !isProjectReady -> {
                view?.showMessage(R.string.timer_project_creation_denied)
            }
            !isTaskReady -> {
                view?.showMessage(R.string.timer_service_creation_denied)
            }
            getTimers().isNotEmpty() -> {
                view?.showDialog()
            }
            else -> {
                view?.showMessage(R.string.error_generic_error_message)
            }
        }
    }

    /**
     * After the base stores the list, the first timer's start time, formatted as date and time,
     * goes to the view's notes; nothing is shown when the context is null.
     */
    override fun setTimers(timers: MutableList<TimeEntryModel>) {
        super.setTimers(timers)
        if (getTimers().isNotEmpty()) {
            getContext()?.let { context ->
                val dateTime = DateTime(getTimers()[0].startedAt)
                val noteText = DateFormats.dateTimeFormatter(context).print(dateTime)
                view?.setNotes(noteText)
            }
        }
    }

    override fun showPauseButton() {
        getTimers().firstOrNull()?.let { resetProjectAndClient(it) }
    }

    override fun hidePauseButton() {
        if (billed) {
            view?.showDiscardPrompt()
        }
    }

    /**
     * A null client is written to every timer as well, with the internal flag falling back to
     * false; billing is then recomputed and changes are saved.
     */
    override fun onClientSelected(client: ClientModel?) {
        currentClient = client
        getTimers().forEach {
            it.setClient(client)
            it.internal = client?.internal ?: false
        }

        val currentTimer = getTimers().firstOrNull()
        currentTimer?.let {
            bindProjectFields(currentTimer)
        }

        super.onClientSelected(client)

        processBillable()

        saveIfChanged()
    }

    override fun onClientsCleared() {
        // Set before the id check, so saves stay suppressed even when no delete request is sent.
        deleting = true
        // projectId holds the server timer id assigned in createTimeEntry; 0 means no timer was
        // created.
        if (projectId == 0) {
            Logger.e("TimerPresenter", "timerID is required.")
            return
        }

        timerRepository.deleteTimer(projectId, ResultCallbacks<Response<Unit>>())
        view?.setColor(0)
    }

    /**
     * The note is applied to the timers immediately and kept in notes, so performTimerUpdate and
     * onTimerAction see the same text.
     */
    override fun onSearchTextChanged(searchText: String) {
        getTimers().forEach { it.note = searchText }
        notes = searchText
    }

    override fun onMoreClicked() {
        view?.showEmptyState()
    }

    /**
     * Clears the task on the presenter and the service id on every timer.
     */
    override fun showTimerDialog() {
        taskId = null
        taskName = null
        getTimers().forEach { it.serviceId = null }
        view?.showMessage("")
    }

    override fun getClientView(): ClientListView<*>? {
        return view
    }

    override fun showEmpty() {
        showErrorAndQuit(R.string.timer_already_logged)
    }

    override fun showContent() {
        getTimers().clear()
        // -1 rather than 0, so the next showTimers takes the bind path instead of starting another
        // timer.
        projectId = -1
        loadTimers(true)
        showError(R.string.timer_already_running)
    }

    /**
     * With no task id and no task name it goes to showStopButton; otherwise the view asks the user
     * to confirm the change.
     */
    override fun clearTimer() {
        if (taskId == null && taskName.isNullOrEmpty()) {
            showStopButton()
        } else {
            view?.confirmServiceChange()
        }
    }

    /**
     * Only the last timer gets a recomputed duration, in whole seconds, and only while running,
     * e.g. 10:00:00 to 10:05:30 gives 330. last() throws on an empty list. Every timer is then
     * marked stopped and logged, and performOrNotify(-1) saves.
     */
    override fun refreshTimerView() {
        val now = DateTime.now()
        getTimers().last().run {
            if (isTimerRunning) {
                val startDate = DateTime(startedAt)
                val duration = Interval(startDate, now).toDuration()
                this.duration = BigDecimal(duration.standardSeconds)
            }
        }
        getTimers().forEach {
            it.isTimerRunning = false
            it.isLogged = true
            it.internal = currentClient?.internal ?: false
        }
        performOrNotify(-1)
    }

    /**
     * A null taskId is stored on the timers as service id -1.
     */
    override fun onTaskSelected(task: TaskModel) {
        taskName = task.name
        taskId = task.taskId
        getTimers().forEach { it.serviceId = taskId ?: -1 }
        saveIfChanged()
    }

    override fun setLoading(loading: Boolean) {
        showErrorAndQuit(R.string.timer_already_discarded)
    }

    /**
     * The discard-changes dialog appears only with network available and when the first timer
     * already has an id.
     */
    override fun onViewReady() {
        if (!NetworkUtils.isNetworkAvailable(EvviVelApplication.instance)) {
            view?.showMessage(R.string.error_action_failed_no_network)
        } else {
            if (getTimers().isNotEmpty() && getTimers()[0].id != null) {
                view?.showDiscardChangesDialog()
            }
        }
    }

    override fun onViewDestroyed() {
        super.onViewDestroyed()
        view = null
    }

    /**
     * Requires at least one timer; the client is cleared and saved first, then project and client
     * are reset and the project fields are bound again.
     */
    override fun onClientPillClicked() {
        onClientSelected(null)
        resetProjectAndClient(getTimers()[0])
        bindProjectFields(getTimers()[0])
        super.onClientPillClicked()
    }

    override fun setPaused(paused: Boolean) {
        billable = paused
    }

    /**
     * Touches only the last timer, and only while it runs; it runs before each update sent through
     * showErrorState or saveIfChanged.
     */
    private fun clearRunningDuration() {
        getTimers().last().run {
            if (isTimerRunning) {
                duration = null
            }
        }
    }

    private fun updateBillableSwitch(billable: Boolean, enabled: Boolean) {
        view?.run {
            // Switched to the main dispatcher because processBillable calls this from a coroutine
            // whose dispatcher is not set here.
            launch(Dispatchers.Main) {
                setBillable(billable)
                setEnabled(enabled)
            }
        }
    }

    /**
     * With no project id billing is allowed; otherwise it is refused only when the repository's
     * type name equals "fixed_price".
     */
    private suspend fun isProjectAllowBillable(): Boolean {
        val projectId = project.id ?: return true
        val projectType = projectRepository.getProjectTypeName(projectId, this)
        return projectType != "fixed_price"
    }

    /**
     * Billed entries force billable on with the switch disabled. Otherwise billable is allowed
     * only if the project is not fixed price and the client is not internal. If it is not allowed,
     * the local flag is also forced to false, so the next save sends non-billable.
     */
    private fun processBillable() = launch {
        if (billed) {
            updateBillableSwitch(billable = true, enabled = false)
        } else if (isProjectAllowBillable() && isBillableAllowed()) {
            // Billable and enabled
            updateBillableSwitch(billable = billable, enabled = true)
        } else {
            // Not billable and disabled
            updateBillableSwitch(false, false)
            billable = false
        }
    }

    /**
     * The color is applied after a successful update when one is sent; when deleting or with no
     * timers it is set at once.
     */
    private fun performOrNotify(color: Int) {
        // save pending changes first unless the timer is being deleted
        if (!deleting && getTimers().isNotEmpty()) {
            performTimerUpdate(color)
        } else {
            view?.setColor(color)
        }
    }


    private fun createTimeEntry() {
        val timer = createNewTimer()
        timerRepository.startTimer(timer, ResultCallbacks<TimeEntryModel>().apply {
            // On success the server timer id is stored in projectId, the entry is added only if
            // the list does not already contain an equal one, and the view and billing are
            // refreshed; no failure handler is set here.
            setSuccess { timeEntry ->
                timeEntry.timerId?.let { timerId ->
                    projectId = timerId
                }

                analyticsDispatcher.trackSaveTap(
                    FeatureArea.TIME_ENTRY.label,
                    timeEntry.id,
                    meManager.cachedMe
                )

                if (!getTimers().contains(timeEntry)) {
                    getTimers().add(timeEntry)
                }

                updateTimeEntries(getTimers())
                onTimersChanged(getTimers())
                processBillable()
            }
        })
    }

    private fun performTimerUpdate(color: Int?) {
        launch {
            // Projects are resolved before services because processServices links the task to the
            // resolved project id; the first timer supplies the client and project data for both.
            val timeEntry=getTimers()[0]
            val loadedProjectId = processProjects(timeEntry)

            val serviceId = processServices(loadedProjectId)

            // apply the resolved ids and edited fields to all getTimers()
            getTimers().forEach { timer ->
                timer.serviceId = serviceId
                timer.setClient(currentClient)
                timer.note = notes ?: timer.note
                timer.billable = billable
                timer.projectId = loadedProjectId
            }

            // Uses the project id just written to the first timer; skipped when that timer has no
            // client.
            val client = timeEntry.client
            if (client != null) {
                projectRepository.associateClientWithProject(
                    timeEntry.projectId,
                    client.internal,
                    timeEntry.clientId,
                    this
                )
            }

            val callback = ListResultCallbacks<TimeEntryModel>().apply {
                // The returned list replaces the timers through onTimersChanged, with null
                // becoming an empty list; a null color leaves the view untouched, as on the
                // saveIfChanged path.
                setListPageSuccess { timeEntries ->
                    onTimersChanged(timeEntries?.toMutableList() ?: ArrayList())
                    color?.let { view?.setColor(it) }
                }
            }
            timerRepository.updateTimeEntries(getTimers(), callback)
        }
    }

    /**
     * Bridges an IO coroutine into a suspend result. The project is kept when shouldKeepProject
     * allows it; otherwise a titled project is resolved through the repository using the client
     * id, the stored business rate string (default "0") and the internal flag. With neither, the
     * timer is left alone and the current, possibly null, id is returned.
     */
    private suspend fun processProjects(timeEntry: TimeEntryModel): Int? = suspendCancellableCoroutine { continuation ->
        launch(Dispatchers.IO) {
            val loadedProject = project.id?.let { projectRepository.loadProjectFromDb(it, this) }

            if (shouldKeepProject(timeEntry, loadedProject)) {
                // carry project over
                timeEntry.projectId = project.id
            } else if (project.title != null) {
                val clientId = timeEntry.clientId
                val rate = sharedPreferences.getString(
                    "CURRENT_BUSINESS_RATE", "0"
                )
                val isInternal = (timeEntry.client?.internal ?: false)

                val loadedId = projectRepository.resolveProjectId(
                    project, clientId, rate, isInternal, this
                )

                project.id = loadedId

                timeEntry.projectId = project.id
            }

            continuation.resume(project.id)
        }
    }

    /**
     * Looks up the task name in the cache; a miss with a non-empty name creates the service, and a
     * miss with an empty name leaves taskId as it was. The task is linked to the project only when
     * both ids and a non-empty name exist, and taskId is resumed either way.
     */
    private suspend fun processServices(loadedProjectId: Int?): Int? = suspendCancellableCoroutine { continuation ->
        launch(Dispatchers.IO) {
            // If the user did not select, they may have typed in a new one
            val loadedTask = taskRepository.getTaskByNameFromCache(taskName, this)
            if (loadedTask == null) {
                val taskNameValue = taskName
                if (taskNameValue.isNullOrEmpty()) {
                    // can't create empty tasks
                } else {
                    taskId = taskRepository.createServiceAndGetId(taskNameValue)
                }
            } else {
                taskId = loadedTask.taskId
            }

            if (taskId != null && loadedProjectId != null) {
                val taskNameValue = taskName

                if (!taskNameValue.isNullOrEmpty()) {
                    projectRepository.updateProjectWithTask(
                        taskId as Int,
                        taskNameValue,
                        loadedProjectId,
                        this
                    )
                }
            }

            continuation.resume(taskId)
        }
    }

    /**
     * The delayed call runs in the presenter's scope; if the view was destroyed within the 1500
     * ms, it is skipped.
     */
    private fun showErrorAndQuit(@StringRes errorRes: Int) {
        showError(errorRes)
        // wait a bit to show the error then finish to close the dialog
        launch {
            delay(1500)
            view?.setColor(0)
        }
    }

    override fun showError() {
        showErrorAndQuit(R.string.error_generic_error_message)
    }

    private fun hasUnsavedChanges(): Boolean {
        // Either an edited timer list or a billable flip counts as a change.
        return getTimers() != originalTimers || (billable != wasBillable)
    }

    private fun saveIfChanged() {
        if (hasUnsavedChanges() && getTimers().isNotEmpty()) {
            // An id of exactly 0 stops the save, while a null id still goes through to the update.
            if (getTimers()[0].id == 0) {
                return
            }
            clearRunningDuration()
            performTimerUpdate(null)
        }
    }
}

/* The name the time entry injector takes it by. */
typealias TimerPresenter2 = TimerPresenterImpl
