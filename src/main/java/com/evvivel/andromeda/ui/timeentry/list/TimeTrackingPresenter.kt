/*
 * Keeps the date the time-tracking screen shows and decides whether onboarding appears. On
 * construction it hands itself to the view. When the date changes, by one day or to a given date,
 * it updates the view's label, records the date in the session manager and clears the repository's
 * sync timestamps. Day stepping then also asks the view to show that date. Repository checks run
 * as coroutines on the main dispatcher, under a job that onStop cancels and the next use replaces.
 */
package com.evvivel.andromeda.ui.timeentry.list

import android.content.Context
import android.content.res.Resources
import app.abilities.SessionManager
import app.mapping.DateFormats
import app.invoice.repository.TimeEntryRepository
import app.di.DependencyProvider
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.joda.time.DateTime
import java.util.Calendar
import java.util.Date
import kotlin.coroutines.CoroutineContext

class TimeTrackingPresenter(
    context: Context,
    private var view: TimeTrackingView?,
    private var currentDate: DateTime,
    private var listener: VisibilityListener?
) : TimeTrackingPresenterContract, CoroutineScope {

    @Inject
    lateinit var timeEntryRepository: TimeEntryRepository

    @Inject
    lateinit var sessionManager: SessionManager

    @Inject
    lateinit var resources: Resources

    // Cleared in onStop; a fresh job is handed out while it is unset.
    private var job: Job? = Job()
        get() = field ?: Job().also { field = it }

    init {
        // Gives the view its presenter before injection runs, so the injected fields are still
        // unset during this call.
        view?.onResult(this)

        DependencyProvider.client.inject(this)
    }

    /**
     * Combines the main dispatcher with the current job. The job getter supplies a new job after
     * onStop, so coroutines launched after a restart do not start out cancelled.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job!!

    /**
     * Visible means the repository has no time entries at all. The listener and the view receive
     * the same flag.
     */
    private fun notifyVisibility(visible: Boolean) {
        listener?.onVisibilityChanged(visible)
        view?.setOnboardingVisible(visible)
    }

    /**
     * setDate updates the label and the session. showDate then moves the pager, and selecting the
     * new page reports the date back through setDate.
     */
    override fun nextDay() {
        currentDate = currentDate.plusDays(1)
        setDate(currentDate)
        view?.showDate(currentDate)
    }

    override fun setDate(dateTimeNew: DateTime) {
        currentDate = dateTimeNew
        view?.apply {
            setTodayText(DateFormats.shortDateLabel(currentDate, resources))
        }
        sessionManager.setTimeTrackingDate(dateTimeNew)
        timeEntryRepository.clearSyncTimestamps()
    }

    override fun previousDay() {
        currentDate = currentDate.minusDays(1)
        setDate(currentDate)
        view?.showDate(currentDate)
    }

    fun onRefresh() {
        launch {
            // Passes the launched coroutine to the repository as its scope.
            val hasAnyTimeEntries = timeEntryRepository.hasAnyTimeEntries(this)
            notifyVisibility(!hasAnyTimeEntries)
        }
    }

    override fun onStop() {
        job?.cancel()
        job = null
    }

    // The current date's day, month and year combined with the present time of day.
    fun toLegacyDate(): Date {
        val calendarCurrent = Calendar.getInstance()
        calendarCurrent.time = currentDate.toDate()

        val day: Int = calendarCurrent.get(Calendar.DAY_OF_MONTH)
        val month: Int = calendarCurrent.get(Calendar.MONTH)
        val year: Int = calendarCurrent.get(Calendar.YEAR)

        calendarCurrent.time = Date()
        calendarCurrent.set(year, month, day)
        return calendarCurrent.time
    }

    override fun start() {
        // Moves the pager to the stored date first, then runs the same entry check as onRefresh.
        view?.showDate(currentDate)
        launch {
            val hasAnyTimeEntries = timeEntryRepository.hasAnyTimeEntries(this)
            notifyVisibility(!hasAnyTimeEntries)
        }
    }
}
