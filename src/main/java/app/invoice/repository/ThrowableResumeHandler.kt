/*
 * Resumes a waiting segment request with null for any throwable and drops the error.
 */
package app.invoice.repository

import com.evvivel.core_db.entities.enzo.Segment
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class ThrowableResumeHandler(segment: Segment,cont: CancellableContinuation<Segment?>) : (Throwable) -> Unit {
    /**
     * Stored so that invoke can resume it.
     */
    val cont: CancellableContinuation<Segment?> =
        cont
    override fun invoke(error: Throwable) {
        cont.resume(null)
    }
}
