/*
 * Serves pages of tasks (called services by the API) from a local task table, filling that table
 * from the API when the cache cannot answer. Callback-based API requests are turned into suspend
 * functions with suspendCancellableCoroutine, and each success or failure callback resumes the
 * waiting continuation exactly once. A fetched page is written to the table and then read back as
 * an offset slice, so cached and fresh pages take the same path out. The "SERVICE_LAST_UPDATE"
 * preference timestamp is shared state: it is saved after each stored API page, cleared by
 * resetServiceSyncTime, and checked before the cache is trusted. Search and name lookups go to the
 * API, and name lookups try the table first.
 */
package app.invoice.repository

import android.content.Context
import api.request.ApiRequestManager
import com.evvivel.api2.http.util.ApiRequestHelper
import com.evvivel.api2.http.util.RequestParams
import app.net.response.ResultCallbacks
import app.abilities.MeManager
import app.mapping.PageKeyedDataSourceFactory
import app.format.Logger
import com.evvivel.core_db.db.dao.TaskDao
import com.evvivel.core_db.entities.converters.StringToShortDateConverter
import com.evvivel.core_db.entities.evolve.ServiceContainer
import com.evvivel.core_db.entities.evolve.ServicePayload
import com.evvivel.core_db.entities.evolve.ServiceResponse
import com.evvivel.core_db.entities.evolve.Task
import com.evvivel.core_db.entities.evolve.TaskList
import com.evvivel.core_db.entities.evolve.TaskResponse
import com.evvivel.core_db.entities.evolve.ServicesSearchResponse
import com.evvivel.core_db.model.TaskModel
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import java.util.ArrayList
import kotlin.coroutines.resume

/**
 * Holds the API request manager, the user/business manager and the task DAO. The context is only
 * handed to BaseRepository, which supplies the preference timestamp helpers.
 */
class TaskRepository(
    private val apiRequestManager: ApiRequestManager,
    private val meManager: MeManager,
    private val taskDao: TaskDao,
    appContext: Context
) : BaseRepository(meManager, appContext) {
    /**
     * One page of results plus the keys of its neighbouring pages. Empty results built in this
     * class carry null for both keys.
     */
    class TaskPage(
        val items: List<TaskModel>,
        val previousKey: Int?,
        val nextKey: Int?
    )

    // The names callers use for the members below.
    fun clearCache() = resetServiceSyncTime()
    fun deleteTaskWithId(taskId: Int, scope: CoroutineScope) = deleteWithId(taskId, scope)
    /**
     * A null page from loadServicesPage becomes an empty page with no keys, so callers always get
     * a TaskPage.
     */
    suspend fun getTasks(projectId: Int?, page: Int, pageSize: Int, scope: CoroutineScope) =
        loadServicesPage(projectId, page, pageSize, scope) ?: TaskPage(emptyList(), null, null)
    /**
     * As with getTasks, a null search result is replaced by an empty page with no keys.
     */
    suspend fun searchTasks(projectId: Int?, query: String?, page: Int, scope: CoroutineScope) =
        searchServices(projectId, query, page, scope) ?: TaskPage(emptyList(), null, null)
    suspend fun getTaskByName(taskName: String?, scope: CoroutineScope) = getTaskByNameFromCache(taskName, scope)
    /**
     * Forwards to the callback overload of getTaskName. Its result is whatever that overload
     * returns: the result of the success callback for a null id, otherwise the launched Job.
     */
    fun fetchTaskName(taskId: Int?, callback: ResultCallbacks<String>, scope: CoroutineScope) = getTaskName(taskId, callback, scope)

    /**
     * Posts a new service with the given name for the active business and returns its id. The
     * result is null when there is no active business, when the response has no service, or when
     * the request fails, so the caller is never left suspended.
     */
    suspend fun createServiceAndGetId(taskName: String): Int? {
        return suspendCancellableCoroutine {
            val businessId = meManager.activeBusinessId
            if (businessId != null) {
                val serviceDetails = ServicePayload(name = taskName)
                val serviceContainer = ServiceContainer(service = serviceDetails)
                // The business id and the wrapped payload fill the two parameters of postService,
                // in that order.
                val createApiRequest = buildServiceRequest(listOf(businessId, serviceContainer))
                val createServiceCallbacks: ResultCallbacks<ServiceResponse> =
                    ResultCallbacks()
                // The returned service is cached locally before the id is returned. A response
                // without a service caches nothing and yields null.
                createServiceCallbacks.asyncSuccess = { response: ServiceResponse ->
                    val service = response.service
                    service?.let { it1 -> taskDao.insertFromService(it1) }
                    it.resume(service?.id)
                }

                // Each failure callback logs, notifies the interaction interface and resumes with
                // null. httpError is reported as a cancellation, while the other two are reported
                // as HTTP errors with no exception.
                createServiceCallbacks.error = { throwable: Throwable ->
                    Logger.i("TaskRepository", throwable.message)
                    apiRequestManager.requestInteractionInterface?.onHttpError(null)
                    it.resume(null)
                }

                createServiceCallbacks.httpError = { httpError: HttpException? ->
                    httpError?.let { it1 -> Logger.i("TaskRepository", it1.message()) }
                    apiRequestManager.requestInteractionInterface?.onRequestCancelled()
                    it.resume(null)
                }

                createServiceCallbacks.httpException = { exception: HttpException? ->
                    Logger.i("TaskRepository", exception?.message)
                    apiRequestManager.requestInteractionInterface?.onHttpError(null)
                    it.resume(null)
                }

                apiRequestManager.request(createApiRequest, createServiceCallbacks)
            } else
                it.resume(null)
        }
    }

    /**
     * The delete runs on the IO dispatcher inside the caller's scope. The returned Job lets the
     * caller wait for it or cancel it.
     */
    fun deleteWithId(taskId: Int, scope: CoroutineScope): Job {
        return scope.launch(Dispatchers.IO) {
            taskDao.deleteByTaskId(taskId)
        }
    }

    suspend fun loadServicesPage(
        projectId: Int?,
        page: Int,
        pageSize: Int,
        scope: CoroutineScope
    ): TaskPage? {

        return suspendCancellableCoroutine {
            // The count is read on the caller's thread before any dispatcher switch.
            val entityCount = taskDao.getCount()
            // The local cache is used only for unfiltered pages it already fully holds
            val cacheIsValid = projectId == null
                    && !isPrefExpired("SERVICE_LAST_UPDATE")
                    && entityCount >= page * pageSize

            // Example: page 3 with pageSize 20 needs at least 60 cached rows. With 45 rows the API
            // is asked, even though the last partial page is cached.
            if (cacheIsValid) {
                getServicesDb(projectId, page, pageSize, null, it, scope)
            } else {
                loadServicesForBusiness(projectId, page, pageSize, it, scope)
            }
        }
    }

    private fun loadServicesForBusiness(
        projectId: Int?,
        page: Int,
        pageSize: Int,
        continuation: CancellableContinuation<TaskPage?>,
        scope: CoroutineScope
    ) {
        val businessId = meManager.activeBusinessId

        // Without a business the API cannot be called. The UI is notified, and an empty page
        // resumes the caller instead of falling back to the cache.
        if (businessId == null) {
            Logger.e("TaskRepository", "Business Id is null")
            apiRequestManager.requestInteractionInterface?.onHttpError(null)
            continuation.resume(TaskPage(ArrayList(), null, null))
            return
        }

        fetchServicesFromApi(businessId, projectId, page, pageSize, continuation, scope)
    }

    private fun fetchServicesFromApi(
        businessId: Long,
        projectId: Int?,
        page: Int,
        pageSize: Int,
        continuation: CancellableContinuation<TaskPage?>,
        scope: CoroutineScope
    ) {
        // projectId may be null and is passed through as is, alongside the page number and page
        // size.
        val apiRequest = ApiRequestHelper.getSuspendRequestWithFourParams(
            RequestParams(listOf(businessId, projectId, page, pageSize)),
            apiRequestManager.evolveHttp::getServicesByProjectId
        )
        val callbacks: ResultCallbacks<TaskList> = ResultCallbacks()
        // Captured by the success callback. It stays 0 when the response has no task list, which
        // makes getServicesDb return an empty page.
        var newItemCount = 0

        // On success, the page is read back from the table, with the API item count passed on as
        // the known total.
        callbacks.asyncSuccess = { taskList ->
            if (page <= 1 && projectId == null) {
                taskDao.deleteAll()
            }

            taskList.tasks?.let { services ->
                newItemCount = services.size
                // Rows are stamped with the requested project so that findByProjectPage will match
                // them later.
                projectId?.let { pid ->
                    services.forEach { svc ->
                        svc.projectId = pid
                    }
                }

                taskDao.insertAll(services.toList())
                // The timestamp is saved only when a task list arrived, which marks the unfiltered
                // cache as fresh for loadServicesPage.
                savePrefTimestamp("SERVICE_LAST_UPDATE")
            }

            getServicesDb(projectId, page, pageSize, newItemCount, continuation, scope)
        }

        // Each failure path notifies the UI and then serves whatever the table holds for that
        // page, passing a null known count.
        callbacks.httpError = { _ ->
            apiRequestManager.requestInteractionInterface?.onRequestCancelled()
            getServicesDb(projectId, page, pageSize, null, continuation, scope)
        }

        callbacks.httpException = { exception ->
            apiRequestManager.requestInteractionInterface?.onHttpError(exception)
            getServicesDb(projectId, page, pageSize, null, continuation, scope)
        }

        callbacks.error = {
            apiRequestManager.requestInteractionInterface?.onHttpError(null)
            getServicesDb(projectId, page, pageSize, null, continuation, scope)
        }

        apiRequestManager.request(apiRequest, callbacks)
    }

    private fun getServicesDb(
        projectId: Int?,
        page: Int,
        pageSize: Int,
        knownCount: Int?,
        continuation: CancellableContinuation<TaskPage?>,
        scope: CoroutineScope
    ) {
        // A known count of zero means the API returned nothing. The continuation resumes at once
        // with an empty page and no keys, without reading the table.
        if (knownCount == 0) {
            continuation.resume(TaskPage(ArrayList(), null, null))
            return
        }

        scope.launch(Dispatchers.IO) {
            // Pages are 1-based here. Page 3 with pageSize 20 gives offset 40.
            val offset = (page - 1) * pageSize
            val results = if (projectId == null) {
                taskDao.getPage(pageSize, offset)
            } else {
                taskDao.findByProjectPage(projectId, pageSize, offset)
            }

            // The API item count takes priority. On the cache path, the number of rows actually
            // read is passed to nextPageIndex instead.
            val total = knownCount ?: results.size
            continuation.resume(
                TaskPage(
                    results,
                    PageKeyedDataSourceFactory.previousPageIndex(page),
                    PageKeyedDataSourceFactory.nextPageIndex(page, total, pageSize)
                )
            )
        }
    }

    /**
     * Wraps postService as a suspend request. The list must hold exactly the two values
     * postService expects, in order.
     */
    private fun buildServiceRequest(params: List<Any>): suspend () -> ServiceResponse {
        return ApiRequestHelper.getSuspendRequestWithTwoParams(
            RequestParams(params),
            apiRequestManager.evolveHttp::postService
        )
    }

    /**
     * Copies an API Task into a TaskModel. this@with is needed because inside apply the same
     * property names would refer to the TaskModel itself. The rate is set only when present, and
     * updated is parsed into a date by the short-date converter.
     */
    private fun convertTask(taskSrc: Task): TaskModel {
        with(taskSrc) {
            val taskModel = TaskModel().apply {
                billable = this@with.billable
                businessId = this@with.businessId
                name = this@with.name
                description = this@with.description
                projectId = this@with.projectId
                this@with.rate?.let { setDecimalValue(it.amount) }
                taskId = this@with.taskid
                setDateValue(StringToShortDateConverter().stringToDate(this@with.updated))
            }
            return taskModel
        }
    }

    /**
     * The lookup runs on the IO dispatcher. A null or empty name resumes with null without
     * touching the table, and a found or missing task is resumed from the Main dispatcher.
     */
    suspend fun getTaskByNameFromCache(taskName: String?, scope: CoroutineScope): TaskModel? {
        return suspendCancellableCoroutine {
            scope.launch(Dispatchers.IO) {
                if (taskName.isNullOrEmpty()) {
                    it.resume(null)
                } else {
                    val task = taskDao.findByName(taskName)
                    scope.launch(Dispatchers.Main) {
                        it.resume(task)
                    }
                }
            }
        }
    }

    /**
     * Tries the cache first. On a miss, it delegates to the callback overload, and the argument
     * types select that overload rather than recursing into this one.
     */
    suspend fun getTaskName(taskId: Int, scope: CoroutineScope): String {
        return suspendCancellableCoroutine {
            scope.launch(Dispatchers.IO) {
                val task = taskDao.findByTaskId(taskId)
                val taskName = task?.name
                // A name missing from the cache is looked up through the callback version. A failed
                // lookup resumes with an empty name.
                if (taskName == null) {
                    val callbacks = ResultCallbacks<String>()
                    // Only the plain success callback is set, not asyncSuccess. When the callback
                    // overload finds no account it also reports an empty name through success.
                    callbacks.success = { name: String ->
                        it.resume(name)
                    }
                    callbacks.error = { _: Throwable -> it.resume("") }
                    callbacks.httpError = { _: HttpException? -> it.resume("") }
                    callbacks.httpException = { _: HttpException? -> it.resume("") }
                    getTaskName(taskId, callbacks, scope)
                } else {
                    it.resume(taskName)
                }
            }
        }
    }

    /**
     * Reports a task's name through callback.success. A null id reports an empty name at once on
     * the caller's thread. A missing account reports an empty name from the IO thread. A cached
     * name is reported on Main, and anything else is fetched from the API.
     */
    fun getTaskName(taskId: Int?, callback: ResultCallbacks<String>, scope: CoroutineScope): Any? {
        return if (taskId == null) {
            callback.success?.invoke("")
        } else {
            scope.launch(Dispatchers.IO) {
                val accountId = meManager.getAccountId()
                if (accountId == null) {
                    callback.success?.invoke("")
                } else {
                    val task = taskDao.findByTaskId(taskId)
                    val taskName = task?.name
                    if (taskName == null) {
                        // Not cached locally, ask the API for the task
                        val apiRequest = ApiRequestHelper.getSuspendRequestWithTwoParams(
                            RequestParams(listOf(accountId, taskId)),
                            apiRequestManager.evolveHttp::getTask
                        )
                        // These callbacks wrap the caller's callbacks, so each API outcome is
                        // passed on to the matching caller callback after logging.
                        val callbacks = ResultCallbacks<TaskResponse>()
                        // A response without a task or name is reported as an empty string. The
                        // error callbacks below log, notify and pass the failure to the caller's
                        // matching callback.
                        callbacks.success = { response: TaskResponse ->
                            callback.success?.invoke(response.task?.name ?: "")
                        }
                        callbacks.error = { throwable: Throwable ->
                            Logger.i("TaskRepository", throwable.message)
                            apiRequestManager.requestInteractionInterface?.onHttpError(null)
                            callback.error?.invoke(throwable)
                        }
                        callbacks.httpError = { httpError: HttpException? ->
                            httpError?.let { it1 -> Logger.i("TaskRepository", it1.message()) }
                            apiRequestManager.requestInteractionInterface?.onRequestCancelled()
                            callback.httpError?.invoke(httpError)
                        }
                        callbacks.httpException = { exception: HttpException? ->
                            Logger.i("TaskRepository", exception?.message)
                            apiRequestManager.requestInteractionInterface?.onHttpError(null)
                            callback.httpException?.invoke(exception)
                        }
                        apiRequestManager.request(apiRequest, callbacks)
                    } else {
                        withContext(Dispatchers.Main) {
                            callback.success?.invoke(taskName)
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs in the caller's scope on its own dispatcher. A missing account is reported through
     * onAccountIdMissing and answered with an empty page.
     */
    suspend fun searchServices(
        projectId: Int?,
        query: String?,
        page: Int,
        scope: CoroutineScope
    ): TaskPage? {
        return suspendCancellableCoroutine {
            scope.launch {
                val accountId = meManager.getAccountId()
                if (accountId == null) {
                    onAccountIdMissing(apiRequestManager, "TaskRepository")
                    it.resume(TaskPage(ArrayList(), null, null))
                } else {
                    // searchServicesApi launches its own coroutine and returns its Job at once.
                    // The continuation is resumed later by the request callbacks.
                    searchServicesApi(accountId, page, query, it, scope)
                }
            }
        }
    }

    suspend fun searchServicesApi(
        accountId: String,
        page: Int,
        query: String?,
        continuation: CancellableContinuation<TaskPage?>,
        scope: CoroutineScope
    ): Job {
        return scope.launch {
            val apiRequest = ApiRequestHelper.getSuspendRequestWithThreeParams(
                RequestParams(listOf(accountId, page, query)),
                apiRequestManager.evolveHttp::searchServices
            )

            // The default callbacks are built from the continuation, with an empty page as the
            // value to resume with. Only asyncSuccess is replaced below.
            val callbacks: ResultCallbacks<ServicesSearchResponse> =
                BaseRepository.defaultCallbacks(
                    apiRequestManager,
                    continuation,
                    TaskPage(ArrayList(), null, null)
                )
            // Converts each returned service. The count of returned items, with a fixed page size
            // of 30, decides the next key; the page sizes used elsewhere in this class are not
            // involved.
            callbacks.asyncSuccess = { searchResponse ->
                val taskModels: ArrayList<TaskModel> = ArrayList()
                val services = searchResponse.services
                var count = 0
                services?.let {
                    count = it.size
                    it.forEach { service ->
                        taskModels.add(convertTask(service))
                    }
                }

                val taskPage = TaskPage(
                    taskModels,
                    PageKeyedDataSourceFactory.previousPageIndex(page),
                    PageKeyedDataSourceFactory.nextPageIndex(
                        page,
                        count,
                        30
                    )
                )
                continuation.resume(taskPage)
            }
            apiRequestManager.request(apiRequest, callbacks)
        }
    }

    /**
     * clearCache forwards here. Once the timestamp is cleared, isPrefExpired decides the next
     * unfiltered loadServicesPage without it.
     */
    fun resetServiceSyncTime() {
        clearPrefTimestamp("SERVICE_LAST_UPDATE")
    }

}
