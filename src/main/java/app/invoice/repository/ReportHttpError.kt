/*
 * Builds a callback for an HTTP failure that forwards the exception to the interaction interface
 * and then loads the captured project page from the database. Only this callback passes the actual
 * exception on to onHttpError.
 */
package app.invoice.repository

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import retrofit2.HttpException
import api.request.ApiRequestManager

// Reports the HTTP error to the interaction interface, then loads the projects from the database.
internal class ReportHttpError(
    private val requestManager: ApiRequestManager,
    private val repository: ProjectRepository,
    private val page: Int,
    private val pageSize: Int,
    private val clientId: Int?,
    private val scope: CoroutineScope,
    private val continuation: CancellableContinuation<ProjectRepository.ProjectPage?>
) : Function1<HttpException, Unit> {
    /**
     * Unlike the cancellation callback, this one takes a non-null HttpException.
     */
    override fun invoke(it: HttpException) {
        requestManager.requestInteractionInterface?.onHttpError(it)
        // The database fallback runs even when the interaction interface is null.
        repository.getProjectsFromDB(page, pageSize, null, clientId, scope, continuation)
    }
}
