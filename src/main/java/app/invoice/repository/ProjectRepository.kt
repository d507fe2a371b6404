/*
 * Searches and updates projects through the remote API and caches every returned project in the
 * local database. Each suspend function wraps a callback-based request in
 * suspendCancellableCoroutine and hands the continuation to a callback from
 * BaseRepository.createCallback. The success handler saves projects through projectDao before it
 * resumes the caller. A search reads the business id from sessionManager first, then turns the
 * cached rows into a ProjectPage with neighbouring page indexes.
 */
package app.invoice.repository

import app.invoice.db.ProjectDao
import app.invoice.repository.ApiRequestHelper
import app.invoice.paging.Pagination
import app.invoice.session.SessionManager
import com.evvivel.core_db.entities.evolve.ProjectList
import com.evvivel.core_db.entities.evolve.ProjectResponse
import com.evvivel.core_db.model.ProjectModel
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume

class ProjectRepository(
    private val apiRequestHelper: ApiRequestHelper,
    private val sessionManager: SessionManager,
    private val projectDao: ProjectDao
) : BaseRepository() {

    /**
     * Resumes the waiting coroutine with the project type, or with null when the response or its
     * project is null.
     */
    class ProjectTypeLambda(private val continuation: CancellableContinuation<String?>) :
        Function1<ProjectResponse?, Unit> {
        override fun invoke(response: ProjectResponse?) {
            continuation.resume(response?.project?.projectType)
        }
    }

    /**
     * firstIndex and lastIndex hold the results of Pagination.previousPage and nextPage, or null
     * when no business id is set.
     */
    class ProjectPage(
        val projects: List<ProjectModel>,
        val firstIndex: Int?,
        val lastIndex: Int?
    )

    /**
     * The caller stays suspended until searchProjectsApi or the empty-result branch resumes the
     * continuation.
     */
    suspend fun searchProjectsFromApi(
        scope: CoroutineScope,
        page: Int,
        perPage: Int,
        query: String,
        clientId: Int?
    ): ProjectPage = suspendCancellableCoroutine { continuation ->
        scope.launch {
            val businessId = sessionManager.businessId
            if (businessId == null) {
                // Without a business there is nothing to search
                continuation.resume(ProjectPage(ArrayList(), null, null))
            } else {
                searchProjectsApi(businessId, page, perPage, query, clientId, continuation, scope)
            }
        }
    }

    suspend fun searchProjectsApi(
        businessId: Long,
        page: Int,
        perPage: Int,
        query: String,
        clientId: Int?,
        continuation: CancellableContinuation<ProjectPage>,
        scope: CoroutineScope
    ): Unit = withContext(scope.coroutineContext) {
        val helper = apiRequestHelper
        // The parameters are listed in the order businessId, query, page, perPage.
        val call = helper.getSuspendRequestWithFourParams(
            listOf(businessId, query, page, perPage),
            apiRequestHelper.evolveHttp::searchProject
        )
        // The empty ProjectPage is passed as the callback's default result.
        val callback = BaseRepository.createCallback(helper, continuation, ProjectPage(ArrayList(), null, null))
        callback.onSuccessWithScope { scope: CoroutineScope, listResult: ProjectList ->
            scope.launch(Dispatchers.Default) {
                val projects = ArrayList<ProjectModel>()
                val results = listResult.projects
                var count = 0
                if (results != null) {
                    for (project in results) {
                        // Cache each project, then read it back as a model filtered by client
                        projectDao.saveProject(project)
                        // A project whose id does not parse as an Int is saved but left out of the
                        // page.
                        val model = project.id.toIntOrNull()?.let { projectDao.getProject(it) }
                        // A null clientId keeps every project. Otherwise only projects whose
                        // clientId matches are kept.
                        if (model != null && (clientId == model.clientId || clientId == null)) {
                            projects.add(model)
                        }
                    }
                    // The count is the raw result size before client filtering. For example, if 20
                    // projects come back with perPage 20 and only 5 match, nextPage still gets 20.
                    count = results.size
                }
                continuation.resume(
                    ProjectPage(
                        projects,
                        Pagination.previousPage(page),
                        Pagination.nextPage(page, count, perPage)
                    )
                )
            }
        }
        helper.executeRequest(call, callback)
    }

    /**
     * Resumes with the updated project's id parsed as an Int. It resumes with null when the
     * response has no project or the id does not parse.
     */
    suspend fun updateProject(
        scope: CoroutineScope,
        response: ProjectResponse,
        businessId: Long,
        projectId: Long
    ): Int? = suspendCancellableCoroutine { continuation ->
        val helper = apiRequestHelper
        val params = listOf(response, businessId, projectId)
        val callback = BaseRepository.createCallback(helper, continuation, null)
        scope.launch {
            val call = helper.getSuspendRequestWithThreeParams(params, helper.evolveHttp::putProject)
            callback.onSuccess { response: ProjectResponse ->
                val project = response.project
                if (project == null) {
                    continuation.resume(null)
                } else {
                    // The returned project is cached before its id is passed back, so the caller
                    // can read it from projectDao.
                    projectDao.saveProject(project)
                    continuation.resume(project.id.toIntOrNull())
                }
            }
            helper.executeRequest(call, callback)
        }
    }

}
