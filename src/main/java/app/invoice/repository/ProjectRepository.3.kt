/*
 * Loads, searches, creates and updates projects by combining a local projectDao cache with
 * requests sent through apiRequestManager. Most public methods are suspend functions built on
 * suspendCancellableCoroutine. They launch work in a scope the caller passes in, and some DAO
 * read, API callback or nested save resumes the continuation with the result. Listing pages
 * decides between cache and network through isProjectCacheStale and the stored row count. Fetched
 * projects are inserted into projectDao, the PROJECTS_LAST_UPDATE timestamp is saved, and the page
 * is then read back from the DAO, so callers always get database models. resolveProjectId turns a
 * possibly partial ProjectModel into a project id: it checks by id, then by title, reuses a
 * project that has no client yet, and otherwise creates one on the server.
 */
package app.invoice.repository

import android.content.Context
import app.format.DateFormats
import app.format.Logger
import app.abilities.MeManager
import api.request.ApiRequestManager
import app.net.response.ResultCallbacks
import app.net.response.ResultList
import app.mapping.PageKeyedDataSourceFactory
import com.evvivel.api2.http.util.ApiRequestHelper
import com.evvivel.core_db.db.dao.ProjectDao
import com.evvivel.core_db.entities.evolve.Project
import com.evvivel.core_db.entities.evolve.ProjectContainer
import com.evvivel.core_db.entities.evolve.ProjectList
import com.evvivel.core_db.entities.evolve.ProjectPayload
import com.evvivel.core_db.entities.evolve.ProjectResponse
import com.evvivel.core_db.entities.evolve.Service
import com.evvivel.core_db.model.ProjectModel
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import java.math.BigDecimal
import kotlin.coroutines.resume

/**
 * Keeps its own references to apiRequestManager and meManager, while meManager and the context are
 * also handed to BaseRepository, whose preference helpers are used for the last-update timestamp.
 */
class ProjectRepository(
    apiRequestManager: ApiRequestManager,
    meManager: MeManager,
    private val projectDao: ProjectDao,
    appContext: Context
) : BaseRepository(meManager, appContext) {

    /**
     * One page of results together with the page keys computed by PageKeyedDataSourceFactory. An
     * empty result built by getProjectsFromDB with a zero total has both keys null.
     */
    class ProjectPage(
        val projects: List<ProjectModel>,
        val firstIndex: Int?,
        val lastIndex: Int?
    )

    private val apiRequestManager = apiRequestManager
    private val meManager = meManager

    /**
     * Converts the stored value from milliseconds to whole seconds by truncating. For example,
     * 125_999 becomes 125, and isProjectCacheStale multiplies it back to 125_000.
     */
    private fun getProjectsLastUpdate(): Long {
        return super.getPrefLong("PROJECTS_LAST_UPDATE") / 1000
    }

    /**
     * Tries the server search first. If that gives null, it falls back to a local title lookup. It
     * resumes with null only when there is no active business.
     */
    suspend fun searchProjects(page: Int, perPage: Int, search: String, clientId: Int?, coroutineScope: CoroutineScope): ProjectPage? = suspendCancellableCoroutine { cont ->
        coroutineScope.launch {
            val businessId = meManager.getActiveBusinessId()?.toLong()
            // businessId serves only as a presence check here, because searchProjectsFromApi reads
            // the active business again by itself.
            val found = if (businessId != null) searchProjectsFromApi(coroutineScope, page, perPage, search, clientId) else null
            if (found != null) {
                cont.resume(found)
            } else if (businessId != null) {
                launchProjectsFetch(businessId, page, perPage, search, clientId, cont, coroutineScope)
            } else {
                cont.resume(null)
            }
        }
    }

    suspend fun getProjectsPage(page: Int, perPage: Int, clientId: Int?, coroutineScope: CoroutineScope): ProjectPage? = suspendCancellableCoroutine { cont ->
        coroutineScope.launch(Dispatchers.IO) {
            // A stale cache, or one that does not hold the page yet, is refreshed from the API,
            // otherwise the stored page is returned
            if ((!isProjectCacheStale() && projectDao.getCount() >= page * perPage) || fetchProjectsFromApi(page, perPage, clientId, coroutineScope, cont) == null) {
                getProjectsFromDB(page, perPage, null, clientId, coroutineScope, cont)
            }
        }
    }

    /**
     * Does nothing unless the project should become internal or get a client. Only projects that
     * are neither internal nor tied to a client are changed, and internal takes precedence over
     * clientId.
     */
    fun associateClientWithProject(projectId: Int?, internal: Boolean, clientId: Int?, scope: CoroutineScope) {
        if (projectId == null) return
        if (!(internal || clientId != null)) return
        scope.launch(Dispatchers.IO) {
            val project = projectDao.findById(projectId)
            // The modified model is not written back to projectDao here; only the API receives the
            // change through saveProjectResponse.
            if (project != null && !isProjectAssociated(project)) {
                if (internal) {
                    project.internal = true
                } else {
                    project.clientId = clientId
                }
                val projectResponse = toProjectResponse(project)
                saveProjectResponse(projectResponse, scope)
            }
        }
    }

    /**
     * Sends the project with putProject, using the arguments response, active business id and
     * project id as Long. It resumes with the saved project's id parsed as Int, which is null when
     * the id is missing or not numeric. Any other outcome is left to the callbacks produced by
     * createResultCallbacks for this continuation.
     */
    internal suspend fun saveProjectResponse(response: ProjectResponse, coroutineScope: CoroutineScope): Int? = suspendCancellableCoroutine { cont ->
        val service = apiRequestManager
        val params = listOf(response, meManager.getActiveBusinessId(), response.project?.id?.toLong())
        val callback: ResultCallbacks<ProjectResponse> = BaseRepository.createResultCallbacks(service, cont)
        coroutineScope.launch(Dispatchers.IO) {
            // The success handler has to be installed before service.request runs, otherwise a
            // reply could arrive with no handler to resume cont.
            callback.setSuccess { saved -> cont.resume(saved?.project?.id?.toIntOrNull()) }
            val args = ResultList(params)
            val evolveHttp = service.getEvolveHttp()
            // args.items!! throws if the ResultList holds no items.
            val call: suspend () -> ProjectResponse = ApiRequestHelper.createCall(evolveHttp::putProject, args.items!!)
            service.request(call, callback)
        }
    }

    /**
     * Copies only title, client, internal flag, description, project type and rate into a fresh
     * Project. The Int id is turned into the String id that Project uses.
     */
    private fun toProjectResponse(model: ProjectModel): ProjectResponse {
        val project = Project()
        project.id = model.id.toString()
        project.title = model.title
        project.clientId = model.clientId
        project.internal = model.internal
        project.description = model.description
        project.projectType = model.projectType
        project.rate = model.rate
        return ProjectResponse(project)
    }

    /**
     * Returns the id unchanged unless the stored project has no client. In that case the row
     * receives this client, the internal flag and, if given, the rate, and it is saved through
     * updateUndefinedProject, which resumes cont with the id the server returns. BigDecimal(it)
     * throws on a rate string that is not numeric.
     */
    private fun checkProjectById(project: ProjectModel, clientId: Int?, rate: String?, internal: Boolean, coroutineScope: CoroutineScope, cont: CancellableContinuation<Int?>): Job {
        return coroutineScope.launch {
            val projectId = project.id
            if (projectId == null) {
                cont.resume(null)
                return@launch
            }
            val stored = projectDao.findById(projectId)
            // A stored project without a client gets this client and is pushed to the API
            if (stored != null && stored.clientId == null) {
                stored.clientId = clientId
                stored.internal = internal
                rate?.let {
                    stored.rate = BigDecimal(it)
                }
                updateUndefinedProject(stored, coroutineScope, cont)
            } else {
                cont.resume(projectId)
            }
        }
    }

    /**
     * Creates a project remotely when no project has this title. Otherwise it looks for an exact
     * match on title, client, rate text and internal flag. Rate is compared as BigDecimal text, so
     * a stored 50.00 does not match a requested "50".
     */
    private fun checkProjectByName(title: String, clientId: Int?, rate: String?, internal: Boolean, coroutineScope: CoroutineScope, cont: CancellableContinuation<Int?>) {
        coroutineScope.launch {
            val projects = projectDao.findAllByTitle(title)
            if (projects.isEmpty()) {
                cont.resume(createProjectRemote(title, clientId, rate, internal))
                return@launch
            }
            val match = projects.firstOrNull {
                it.title == title && it.clientId == clientId && it.rate.toString() == rate && it.internal == internal
            }
            when {
                // When there is no exact match and clientId is null, the result is null and
                // nothing is created, unlike the case of an empty title lookup.
                match != null -> cont.resume(match.id)
                clientId != null -> {
                    // Reuse a project with this title that has no client yet, else create a new one
                    val undefined = projects.firstOrNull { it.title == title && it.clientId == null }
                    if (undefined != null) {
                        undefined.clientId = clientId
                        undefined.internal = internal
                        rate?.let {
                            undefined.rate = BigDecimal(it)
                        }
                        updateUndefinedProject(undefined, coroutineScope, cont)
                    } else {
                        cont.resume(createProjectRemote(title, clientId, rate, internal))
                    }
                }
                else -> cont.resume(null)
            }
        }
    }

    /**
     * Resumes with null when there is no active business. Otherwise it posts a ProjectContainer
     * built from the arguments.
     */
    suspend fun createProjectRemote(title: String, clientId: Int?, rate: String?, internal: Boolean): Int? = suspendCancellableCoroutine { cont ->
        if (meManager.getActiveBusinessId()?.toLong() == null) cont.resume(null)
        meManager.getActiveBusinessId()?.toLong()?.let { businessId ->
            val payload = ProjectPayload()
            payload.title = title
            payload.clientId = clientId
            payload.internal = internal
            payload.rate = rate
            val container = ProjectContainer(payload)
            var createdId: Int? = null
            val params = listOf(businessId, container)
            val callback: ResultCallbacks<ProjectResponse> = BaseRepository.createResultCallbacks(apiRequestManager, cont)
            val service = apiRequestManager
            val call = wrapCreateProjectCall(params)
            // createdId is written by the async-success handler and read by the success handler,
            // so the created id is returned only if the async handler has run before success.
            callback.setAsyncSuccess { response -> createdId = response?.project?.id?.toIntOrNull() }
            callback.setSuccess { cont.resume(createdId) }
            service.request(call, callback)
        }
    }

    /**
     * Gets one project with the arguments businessId and projectId. The business id is passed on
     * even when it is null.
     */
    suspend fun fetchProjectFromApi(projectId: Int, coroutineScope: CoroutineScope): ProjectResponse? = suspendCancellableCoroutine { cont ->
        coroutineScope.launch {
            val businessId = meManager.getActiveBusinessId()
            val evolveHttp = apiRequestManager.getEvolveHttp()
            val call: suspend () -> ProjectResponse = ApiRequestHelper.createCall(evolveHttp::getProject, listOf(businessId, projectId))
            val callback: ResultCallbacks<ProjectResponse> = BaseRepository.createResultCallbacks(apiRequestManager, cont)
            callback.setSuccess { response -> cont.resume(response) }
            apiRequestManager.request(call, callback)
        }
    }

    /**
     * Removes the timestamp that isProjectCacheStale compares against.
     */
    fun clearLastUpdate() {
        removePref("PROJECTS_LAST_UPDATE")
    }

    /**
     * The local fallback for searchProjects. Its next-page key is derived from how many titles
     * projectDao returned for the search text.
     */
    internal suspend fun launchProjectsFetch(businessId: Long, page: Int, perPage: Int, search: String, clientId: Int?, cont: CancellableContinuation<ProjectPage?>, coroutineScope: CoroutineScope): Job {
        return coroutineScope.launch {
            val projects = projectDao.findAllByTitle(search)
            cont.resume(
                ProjectPage(
                    projects,
                    PageKeyedDataSourceFactory.previousPageIndex(page),
                    PageKeyedDataSourceFactory.nextPageIndex(page, projects.size, perPage)
                )
            )
        }
    }

    /** The server's search of active projects; each result is stored and read back, kept when it has the client. */
    suspend fun searchProjectsFromApi(scope: CoroutineScope, page: Int, perPage: Int, query: String, clientId: Int?): ProjectPage? {
        // Without an active business there is nothing to search, and null sends searchProjects to
        // the local fallback.
        val businessId = meManager.getActiveBusinessId() ?: return null
        // null is the default that requestOrDefault is given, so the caller sees null rather than
        // an empty page when the request does not produce a list.
        return requestOrDefault(apiRequestManager, { apiRequestManager.evolveHttp.searchProject(businessId, query, page, perPage) }, null) { list ->
            val projects = ArrayList<ProjectModel>()
            list.projects?.forEach { project ->
                projectDao.insertWithServiceIds(project)
                // project.id.toInt() throws if the server id is not numeric. A null clientId keeps
                // every stored project.
                projectDao.findById(project.id.toInt())?.let { if (clientId == null || it.clientId == clientId) projects.add(it) }
            }
            // Paging follows the server's page size, not the filtered count.
            val count = list.projects?.size ?: 0
            // Example: the server returns 20 of 20 requested, but only 5 belong to the client. The
            // next key is still computed from 20, so paging continues onto the next server page.
            ProjectPage(projects, PageKeyedDataSourceFactory.previousPageIndex(page), PageKeyedDataSourceFactory.nextPageIndex(page, count, perPage))
        }
    }

    // The names callers use for the members above.
    suspend fun createProject(title: String, clientId: Int?, rate: String?, internal: Boolean) = createProjectRemote(title, clientId, rate, internal)
    fun addServiceToProject(taskId: Int, taskName: String, projectId: Int, scope: CoroutineScope) = updateProjectWithTask(taskId, taskName, projectId, scope)
    suspend fun getBillingMethod(projectId: Int?, scope: CoroutineScope) = getProjectTypeName(projectId, scope)
    suspend fun getProject(id: Int?, scope: CoroutineScope) = getProjectByIdOnly(id, scope)
    suspend fun loadProjectFromDb(id: Int?, scope: CoroutineScope) = getProjectByIdOnly(id, scope)
    suspend fun getProjectByName(title: String, scope: CoroutineScope) = loadProjectByName(title, scope)
    fun updateProjectClient(projectId: Int?, internal: Boolean, clientId: Int?, scope: CoroutineScope) =
        associateClientWithProject(projectId, internal, clientId, scope)
    /**
     * This overload takes an Int id and deletes the row. It differs from the suspend
     * updateUndefinedProject, which takes a model and saves it.
     */
    fun updateUndefinedProject(projectId: Int, scope: CoroutineScope) = deleteWithId(projectId, scope)

    /**
     * A project counts as associated once it is internal or has any client id.
     */
    private fun isProjectAssociated(project: ProjectModel): Boolean {
        return project.internal || project.clientId != null
    }

    fun deleteWithId(projectId: Int, scope: CoroutineScope): Job {
        return scope.launch(Dispatchers.IO) {
            projectDao.deleteById(projectId)
        }
    }

    /**
     * Hands the save result straight to the caller's continuation, so checkProjectById and
     * checkProjectByName finish with the id returned by putProject.
     */
    internal suspend fun updateUndefinedProject(project: ProjectModel, coroutineScope: CoroutineScope, cont: CancellableContinuation<Int?>) {
        val response = toProjectResponse(project)
        cont.resume(saveProjectResponse(response, coroutineScope))
    }

    /**
     * Returns null when there is no active business, so the caller reads from the database
     * instead. Every callback outcome ends in getProjectsFromDB, so cont is resumed even when the
     * request fails.
     */
    private fun fetchProjectsFromApi(page: Int, perPage: Int, clientId: Int?, coroutineScope: CoroutineScope, cont: CancellableContinuation<ProjectPage?>): Int? {
        val service = apiRequestManager
        return meManager.getActiveBusinessId()?.toLong()?.let { businessId ->
            val call = buildProjectListCall(clientId, listOf(businessId, page, perPage), businessId, page, perPage)
            val callback = ResultCallbacks<ProjectList>()
            var attempt = 0
            callback.setAsyncSuccess {
                attempt++
                it.projects?.forEach { project -> projectDao.insertWithServiceIds(project) }
                savePrefTimestamp("PROJECTS_LAST_UPDATE")
                getProjectsFromDB(page, perPage, null, clientId, coroutineScope, cont)
            }
            callback.setHttpError { getProjectsFromDB(page, perPage, null, clientId, coroutineScope, cont) }
            callback.setHttpException { getProjectsFromDB(page, perPage, null, clientId, coroutineScope, cont) }
            callback.setError { getProjectsFromDB(page, perPage, null, clientId, coroutineScope, cont) }
            service.request(call, callback)
        }
    }

    /**
     * A totalCount of 0 returns an empty page without touching the database. Every call here
     * passes null, so the next-page key comes from the number of rows the query returned.
     */
    internal fun getProjectsFromDB(page: Int, perPage: Int, totalCount: Int?, clientId: Int?, coroutineScope: CoroutineScope, cont: CancellableContinuation<ProjectPage?>) {
        if (totalCount != null && totalCount == 0) {
            cont.resume(ProjectPage(ArrayList(), null, null))
        } else {
            coroutineScope.launch(Dispatchers.IO) {
                val projects = queryProjects(clientId, perPage, page)
                val size = totalCount ?: projects.size
                cont.resume(
                    ProjectPage(
                        projects,
                        PageKeyedDataSourceFactory.previousPageIndex(page),
                        PageKeyedDataSourceFactory.nextPageIndex(page, size, perPage)
                    )
                )
            }
        }
    }

    // A client id of -1 selects internal projects, null selects all projects
    private fun queryProjects(clientId: Int?, perPage: Int, page: Int): List<ProjectModel> {
        // Pages start at 1; page 3 with perPage 20 skips 40 rows.
        val offset = (page - 1) * perPage
        return when {
            clientId != null && clientId == -1 -> projectDao.findInternalPage(perPage, offset)
            clientId != null -> projectDao.findByClientPage(clientId, perPage, offset)
            else -> projectDao.getPage(perPage, offset)
        }
    }

    /**
     * Resumes with whatever projectDao.findByTitle returns, including null, after reading on the
     * IO dispatcher.
     */
    suspend fun loadProjectByName(title: String, coroutineScope: CoroutineScope): ProjectModel? = suspendCancellableCoroutine { cont ->
        coroutineScope.launch(Dispatchers.IO) {
            cont.resume(projectDao.findByTitle(title))
        }
    }

    /**
     * Does nothing without an active business or when the fetch yields null. Otherwise it appends
     * a Service built from the task id, business id and task name after the project's existing
     * services and saves the whole project back.
     */
    fun updateProjectWithTask(taskId: Int, taskName: String, projectId: Int, scope: CoroutineScope): Job = scope.launch {
        meManager.getActiveBusinessId()?.toLong()?.let { businessId ->
            val projectResponse = fetchProjectFromApi(projectId, this)
            val services = mutableListOf<Service>()
            if (projectResponse != null) {
                projectResponse.project?.services?.forEach { services.add(it) }
                services.add(Service(taskId, businessId, taskName))
                projectResponse.project?.services = services
                saveProjectResponse(projectResponse, scope)
            }
        }
    }

    /**
     * The cache is stale once more than 600_000 ms have passed since the last update. With a
     * stored value of 1_000_000 ms, a current time of 1_600_001 is stale and 1_600_000 is not. If
     * DateFormats.currentDate returns null, the cache counts as fresh.
     */
    fun isProjectCacheStale(): Boolean {
        val currentTime = DateFormats.currentDate()
        return currentTime != null && currentTime.time - 600_000 > getProjectsLastUpdate() * 1_000
    }

    /**
     * A null id resumes with null without querying the DAO.
     */
    suspend fun getProjectByIdOnly(id: Int?, coroutineScope: CoroutineScope): ProjectModel? = suspendCancellableCoroutine { cont ->
        coroutineScope.launch(Dispatchers.IO) {
            cont.resume(id?.let { projectDao.findById(it) })
        }
    }

    /**
     * The cases are tried in order. A project with id and title that already has the requested
     * non-null client is returned as is. Next comes a lookup by id, then a lookup by title, and
     * without either the result is null.
     */
    suspend fun resolveProjectId(project: ProjectModel, clientId: Int?, rate: String?, internal: Boolean, coroutineScope: CoroutineScope): Int? = suspendCancellableCoroutine { cont ->
        when {
            project.id != null && project.title != null && clientId != null && project.clientId == clientId -> cont.resume(project.id)
            project.id != null -> checkProjectById(project, clientId, rate, internal, coroutineScope, cont)
            project.title != null -> checkProjectByName(project.title!!, clientId, rate, internal, coroutineScope, cont)
            else -> cont.resume(null)
        }
    }

    /**
     * The success handler installed here is invoked directly by getProjectTypeFromApi. It resumes
     * with the project type of the fetched response, or null when no response or project came
     * back.
     */
    suspend fun getProjectTypeName(projectId: Int?, coroutineScope: CoroutineScope): String? = suspendCancellableCoroutine { cont ->
        when {
            projectId == null -> cont.resume(null)
            else -> {
                val callback: ResultCallbacks<ProjectResponse?> = BaseRepository.createResultCallbacks(apiRequestManager, cont)
                callback.setSuccess { response -> cont.resume(response?.project?.projectType) }
                getProjectTypeFromApi(projectId, coroutineScope, callback)
            }
        }
    }

    /**
     * The postProject call is built only when the returned lambda runs, from the arguments
     * captured in args.
     */
    private fun wrapCreateProjectCall(params: List<Any>): suspend () -> ProjectResponse {
        val args = ResultList(params)
        val evolveHttp = apiRequestManager.getEvolveHttp()
        val request: suspend (ResultList<*>) -> ProjectResponse = { ApiRequestHelper.createCall(evolveHttp::postProject, it.items!!)() }
        val projectCall: suspend () -> ProjectResponse = { request(args) }
        Logger.e("ApiRequestHelper", "Created call: ${projectCall.hashCode()}, with return type: ${ProjectResponse::class.java.name}")
        return projectCall
    }

    /**
     * A clientId of -1 requests internal projects, null requests all projects, and any other value
     * requests that client's projects. The first two use the params list of business id, page and
     * perPage, and the last builds its own list with the clientId added after the business id.
     */
    private fun buildProjectListCall(clientId: Int?, params: List<Any>, businessId: Long, page: Int, perPage: Int): suspend () -> ProjectList {
        val service = apiRequestManager
        return when {
            clientId != null && clientId == -1 -> {
                val args = ResultList(params)
                val evolveHttp = service.getEvolveHttp()
                val request: suspend (ResultList<*>) -> ProjectList = { ApiRequestHelper.createCall(evolveHttp::getProjectsForInternalClient, it.items!!)() }
                val call: suspend () -> ProjectList = { request(args) }
                call
            }
            clientId == null -> {
                val args = ResultList(params)
                val evolveHttp = service.getEvolveHttp()
                val request: suspend (ResultList<*>) -> ProjectList = { ApiRequestHelper.createCall(evolveHttp::getProjects, it.items!!)() }
                val call: suspend () -> ProjectList = { request(args) }
                call
            }
            else -> {
                val args = ResultList(listOf(businessId, clientId, page, perPage))
                val evolveHttp = service.getEvolveHttp()
                val request: suspend (ResultList<*>) -> ProjectList = { ApiRequestHelper.createCall(evolveHttp::getProjectsByClientId, it.items!!)() }
                val call: suspend () -> ProjectList = { request(args) }
                call
            }
        }.let { call ->
            Logger.e("ApiRequestHelper", "Created call: ${call.hashCode()}, with return type: ${ProjectList::class.java.name}")
            call
        }
    }

    /**
     * Passes the fetched response, possibly null, straight to the success handler rather than
     * going through apiRequestManager.request.
     */
    private fun getProjectTypeFromApi(projectId: Int, coroutineScope: CoroutineScope, callback: ResultCallbacks<ProjectResponse?>) {
        coroutineScope.launch {
            callback.getSuccess()?.invoke(fetchProjectFromApi(projectId, coroutineScope))
        }
    }
}
