/*
 * Stores the time entry from a server response in the local database, then reads it back as a
 * model into a shared reference for later steps.
 */
package app.invoice.repository

import com.evvivel.core_db.entities.evolve.TimeEntryContainer
import com.evvivel.core_db.model.TimeEntryModel
import kotlin.jvm.internal.Ref
import app.format.Logger

internal class InsertTimeEntryCallback(
    private val result: Ref.ObjectRef<TimeEntryModel?>,
    private val repository: TimeEntryRepository
) {
    fun saveTimeEntryResponse(response: TimeEntryContainer) {
        response.timeEntry?.let { timeEntry ->
            // first save entity from response to db, then get the same entity from db
            repository.timeEntryDao.insert(timeEntry)?.let {
                result.element = repository.timeEntryDao.getTimeEntryModelById(timeEntry.id.toInt())
            } ?: Logger.error(
                "TimeEntryRepository",
                "Fail when inset timeEntry in DB, entity: $response"
            )
        }
    }
}
