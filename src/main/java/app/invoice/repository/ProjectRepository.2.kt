package app.invoice.repository

import app.net.response.ResultList
import com.evvivel.api2.http.util.ApiRequestHelper
import com.evvivel.core_db.entities.evolve.ProjectContainer
import com.evvivel.core_db.entities.evolve.ProjectList
import com.evvivel.core_db.entities.evolve.ProjectResponse
import com.evvivel.core_db.model.ProjectModel
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

class ProjectRepository : Repository() {

  companion object {
    const val PROJECTS_LAST_UPDATE = "PROJECTS_LAST_UPDATE"
  }

  private val projectDao = LocalDatabase.getInstance().projectDao()

  /**
   * Creates a project through the API and saves the returned project locally.
   *
   * @return the ID of the created project, or null if the response holds no project.
   */
  suspend fun postProject(title: String, clientId: Int?, isInternal: Boolean, description: String) : Int? =

    suspendCancellableCoroutine { continuation ->
      var projectId: Int? = null
      // Without an account ID no request is made and this suspension is only ended by
      // cancellation.
      meManager.accountId?.let { accountId ->
        val request = ApiRequestHelper.getSuspendRequestWithTwoParams<ProjectResponse>(
          ResultList(listOf(accountId.toLong(), ProjectContainer(title, clientId, isInternal, description))),
          apiRequestManager.evolveHttp::postProject
        )
        // The async success handler saves the project and records its ID before the success
        // handler resumes, which is why projectId is read only in setSuccess.
        val callback = ApiCallFactory.createResultCallbacks(apiRequestManager, continuation).apply {
          setAsyncSuccess<ProjectResponse> { response ->
            response.project?.let { project ->
              projectDao.saveProject(project)
              projectId = project.id.toInt()
            }
          }
          setSuccess<ProjectResponse> {
            // Resumes with null when the response held no project, since projectId is then never
            // set.
            continuation.resumeWith(Result.success(projectId))
          }
        }
        apiRequestManager.request(request, callback)
      }
    }

  /**
   * Fetches a project by its ID from the API and saves it locally.
   * Nothing is requested while no account ID is known.
   * @param id the id of the project
   */
  suspend fun getProjectByIdFromApi(id: Int): ProjectResponse? = coroutineScope {
    // The fetch runs in a child coroutine of this scope, so cancelling the caller also cancels the
    // request work.
    suspendCancellableCoroutine<ProjectResponse?> { continuation ->
      launch { GetProjectByIdFromApi(continuation, this@ProjectRepository, id).run() }
    }
  }

  private class GetProjectByIdFromApi(
    private val continuation: CancellableContinuation<ProjectResponse?>,
    private val repo: ProjectRepository,
    private val id: Int,
  ) {
    fun run() {
      repo.meManager.accountId?.let { accountId ->
        val request = ApiRequestHelper.getSuspendRequestWithTwoParams<ProjectResponse>(
          ResultList(listOf(accountId.toLong(), id)),
          repo.apiRequestManager.evolveHttp::getProject
        )
        val callback = ApiCallFactory.createResultCallbacks(repo.apiRequestManager, continuation).apply {
          setAsyncSuccess<ProjectResponse> { projectResponse ->
            projectResponse.project?.let { project ->
              repo.projectDao.saveProject(project)
            }
          }
          setSuccess<ProjectResponse> { project ->
            continuation.resumeWith(Result.success(project))
          }
        }
        repo.apiRequestManager.request(request, callback)
      }
    }
  }

  /**
   * Fetches a project by its ID using the cache.
   * @param id the id of the project
   */
  suspend fun getProjectByIdFromCache(id: Int?): ProjectModel? = coroutineScope {
    suspendCancellableCoroutine<ProjectModel?> { continuation ->
      launch { GetProjectByIdFromCache(continuation, this@ProjectRepository, id).run() }
    }
  }

  private class GetProjectByIdFromCache(
    private val continuation: CancellableContinuation<ProjectModel?>,
    private val repo: ProjectRepository,
    private val id: Int?
  ) {
    /**
     * A null ID resolves to null without touching the database.
     */
    fun run() = continuation.resumeWith(
      Result.success(
        when (id) {
          null -> null
          else -> repo.projectDao.getProjectById(id)
        }
      )
    )
  }

  /**
   * Fetches a project by its name using the cache.
   * @param name the name of the project
   */
  suspend fun getProjectByNameFromCache(name: String): ProjectModel? = coroutineScope {
    suspendCancellableCoroutine<ProjectModel?> { continuation ->
      launch { GetProjectByNameFromCache(continuation, this@ProjectRepository, name).run() }
    }
  }

  private class GetProjectByNameFromCache(
    private val continuation: CancellableContinuation<ProjectModel?>,
    private val repo: ProjectRepository,
    private val name: String
  ) {
    fun run() = continuation.resumeWith(
          Result.success(repo.projectDao.getProjectByName(name))
      )
  }

  /**
   * Gets a page of projects, from the cache when it is fresh and holds enough projects,
   * otherwise from the API.
   */
  suspend fun getProjects(
    page: Int,
    pageSize: Int,
    clientId: Int?
  ): Int? = coroutineScope {
    suspendCancellableCoroutine<Int?> { continuation ->
      launch {
        // The enclosing scope is handed on so the later database read runs in the same structured
        // scope as this call.
        GetProjectsCoroutine(continuation, this@ProjectRepository, this@coroutineScope, page, pageSize, clientId).run()
      }
    }
  }

  private class GetProjectsCoroutine(
    private val continuation: CancellableContinuation<Int?>,
    private val repo: ProjectRepository,
    private val scope: CoroutineScope,
    private val page: Int,
    private val pageSize: Int,
    private val clientId: Int?
  ) {
    fun run() {
      val projectCount = repo.projectDao.getCount()
      when {
        // The cache is used only when it is not stale and already holds every project up to the
        // end of the requested page; for example page 3 with pageSize 20 needs at least 60 cached
        // projects.
        !repo.isProjectCacheStale() && projectCount >= page * pageSize -> repo.callGetProjectsFromDb(page, pageSize, null, clientId, scope, continuation)
        else -> repo.callFetchProjectsFromApi(page, pageSize, clientId, scope, continuation)
      }
    }
  }

  /**
   * Fetches a page of projects from the API, stores them and then reads the page from the cache.
   * The first page replaces all cached projects.
   */
  private fun callFetchProjectsFromApi(
    page: Int,
    pageSize: Int,
    clientId: Int?,
    scope: CoroutineScope,
    continuation: CancellableContinuation<Int?>
  ) {
    // With no known account ID nothing is requested, so the continuation is never resumed and the
    // caller stays suspended until cancelled.
    meManager.accountId?.let { accountId ->
      var count = 0
      val request = ApiRequestHelper.getSuspendRequestWithThreeParams<ProjectList>(
        ResultList(listOf(accountId.toLong(), page, pageSize)),
        apiRequestManager.evolveHttp::getProjects
      )
      val callback = ApiCallFactory.createResultCallbacks(apiRequestManager, continuation).apply {
        setAsyncSuccess<ProjectList> { list ->
          if (page <= 1) {
            // A first page (page 1 or lower) clears the whole cache before saving, so projects
            // removed on the server do not linger locally; later pages only add to what is stored.
            projectDao.deleteAllProjects()
          }
          saveLastUpdate(PROJECTS_LAST_UPDATE)
          list.projects?.let { projects ->
            count = projects.size
            for (project in projects) {
              projectDao.saveProject(project)
            }
          }
          // The passed count is the number of projects the API returned for this page, while the
          // cache path passes null, so the DB read can tell which source it is serving.
          callGetProjectsFromDb(page, pageSize, count, clientId, scope, continuation)
        }
      }
      apiRequestManager.request(request, callback)
    }
  }
}
