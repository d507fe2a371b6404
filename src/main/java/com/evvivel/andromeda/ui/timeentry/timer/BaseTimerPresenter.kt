/*
 * Drives a timer screen by loading the timer entries from TimerRepository, showing their total
 * logged time once a second, and polling the server to reload when the running state or timer id
 * no longer match. Ticks run as coroutines on the main dispatcher under a Job that onViewDestroyed
 * cancels and getCoroutineJob recreates on next use. Pause and resume go through the repository,
 * or are retried on a delay while ApiRequestManager still has queued jobs. Subclasses decide how
 * timers and the empty case are shown, and results reach the screen only after setView and
 * setContext have been called.
 */
package com.evvivel.andromeda.ui.timeentry.timer

import android.content.Context
import android.os.Handler
import app.abilities.MeManager
import app.analytics.AnalyticsTracker
import api.request.ApiRequestManager
import app.net.response.ListResultCallbacks
import app.net.response.ResultCallbacks
import app.invoice.repository.TimerRepository
import app.mapping.DateFormats
import app.sync.callbacks.ViewState
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.timeentry.common.BaseTimeEntryPresenter
import com.evvivel.andromeda.util.AppUtils
import com.evvivel.core_db.model.ClientModel
import com.evvivel.core_db.model.TimeEntryModel
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.joda.time.DateTime
import org.joda.time.Interval
import org.joda.time.Period
import org.joda.time.format.PeriodFormatter
import retrofit2.HttpException
import java.util.concurrent.TimeUnit

abstract class BaseTimerPresenter : BaseTimeEntryPresenter(), TimerPresenterContract, ViewState, CoroutineScope {

    lateinit var apiRequestManager: ApiRequestManager

    lateinit var meManager: MeManager

    lateinit var timerRepository: TimerRepository

    lateinit var analyticsDispatcher: AnalyticsTracker

    /**
     * Both stay null until set by a subclass; every view call is null-safe, so updates made before
     * setView or after onViewDestroyed are dropped.
     */
    private var view: TimerView<*>? = null
    private var context: Context? = null


    /**
     * Zero means no timer is known; onTimerAction does nothing while it is zero, and
     * updateTimeEntries sets it from the first entry's timerId.
     */
    protected var projectId: Int = 0

    private var timerJob: Job? = null

    private var timers: MutableList<TimeEntryModel> = ArrayList()

    /**
     * Stays empty until a non-empty list arrives while a context is set; it then holds the first
     * entry's start time, formatted.
     */
    private var firstStartedText = ""

    // Delay before the first refresh of the timers from the server.
    private val refreshInterval = TimeUnit.MINUTES.toMillis(5)

    // Delay between later refreshes of the timers from the server.
    private val refreshRate = TimeUnit.MINUTES.toMillis(10)
    /**
     * The first poll is due five minutes after construction, and each poll or failed request moves
     * it ten minutes past that moment.
     */
    private var nextRefreshTime: Long = System.currentTimeMillis() + refreshInterval

    /**
     * Offline pause/resume handling. While a resume is pending, the button action is retried after PAUSE_DELAY_MS;
     * once MAX_TIMER_IDLE has passed, the progress is hidden and the pending resume is dropped.
     */
    private val PAUSE_DELAY_MS = 1500L
    private val MAX_TIMER_IDLE = TimeUnit.MINUTES.toMillis(2)
    private var pauseEndTime: Long = 0
    private var resumePending = false

    override fun start() {
        super.start()
        // Passing true also loads the first entry's client and the client list.
        loadTimers(true)
    }

    override fun onViewDestroyed() {
        // Cancelling the shared Job also stops the tick coroutine and any pending offline retry.
        cancelCoroutineJob()
        view = null
    }

    /**
     * Every launch in this class runs on the main thread; if the Job was cancelled and cleared, a
     * new one is created here.
     */
    override val coroutineContext: CoroutineContext
        get() {
            val job = getCoroutineJob()
            return Dispatchers.Main + job!!
        }

    private var coroutineJob: Job? = Job()

    protected fun setContext(context: Context?) {
        this.context = context
    }

    /**
     * The running flag comes from the last entry, while the start text and the client come from
     * the first.
     */
    protected open fun setTimers(timers: MutableList<TimeEntryModel>) {
        this.timers = timers

        if (!timers.isEmpty()) {
            val first = timers[0]
            val last = timers[timers.size - 1]

            val start = DateTime(first.startedAt)

            view?.setRunning(last.isTimerRunning ?: false)

            // If no context is set, the previously formatted text is kept.
            firstStartedText = context?.let { DateFormats.dateTimeFormatter(it).print(start) } ?:
                    firstStartedText

            scheduleNextTick()

            // The client is replaced when either side is missing or the ids differ; internal
            // entries use the client built from preferences instead of the entry's own.
            if (currentClient == null || first.client == null || currentClient?.id != first.client?.id) {
                val client = if (first.internal)
                    AppUtils.clientFromPreferences(sharedPreferences, resources.getString(R.string.internal_prefix))
                else
                    first.client
                currentClient = client
            }

            view?.showClientDetails(currentClient)

        }

        // Runs even for an empty list, so the view then shows zero elapsed time.
        updateElapsedText()
    }

    protected fun getFirstStartedText() = firstStartedText

    override fun showError() {
        // do nothing
    }

    override fun showContent() {
        // do nothing
    }

    abstract fun showTimers(timers: MutableList<TimeEntryModel>)

    abstract fun onTimersEmpty()

    protected fun setView(view: TimerView<*>?) {
        this.view = view
    }

    protected fun getSecondsLogged(): Long {
        return computeSecondsLogged()
    }

    /**
     * Sums each entry's stored duration (null counts as 0) and, if the last entry is running and
     * started in the past, adds the seconds from its start to now; durations 60 and 120 with the
     * last started 30 seconds ago give 210.
     */
    private fun computeSecondsLogged(): Long {
        if (timers.isEmpty()) {
            return 0
        }
        val last = timers[timers.size - 1]

        var totalSeconds = 0
        for (timer in timers) {
            totalSeconds += timer.duration?.toInt() ?: 0
        }

        if (last.isTimerRunning == true) {
            val startTime = DateTime(last.startedAt)
            if (startTime.isBeforeNow) {
                val duration = Interval(startTime, DateTime.now()).toDuration()
                totalSeconds += duration.toStandardSeconds().seconds
            }
        }
        return totalSeconds.toLong()
    }

    private fun updateElapsedText() {
        val formatter = createPeriodFormatter(getSecondsLogged())
        // The logged seconds are turned into milliseconds for a Period and printed with the
        // formatter, together with the first start text.
        view?.showError(formatter.print(Period(TimeUnit.SECONDS.toMillis(getSecondsLogged()))), firstStartedText)
    }

    protected open fun createPeriodFormatter(seconds: Long): PeriodFormatter {
        return DateFormats.hoursMinutesSecondsFormatter(resources)
    }

    protected fun getContext(): Context? {
        return context
    }

    protected fun getView(): TimerView<*>? {
        return view
    }

    private fun isMissingTimer(timeEntry: TimeEntryModel?, projectId: Int): Boolean {
        return timeEntry == null && projectId != 0
    }

    private fun isRunningStateChanged(timeEntry: TimeEntryModel?, running: Boolean): Boolean {
        return timeEntry != null && timeEntry.isTimerRunning != running
    }

    private fun hasDifferentId(timeEntry: TimeEntryModel?, projectId: Int): Boolean {
        return timeEntry != null && timeEntry.id != projectId
    }

    /**
     * True when a project id is set but no entry came back, the entry's running flag differs from
     * the local one, or its id differs from projectId; with projectId 42 and an entry of id 42
     * that runs while the local timer is stopped, a reload follows.
     */
    private fun needsTimerRefresh(timeEntry: TimeEntryModel?, runningTimer: Boolean): Boolean {
        return isMissingTimer(timeEntry, projectId) || isRunningStateChanged(timeEntry, runningTimer) || hasDifferentId(timeEntry, projectId)
    }

    protected fun getTimerJob(): Job? {
        return timerJob
    }

    protected fun getTimers(): MutableList<TimeEntryModel> {
        return timers
    }

    protected fun loadTimers(getClients: Boolean) {
        // The button shows the stopped state until the request returns and the view hides
        // progress.
        disableTimerButton()
        timerRepository.getTimers(this, ResultCallbacks<MutableList<TimeEntryModel>>().apply {
            onSuccess { timeEntries ->
                showTimers(timeEntries as MutableList<TimeEntryModel>)
                if (getClients) {
                    loadClientForTimers(timeEntries)
                }
                getView()?.apply {
                    hideProgress()
                    setLoading(timeEntries.isNotEmpty())
                }
            }
        })
        // Ticking starts right away and does not wait for the request.
        scheduleNextTick()
    }

    protected fun updateTimeEntries(timeEntries: MutableList<TimeEntryModel>) {
        timers = timeEntries
        if (timeEntries.isNotEmpty()) {
            timeEntries[0].timerId?.run { projectId = this }
        }
    }

    private fun refreshTimersFromServer() {
        // The local running state is captured before the request so the server's answer can be
        // compared against it.
        val runningTimer = if (timers.isEmpty()) false else timers[timers.size - 1].isTimerRunning ?: false

        // With no active business no request is made; the poll is only pushed back.
        if (meManager.activeBusinessId == null) {
            nextRefreshTime = System.currentTimeMillis() + refreshRate
            return
        }

        timerRepository.getTimers(this, ResultCallbacks<MutableList<TimeEntryModel>>().apply {
            onSuccess { entries ->
                if (entries.isNotEmpty() && needsTimerRefresh(entries[0], runningTimer)) {
                    // Reloads without fetching clients again.
                    loadTimers(false)
                }
            }

            onHttpError { _: HttpException? ->
                nextRefreshTime = System.currentTimeMillis() + refreshRate
            }

            onHttpException {
                nextRefreshTime = System.currentTimeMillis() + refreshRate
            }

            onError {
                nextRefreshTime = System.currentTimeMillis() + refreshRate
            }
        })
    }

    protected open fun scheduleNextTick() {
        scheduleTick(1L)
    }

    /**
     * Each call replaces timerJob, so cancelling timerJob stops only the most recently scheduled
     * tick.
     */
    protected fun scheduleTick(delaySeconds: Long) {
        timerJob = launch {
            if (isActive) {
                delay(TimeUnit.SECONDS.toMillis(delaySeconds))
                withContext(Dispatchers.Main) {
                    onTick()
                }
            }
        }
    }

    private fun onTick() {
        // Ticking ends once the view is gone or reports it is not running; a later setTimers or
        // loadTimers schedules it again.
        if (view == null || view?.isRunning() != true) {
            timerJob?.cancel()
            return
        }
        updateElapsedText()
        // The next tick is scheduled before polling so a slow server response does not delay the
        // elapsed display.
        scheduleNextTick()

        if (System.currentTimeMillis() > nextRefreshTime) {
            nextRefreshTime = System.currentTimeMillis() + refreshRate
            refreshTimersFromServer()
        }

        if (System.currentTimeMillis() > pauseEndTime && resumePending) {
            view?.hideProgress()
            resumePending = false
        }
    }

    private fun cancelCoroutineJob() {
        getCoroutineJob()?.cancel()
        coroutineJob = null
    }

    private fun getCoroutineJob(): Job? {
        if (coroutineJob == null) {
            coroutineJob = Job()
        }
        return coroutineJob
    }

    override fun onTimerAction() {
        // Acts only when a view is attached, it reports running and a project id is known.
        if (view == null || view?.isRunning() != true || projectId == 0) return

        // Queued request jobs are taken to mean the device is offline.
        val offlineMode = apiRequestManager.hasJobs()
        disableTimerButton()
        if (!offlineMode) {
            timerRepository.setPauseOrResumeTimer(timers, projectId, this, ListResultCallbacks<TimeEntryModel>().apply {
                onSuccess {
                    // A single returned entry is appended to the current list, whereas a page
                    // replaces the list.
                    val timers = getTimers()

                    timers.add(it)

                    onTimersLoaded(timers)
                }

                onListPageSuccess { timers ->
                    onTimersLoaded(timers as MutableList<TimeEntryModel>)
                }
            })
        } else {
            launch(Dispatchers.Main) {
                // Marks a resume as pending for at most two minutes; onTick drops it and hides
                // progress after that.
                pauseEndTime = System.currentTimeMillis() + MAX_TIMER_IDLE
                resumePending = true

                delay(PAUSE_DELAY_MS)

                // Since the resume is still pending, this calls onTimerAction again, which offline
                // schedules another delayed check.
                checkPauseState()
            }
        }
    }

    private fun onTimersLoaded(timeEntries: MutableList<TimeEntryModel>) {
        setTimers(timeEntries)
        updateTimeEntries(timeEntries)
        onTimersChanged(timeEntries)
        // Posts to the calling thread's looper, so this must run on a thread with one, as the
        // main-thread callbacks here do.
        Handler().postDelayed({ checkPauseState() }, MAX_TIMER_IDLE)

        view?.hideProgress()
    }

    private fun checkPauseState() {
        if (resumePending) {
            onTimerAction()
            resumePending = false
        } else {
            view?.hideProgress()
        }
    }

    /**
     * An empty list ends ticking and lets the subclass show the empty state; otherwise the list is
     * applied as in setTimers.
     */
    protected fun onTimersChanged(timeEntries: MutableList<TimeEntryModel>) {
        if (timeEntries.isEmpty()) {
            onTimersEmpty()
            timerJob?.cancel()
        } else {
            setTimers(timeEntries)
        }
    }

    private fun disableTimerButton() {
        launch(Dispatchers.Main) {
            getView()?.showTimerStopped()
        }
    }

    private fun addInternalClient(list: MutableList<ClientModel>) {
        val clients = mutableListOf<ClientModel>()

        val internalClient = AppUtils.clientFromPreferences(sharedPreferences, resources.getString(R.string.internal_prefix))

        clients.add(internalClient)
        clients.addAll(list)

        // The internal client from preferences is always listed first, ahead of the fetched
        // clients.
        publishClients(clients)
    }

    private fun publishClients(clients: List<ClientModel>) {
        view?.showClients(clients)
        // Re-selects whatever currentClient holds at this moment.
        onClientSelected(currentClient)
    }

    private fun loadClientForTimers(timeEntries: List<TimeEntryModel>) {
        // Only the first entry's client id is used, and no request is made when it is null.
        val clientId = if (timeEntries.isNotEmpty()) timeEntries[0].clientId else null
        clientId?.also {
            clientRepository.getClient(it, this, ResultCallbacks<ClientModel>().apply {
                onSuccess { client: ClientModel? ->
                    if (client != null && client.visState == 0) {
                        timeEntries.forEach { it.setClient(client) }
                        currentClient = client
                    }
                }
            })
        }

        // Runs whether or not a client id was found; nothing orders this request against the
        // single-client one.
        clientRepository.getClients(ResultCallbacks<List<ClientModel>>().apply {
            onSuccess { list: List<ClientModel>? ->
                list?.also { addInternalClient(it as MutableList<ClientModel>) }
            }
        }, this)
    }
}
