/*
 * Converts a TimeEntryModel into the TimeEntry wire form and wraps it in a deferred suspend call
 * that either updates an existing entry or creates a new one. Subclasses build the call with
 * createTimeEntryCall and run it later. Failures go through handleError, which logs and forwards
 * to the error callback.
 */
package app.invoice.repository

import android.content.Context
import api.request.ApiRequestManager
import app.net.response.ResultCallbacks
import app.abilities.MeManager
import app.format.DateFormats
import app.format.Logger
import com.evvivel.core_db.entities.evolve.TimeEntry
import com.evvivel.core_db.entities.evolve.TimeEntryContainer
import com.evvivel.core_db.entities.evolve.Timer
import com.evvivel.core_db.model.TimeEntryModel

abstract class ApiRequestHelper(
    protected val apiRequestManager: ApiRequestManager,
    protected val meManager: MeManager,
    context: Context
) : BaseRepository(meManager, context) {

    /**
     * Copies model fields onto a fresh TimeEntry and formats dates as ISO strings; timer and
     * duration are set only in the cases below.
     */
    private fun toTimeEntry(timeEntry: TimeEntryModel): TimeEntry {
        val entry = TimeEntry()
        timeEntry.id?.let { entry.id = it.toInt().toString() }
        entry.billable = timeEntry.isBillable
        entry.billed = timeEntry.isBilled
        entry.clientId = timeEntry.clientId
        entry.identityId = timeEntry.identityId
        entry.isLogged = timeEntry.isLogged
        entry.startedAt = DateFormats.isoDateFormat.format(timeEntry.startedAt)
        entry.active = timeEntry.isActive
        entry.serviceId = timeEntry.serviceId
        entry.projectId = timeEntry.projectId
        entry.internal = timeEntry.isInternal
        entry.note = timeEntry.note
        timeEntry.createdAt?.let { entry.createdAt = DateFormats.isoDateFormat.format(it) }
        // A timer is attached only when timerId is present and not zero, so timerId 0 leaves timer
        // null.
        if (timeEntry.timerId != null && (timeEntry.timerId == null || timeEntry.timerId != 0)) {
            entry.timer = Timer(timeEntry.timerId, timeEntry.isTimerRunning)
        }

        // Duration stays unset when there is no timer and the entry is not logged; with isLogged
        // true it is copied even without a timer.
        if (entry.timer == null && !timeEntry.isLogged) {
            //len not set
        } else {
            entry.duration = timeEntry.duration
        }

        return entry
    }

    protected fun createTimeEntryCall(
        timeEntry: TimeEntryModel,
        businessId: Long
    ): suspend () -> TimeEntryContainer {
        val timeEntryContainer = TimeEntryContainer()
        timeEntryContainer.timeEntry = toTimeEntry(timeEntry)
        // The id and the http interface are taken when the call is created, not when it runs
        val id = timeEntry.id
        // A present, non-zero id targets the existing entry through putTimeEntry; a null or 0 id
        // creates one through postTimeEntry.
        return if (id != null && id != 0) {
            val evolveHttp = apiRequestManager.evolveHttp
            val timeEntryId = id.toLong()
            suspend {
                evolveHttp.putTimeEntry(
                    businessId,
                    timeEntryContainer,
                    timeEntryId
                )
            }
        } else {
            val evolveHttp = apiRequestManager.evolveHttp
            suspend { evolveHttp.postTimeEntry(businessId, timeEntryContainer) }
        }.also { Logger.debug(TAG, "Created call: ${it.hashCode()}, with return type: ${TimeEntryContainer::class.java.name}") }
    }

    /**
     * Logs under a tag taken from the runtime class, then hands the throwable to the error
     * callback; with null callbacks or no error handler it only logs.
     */
    protected fun <T> handleError(
        throwable: Throwable,
        message: String,
        callbacks: ResultCallbacks<T>?
    ) {
        Logger.error(Logger.tagFor(javaClass), message, throwable)
        if (callbacks != null) {
            callbacks.error?.invoke(throwable)
        }
    }

    companion object {
        private const val TAG = "ApiRequestHelper"
    }
}
