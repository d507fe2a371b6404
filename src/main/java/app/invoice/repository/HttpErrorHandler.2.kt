/*
 * Turns any HTTP error for a segment request into a null result for the waiting coroutine.
 */
package app.invoice.repository

import com.evvivel.core_db.entities.enzo.Segment
import kotlinx.coroutines.CancellableContinuation
import retrofit2.HttpException
import kotlin.coroutines.resume

internal class SegmentHttpErrorHandler(segment: Segment, val continuation: CancellableContinuation<Segment?>) :
    (HttpException) -> Unit {

    override fun invoke(e: HttpException) {
        // The exception is dropped, so callers see only null.
        continuation.resume(null)
    }
}
