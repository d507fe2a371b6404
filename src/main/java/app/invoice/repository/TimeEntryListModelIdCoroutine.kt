/*
 * Resumes the suspended caller with the local list model for one id.
 */
package app.invoice.repository

import com.evvivel.core_db.model.ProjectListEntryModel
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope

internal class TimeEntryListModelIdCoroutine(val continuation: CancellableContinuation<ProjectListEntryModel?>, val repository: TimeEntryRepository, val outerScope: CoroutineScope, val id: Int) {
    fun run() {
        // A missing row resumes with null, so callers must handle an absent entry.
        repository.timeEntryDao.getListModelById(id)?.let {
            continuation.resume(it)
        } ?: continuation.resume(null)
    }
}
