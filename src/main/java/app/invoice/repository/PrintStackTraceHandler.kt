package app.invoice.repository

/**
 * Fallback for non-HTTP failures: only logs the trace.
 */
object PrintStackTraceHandler : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        e.printStackTrace()
    }
}
