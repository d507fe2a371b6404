/*
 * Resumes a suspended caller with whether the local time-entry store holds at least one entry.
 */
package app.invoice.repository

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope

internal class AnyTimeEntryExistsCoroutine(
    val continuation: CancellableContinuation<Boolean>,
    val repository: TimeEntryRepository,
    val outerScope: CoroutineScope
) {
    fun run() {
        // A count of zero resumes with false.
        continuation.resume(repository.timeEntryDao.countTimeEntries() > 0)
    }
}
