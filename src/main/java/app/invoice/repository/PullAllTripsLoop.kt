/*
 * Pulls trips page by page, starting at page 1, while syncTripPage reports another page, then
 * resumes the caller with true.
 */
package app.invoice.repository

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.resume

suspend fun SyncTripsRepository.PullAllTripsSuspendPull(
    fingerprint: String,
    continuation: CancellableContinuation<Boolean>,
    coroutineScope: CoroutineScope
) {
    var page = 1
    while (true) {
        when {
            syncTripPage(fingerprint, page, continuation) -> page++
            else -> break
        }
    }
    // True is reported even when a page request failed, because failure and the last page both end
    // the loop the same way.
    continuation.resume(true)
}
