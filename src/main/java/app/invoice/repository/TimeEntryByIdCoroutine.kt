/*
 * Loads one time entry by id from the local database and resumes the caller with it, first passing
 * its client to the client repository.
 */
package app.invoice.repository

import com.evvivel.core_db.model.ClientModel
import com.evvivel.core_db.model.TimeEntry2
import com.evvivel.core_db.model.TimeEntryModel
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope

internal class TimeEntryByIdCoroutine(
    private val continuation: CancellableContinuation<TimeEntry2?>,
    private val repository: TimeEntryRepository,
    private val outerScope: CoroutineScope,
    private val id: Int
) {
    fun run(scope: CoroutineScope) {
        // A missing row resumes with a new empty TimeEntryModel, not null.
        repository.timeEntryDao.getTimeEntryById(id)?.let { timeEntry ->
            (timeEntry.client as ClientModel?)?.let {
                // Skipped when the entry has no client or no client repository is set.
                repository.clientRepository?.updateClients(listOf(it), scope)
            }
            continuation.resume(timeEntry)
        } ?: continuation.resume(TimeEntryModel())
    }
}
