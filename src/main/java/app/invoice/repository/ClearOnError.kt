/*
 * Builds a callback for a general failure that reports an HTTP error with no exception and then
 * falls back to the database query for the same page, size and client. It forwards the
 * continuation it captured in the constructor.
 */
package app.invoice.repository

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import api.request.ApiRequestManager

// Reports an error without an HTTP exception, then loads the projects from the database.
internal class ClearOnError(
    private val requestManager: ApiRequestManager,
    private val repository: ProjectRepository,
    private val page: Int,
    private val pageSize: Int,
    private val clientId: Int?,
    private val scope: CoroutineScope,
    private val continuation: CancellableContinuation<ProjectRepository.ProjectPage?>
) : Function1<Throwable, Unit> {
    override fun invoke(it: Throwable) {
        // The Throwable is not an HttpException, so onHttpError gets null and the cause itself is
        // dropped.
        requestManager.requestInteractionInterface?.onHttpError(null)
        // The call matches the cancellation and HTTP-error callbacks, with null again in the
        // fourth argument.
        repository.getProjectsFromDB(page, pageSize, null, clientId, scope, continuation)
    }
}
