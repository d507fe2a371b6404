/*
 * Drives the floating timer card: it takes time entries from the injected timerRepository, decides
 * whether the card is shown, and schedules ticks. The init block registers listeners, binds the
 * view and passes itself to the view through onResult, so the view gets no presenter until
 * construction ends. Entry lists reach handleTimers either from a direct load (onItemsLoaded) or
 * from updates (showTimers). The card shows only when there are entries, projectId is nonzero and
 * the user has not hidden it.
 */
package com.evvivel.andromeda.ui.timeentry.timer

import android.content.Context
import app.sync.callbacks.ListCallback
import app.mapping.DateFormats
import app.di.DependencyProvider
import com.evvivel.andromeda.ui.timeentry.common.ClientListView
import com.evvivel.core_db.model.TimeEntryModel
import org.joda.time.format.PeriodFormatter

class TimerFloatingPresenterImpl(context: Context, view: TimerControlsView) : BaseTimerPresenter(), TimerControlsPresenter, ListCallback {
    private var view: TimerControlsView? = null
    /**
     * Set by hideControls and cleared by onResumeClicked; while true, handleTimers never shows the
     * card again.
     */
    private var pausedByUser: Boolean = false
    // Set after a direct load so that the following timer update is ignored once.
    private var skipNextUpdate: Boolean = false

    init {
        // Injection has to come first because timerRepository is used on the next lines.
        DependencyProvider.getClient().inject(this)
        timerRepository.setTimerErrorListener(this)
        timerRepository.setLoadedListener(this)
        setContext(context)
        this.view = view
        setView(view)
        view.onResult(this)
    }

    private fun hideTimerCard() {
        view?.setControlsEnabled(false)
    }

    private fun handleTimers(result: MutableList<TimeEntryModel>) {
        updateTimeEntries(result)
        // A tick is scheduled only when no timer job exists, so repeated updates do not start
        // extra tick chains.
        if (getTimerJob() == null) {
            scheduleNextTick()
        }
        when {
            result.isEmpty() -> {
                hideTimerCard()
            }

            else -> {
                setTimers(result)
                when {
                    // A projectId of 0 hides the card even with entries present; when the user has
                    // paused it and projectId is nonzero, visibility is left as it is.
                    projectId == 0 -> {
                        hideTimerCard()
                    }

                    !pausedByUser -> {
                        showTimerCard()
                    }
                }
            }
        }
    }

    private fun showTimerCard() {
        view?.setControlsEnabled(true)
    }

    override fun onTimersEmpty() {
        hideTimerCard()
    }

    override fun showResumeButton() {
        view?.setElapsed(projectId)
    }

    override fun showTimers(timers: MutableList<TimeEntryModel>) {
        if (skipNextUpdate) {
            skipNextUpdate = false
            return
        }
        handleTimers(timers)
    }

    override fun scheduleNextTick() {
        // For example, 30 seconds logged schedules scheduleTick(1), while 90 seconds schedules
        // scheduleTick(25).
        if (getSecondsLogged() >= 60) {
            scheduleTick(25)
        } else {
            scheduleTick(1)
        }
    }

    override fun getClientView(): ClientListView<*>? = view
    override fun onItemsLoaded(timers: List<TimeEntryModel?>?) {
        // Null lists and null entries become an empty or filtered list, and an empty list hides
        // the card.
        skipNextUpdate = true
        handleTimers(timers.orEmpty().filterNotNull().toMutableList())
    }

    // The floating card has no client list, notes field or discard prompt.
    override fun onViewReady() {
    }

    override fun onClientsCleared() {
    }

    override fun onSearchTextChanged(filter: String) {
    }

    override fun showEmpty() {
        hideTimerCard()
    }

    override fun setLoading(state: Boolean) {
        // Any loading state, true or false, hides the card.
        hideTimerCard()
    }

    override fun hideControls() {
        pausedByUser = true
        hideTimerCard()
    }

    override fun onPauseClicked() {
        loadTimers(true)
    }

    override fun onResumeClicked() {
        pausedByUser = false
        val timers = getTimers()
        when {
            timers.isNullOrEmpty() -> {
                hideTimerCard()
            }

            projectId == 0 -> {
                hideTimerCard()
            }

            else -> {
                showTimerCard()
            }
        }
    }

    override fun createPeriodFormatter(seconds: Long): PeriodFormatter {
        return when {
            seconds < 60 -> {
                // Below 60 seconds a seconds format is used and from 60 on hours and minutes, the
                // same bound where scheduleNextTick changes step.
                DateFormats.secondsFormatter(resources)
            }

            else -> {
                DateFormats.hoursMinutesFormatter(resources)
            }
        }
    }
}
