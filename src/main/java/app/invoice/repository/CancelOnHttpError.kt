/*
 * Builds a callback that takes an optional HttpException, tells the request manager's interaction
 * interface that the request was cancelled, and then falls back to reading the project page from
 * the database. The page, page size, client id, scope and continuation are captured in the
 * constructor, so the fallback repeats the caller's query.
 */
package app.invoice.repository

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import retrofit2.HttpException
import api.request.ApiRequestManager

// Notifies the interaction interface that the request was cancelled, then loads the projects from the database.
internal class CancelOnHttpError(
    private val requestManager: ApiRequestManager,
    private val repository: ProjectRepository,
    private val page: Int,
    private val pageSize: Int,
    private val clientId: Int?,
    private val scope: CoroutineScope,
    private val continuation: CancellableContinuation<ProjectRepository.ProjectPage?>
) : Function1<HttpException?, Unit> {
    /**
     * The exception argument is never read, so null and non-null inputs take the same path.
     */
    override fun invoke(it: HttpException?) {
        requestManager.requestInteractionInterface?.onRequestCancelled()
        // Null goes in the fourth argument, and the continuation is handed on, leaving it to
        // getProjectsFromDB to resume the waiting caller.
        repository.getProjectsFromDB(page, pageSize, null, clientId, scope, continuation)
    }
}
