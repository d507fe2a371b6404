package app.invoice.repository

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

// Resumes the waiting coroutine with the Boolean result
class BooleanResumeCallback(
    private val continuation: CancellableContinuation<Boolean>
) : (Boolean) -> Unit {
    /**
     * Resuming a continuation twice throws, so this callback must be invoked at most once per
     * request.
     */
    override fun invoke(result: Boolean) {
        continuation.resume(result)
    }
}
