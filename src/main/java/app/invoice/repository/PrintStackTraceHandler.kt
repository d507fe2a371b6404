package app.invoice.repository

/**
 * Fallback for non-HTTP failures: only logs the trace and never resumes the waiting continuation.
 */
object PrintStackTraceHandler : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        e.printStackTrace()
    }
}
