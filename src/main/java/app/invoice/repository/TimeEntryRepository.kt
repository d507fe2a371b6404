/*
 * Reads and writes the signed-in business's time entries, combining local DAO tables with server
 * requests sent through apiRequestManager. Most suspend readers wrap a callback request in
 * suspendCancellableCoroutine and resume either from a success handler or from a database read
 * launched on Dispatchers.IO in the caller's scope. Two stored timestamps, TIME_ENTRY_LAST_UPDATE
 * and TIME_ENTRY_COUNT_LAST_UPDATE, decide through needsRefresh whether the list and the "any
 * entries" check ask the server or read local rows. clearSyncTimestamps removes both timestamps,
 * and a successful delete calls it. Saves and deletes report to a caller's ResultCallbacks after
 * storing or removing the local row.
 */
package app.invoice.repository

import android.content.Context

import com.evvivel.core_db.db.dao.ProjectDao
import com.evvivel.core_db.db.dao.TaskDao
import com.evvivel.core_db.db.dao.TimeEntryDao
import com.evvivel.core_db.entities.evolve.TimeEntryContainer
import com.evvivel.core_db.entities.evolve.TimeEntryLine
import com.evvivel.core_db.entities.evolve.TimeEntryLineList
import com.evvivel.core_db.entities.evolve.TimeEntryLinesPayload
import com.evvivel.core_db.entities.evolve.TimeEntryList
import com.evvivel.core_db.model.ProjectListEntryModel
import com.evvivel.core_db.model.TimeEntryModel

import app.format.Logger
import app.abilities.MeManager
import api.request.ApiRequestManager
import app.invoice.data.network.call.CallArguments
import app.net.response.ResultCallbacks
import app.mapping.PageKeyedDataSourceFactory
import com.evvivel.api2.http.util.ApiRequestHelper as RequestHelper

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import app.mapping.EntityMapper
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

import retrofit2.HttpException
import retrofit2.Response

import kotlin.coroutines.resume

/**
 * Every server call needs meManager.businessId. Without it, each method returns null, an empty
 * list or false, reports an error, or does nothing, and sends no request.
 */
class TimeEntryRepository(
    apiRequestManager: ApiRequestManager,
    meManager: MeManager,
    internal val timeEntryDao: TimeEntryDao,
    private val projectDao: ProjectDao,
    private val serviceDao: TaskDao,
    context: Context,
    private val projectRepository: ProjectRepository,
    private val taskRepository: TaskRepository,
    internal val clientRepository: ClientRepository?
) : ApiRequestHelper(apiRequestManager, meManager, context) {

    /**
     * One page of locally stored entries with the neighbouring page keys. loadTimeEntriesFromDb
     * sets both keys to null when the known total is zero.
     */
    class TimeEntryPage(
        val entries: List<ProjectListEntryModel>,
        val previousPage: Int?,
        val nextPage: Int?
    )

    // The names callers use for the members below.
    suspend fun loadTimeEntry(timeEntryId: Int, scope: CoroutineScope) = getLocalTimeEntry(timeEntryId, scope)
    /**
     * This is the same DAO read as loadTimeEntry, since both end in
     * timeEntryDao.getTimeEntryModelById.
     */
    suspend fun getTimeEntry(timeEntryId: Int, scope: CoroutineScope) = getTimeEntryById(timeEntryId, scope)
    /**
     * Sends the ids to the server and returns its lines. Nothing is stored locally.
     */
    suspend fun getTimeEntryLines(timeEntryIds: List<Int>, offset: String?, scope: CoroutineScope) =
        createTimeEntryLines(timeEntryIds, offset, scope)
    /**
     * Drops both sync timestamps, so the next list or count read goes to the server.
     */
    fun invalidate() = clearSyncTimestamps()
    /**
     * The scope defaults to GlobalScope, so the save request is not tied to the caller's lifetime
     * unless a scope is passed.
     */
    fun save(timeEntry: TimeEntryModel, callback: ResultCallbacks<TimeEntryModel>?, scope: CoroutineScope = GlobalScope) = saveTimeEntry(timeEntry, callback, scope)
    /**
     * Deletes the entry on the server through deleteTimeEntry. The unchecked cast only widens the
     * callback type to the nullable Unit that deleteTimeEntry expects.
     */
    @Suppress("UNCHECKED_CAST")
    fun get(timeEntryId: Int, callback: ResultCallbacks<Unit>) = deleteTimeEntry(timeEntryId, callback as ResultCallbacks<Unit?>)

    /** The client's billable team entries not yet billed, from the server; null when they cannot be read. */
    suspend fun getBillableTimeEntries(clientId: Int?, scope: CoroutineScope): List<TimeEntryModel>? {
        val businessId = meManager.businessId
        /**
         * If either id is missing, no request is made and the result is null.
         */
        if (clientId == null || businessId == null) return null
        /**
         * requestOrDefault gets null as its fallback. A received list whose timeEntries is null
         * maps to an empty list, so callers can tell "could not read" (null) from "nothing
         * billable" (empty).
         */
        return requestOrDefault(apiRequestManager,
            { apiRequestManager.evolveHttp.getTimeEntriesForClient(businessId, true, false, clientId, true) }, null) { list ->
            list.timeEntries?.map { EntityMapper.toTimeEntryModel(it) } ?: emptyList()
        }
    }

    /**
     * Both branches select rows by the filter's month and year parts. Even after a server refresh,
     * the answer is read from the local table, so callers always get the same row shape.
     */
    suspend fun getTimeEntries(filter: String, scope: CoroutineScope): List<ProjectListEntryModel> =
        suspendCancellableCoroutine { continuation ->
            if (needsRefresh("TIME_ENTRY_LAST_UPDATE")) {
                // From here fetchTimeEntriesApi owns the continuation. It resumes it once, after
                // the last page or after the first failure.
                fetchTimeEntriesApi(filter, scope, continuation)
            } else {
                // cached entries are still fresh, read them locally
                scope.launch(Dispatchers.IO) {
                    continuation.resume(
                        timeEntryDao.getLoggedTimeEntries(filter.splitFilterPart(0), filter.splitFilterPart(1))
                    )
                }
            }
        }

    /**
     * Reads only the local table, never the server. Because total is passed as null, the page
     * count is the number of rows just read.
     */
    suspend fun getTimeEntriesPage(
        filter: String,
        page: Int,
        pageSize: Int,
        scope: CoroutineScope
    ): TimeEntryPage = suspendCancellableCoroutine { continuation ->
        loadTimeEntriesFromDb(filter, page, pageSize, null, continuation, scope)
    }

    /**
     * Reads only the local table by the given id and sends no request.
     */
    suspend fun getTimeEntryById(timeEntryId: Int, scope: CoroutineScope): TimeEntryModel? =
        suspendCancellableCoroutine { continuation ->
            scope.launch(Dispatchers.IO) {
                continuation.resume(timeEntryDao.getTimeEntryModelById(timeEntryId))
            }
        }

    suspend fun getLocalTimeEntry(timeEntryId: Int, scope: CoroutineScope): TimeEntryModel? =
        suspendCancellableCoroutine { continuation ->
            scope.launch(Dispatchers.IO) {
                continuation.resume(timeEntryDao.getTimeEntryModelById(timeEntryId))
            }
        }

    /**
     * Returns the list-row shape of one entry (ProjectListEntryModel) rather than a
     * TimeEntryModel.
     */
    suspend fun getTimeEntryLine(timeEntryId: Int, scope: CoroutineScope): ProjectListEntryModel? =
        suspendCancellableCoroutine { continuation ->
            scope.launch(Dispatchers.IO) {
                continuation.resume(timeEntryDao.getTimeEntryById(timeEntryId))
            }
        }

    /**
     * Fetches from the server with fixed arguments and stores whatever comes back. It then answers
     * from the local table filtered by projectId; projectId itself is not sent in the request.
     */
    suspend fun getTimeEntriesByProjectId(projectId: Int?, scope: CoroutineScope): List<TimeEntryModel> =
        suspendCancellableCoroutine { continuation ->
            val businessId = meManager.businessId
            // If either id is missing, this resumes at once with an empty list and sends nothing.
            if (projectId == null || businessId == null) {
                continuation.resume(emptyList())
            } else {
                val requestManager = apiRequestManager
                scope.launch {
                    val call = RequestHelper.getSuspendRequestWithFourParams(
                        CallArguments(listOf(businessId, 1, "", 100)), requestManager.evolveHttp::getTimeEntries
                    )
                    requestManager.execute(call, ResultCallbacks<TimeEntryList>().apply {
                        onSuccess = { result ->
                            val timeEntries = result.timeEntries
                            if (timeEntries != null) {
                                // Received entries are inserted before the project query, so they
                                // are included in its result.
                                timeEntryDao.insertAll(timeEntries.toList())
                            }
                            continuation.resume(timeEntryDao.getTimeEntryModelsByProjectId(projectId))
                        }
                        // On any failure the answer is empty, even when matching rows are already
                        // stored locally.
                        onNetworkError = { continuation.resume(emptyList()) }
                        onHttpError = { continuation.resume(emptyList()) }
                        onUnhandledError = { continuation.resume(emptyList()) }
                    })
                }
            }
        }

    /**
     * Uses its own timestamp, separate from the list's. A fresh list does not make the count
     * fresh, and a fresh count does not make the list fresh.
     */
    suspend fun hasAnyTimeEntries(scope: CoroutineScope): Boolean =
        suspendCancellableCoroutine { continuation ->
            if (needsRefresh("TIME_ENTRY_COUNT_LAST_UPDATE")) {
                checkTimeEntryExists(scope, continuation)
            } else {
                scope.launch(Dispatchers.IO) {
                    // Any stored row counts, and an empty table gives false.
                    continuation.resume(timeEntryDao.countTimeEntries() > 0)
                }
            }
        }

    fun saveTimeEntry(
        timeEntry: TimeEntryModel,
        callback: ResultCallbacks<TimeEntryModel>?,
        scope: CoroutineScope
    ) {
        // Without a business id nothing is sent and the callback is never invoked.
        val businessId = meManager.businessId ?: return

        scope.launch {
            // createTimeEntryCall builds the request from the model and the business id.
            // executeSaveCall then stores the server's answer and reports it.
            executeSaveCall(
                createTimeEntryCall(timeEntry, businessId),
                callback
            )
        }
    }

    suspend fun createTimeEntryLines(
        timeEntryIds: List<Int>,
        offset: String?,
        scope: CoroutineScope
    ): List<TimeEntryLine>? = suspendCancellableCoroutine { continuation ->
        val businessId = getBusinessId(::onBusinessIdNull)
        // getBusinessId receives onBusinessIdNull as its reaction to a missing id. In that case
        // the coroutine resumes with null and no request is sent.
        if (businessId == null) {
            continuation.resume(null)
        } else {
            createTimeEntryLinesApi(businessId, timeEntryIds, offset, scope, continuation)
        }
    }

    fun syncEntryProject(entry: ProjectListEntryModel, scope: CoroutineScope) {
        // projectId is converted with toInt() before it is passed on. An entry without a projectId
        // is skipped.
        entry.projectId?.let {
            projectRepository.updateUndefinedProject(it.toInt(), scope)
        }
    }

    fun syncEntryTask(entry: ProjectListEntryModel, scope: CoroutineScope) {
        // taskId is converted with toInt() and handed to deleteTaskWithId. An entry without a
        // taskId is skipped.
        entry.taskId?.let {
            taskRepository.deleteTaskWithId(it.toInt(), scope)
        }
    }

    fun syncEntryClient(entry: ProjectListEntryModel, scope: CoroutineScope) {
        // No call is made when either clientId or clientRepository is null.
        entry.clientId?.let {
            clientRepository?.sync(it.toInt(), scope)
        }
    }

    /**
     * Every outcome except success first notifies the shared errorHandler. The caller then hears
     * about it only through callback.onUnhandledError, with the error wrapped in an Exception.
     */
    fun deleteTimeEntry(timeEntryId: Int, callback: ResultCallbacks<Unit?>) {
        val businessId = meManager.businessId

        if (businessId == null) {
            Logger.e("TimeEntryRepository", "businessId is null")
            apiRequestManager.errorHandler?.onHttpError(null)
            callback.onUnhandledError?.invoke(Exception("businessId is null"))
        } else {
            val call = RequestHelper.getSuspendRequestWithTwoParams(
                CallArguments(listOf(businessId, timeEntryId)), apiRequestManager.evolveHttp::deleteTimeEntry
            )
            // The answer carries only its status: a refused delete goes to the HTTP-error branch.
            apiRequestManager.execute({ call().also { if (!it.isSuccessful) throw HttpException(it) } }, ResultCallbacks<Response<Unit>>().apply {
                // Clearing the timestamps first makes the next list and count reads refetch from
                // the server. The local row is then removed by its server id.
                onSuccess = {
                    clearSyncTimestamps()
                    timeEntryDao.deleteTimeEntryByServerId(timeEntryId)
                }
                // The caller receives Unit on success because this call returns no body.
                onPostSuccess = {
                    callback.onPostSuccess?.invoke(Unit)
                }
                onNetworkError = { error ->
                    apiRequestManager.errorHandler?.onNetworkError()
                    callback.onUnhandledError?.invoke(Exception(error))
                }
                onHttpError = { error ->
                    apiRequestManager.errorHandler?.onHttpError(error)
                    callback.onUnhandledError?.invoke(Exception(error))
                }
                onUnhandledError = { error ->
                    apiRequestManager.errorHandler?.onHttpError(null)
                    callback.onUnhandledError?.invoke(Exception(error))
                }
            })
        }
    }

    /**
     * Walks the server's pages for the filter, storing each page locally, and resumes the
     * continuation exactly once.
     */
    private fun fetchTimeEntriesApi(
        filter: String,
        scope: CoroutineScope,
        continuation: CancellableContinuation<List<ProjectListEntryModel>>
    ) {
        // page lives outside the handlers, which advance it on each full page. This lets one
        // callbacks object drive every request in the walk.
        var page = 1
        val businessId = meManager.businessId
        if (businessId == null) {
            Logger.e("TimeEntryRepository", "businessId is null")
            apiRequestManager.errorHandler?.onHttpError(null)
            continuation.resume(arrayListOf())
            return
        }

        // Example: 65 matching entries arrive as pages of 30, 30 and 5, and the short third page
        // ends the walk after three requests. With exactly 60 entries, a third request is still
        // sent, and its empty or null answer ends the walk.
        val perPage = 30
        val requestManager = apiRequestManager
        // Only the first page's call is built here. Later pages are built and sent from onSuccess.
        val call = getTimeEntriesCall(businessId, filter, page, perPage)
        val callbacks = ResultCallbacks<TimeEntryList>()
        // Every page, including the first, reports through these same handlers.
        callbacks.onSuccess = { result ->
            val timeEntries = result.timeEntries
            if (timeEntries != null) {
                // Each page is stored as it arrives. Rows from earlier pages therefore stay stored
                // even if a later page fails.
                timeEntryDao.insertAll(timeEntries.toList())
            }
            // a full page means more entries may follow, so request the next one with the same callbacks
            if (timeEntries != null && timeEntries.size == perPage) {
                page++
                apiRequestManager.execute(getTimeEntriesCall(businessId, filter, page, perPage), callbacks)
            } else {
                // The timestamp is set only after the last page. A failure on any page leaves it
                // unset, so the next getTimeEntries tries the server again.
                updateTimestamp("TIME_ENTRY_LAST_UPDATE")
                scope.launch(Dispatchers.IO) {
                    continuation.resume(
                        timeEntryDao.getLoggedTimeEntries(filter.splitFilterPart(0), filter.splitFilterPart(1))
                    )
                }
            }
        }
        // A failed page falls back to the entries already stored locally.
        callbacks.onNetworkError = {
            apiRequestManager.errorHandler?.onNetworkError()
            resumeWithStoredEntries(filter, scope, continuation)
        }
        callbacks.onHttpError = {
            apiRequestManager.errorHandler?.onHttpError(it)
            resumeWithStoredEntries(filter, scope, continuation)
        }
        callbacks.onUnhandledError = {
            apiRequestManager.errorHandler?.onHttpError(null)
            resumeWithStoredEntries(filter, scope, continuation)
        }
        requestManager.execute(call, callbacks)
    }

    /**
     * Shared fallback for every failed page: it answers with whatever the local table holds for
     * the filter.
     */
    private fun resumeWithStoredEntries(
        filter: String,
        scope: CoroutineScope,
        continuation: CancellableContinuation<List<ProjectListEntryModel>>
    ) {
        scope.launch(Dispatchers.IO) {
            continuation.resume(
                timeEntryDao.getLoggedTimeEntries(filter.splitFilterPart(0), filter.splitFilterPart(1))
            )
        }
    }

    /**
     * Builds a suspend call for one page. The filter is split into its month and year parts; a
     * null filter would send "" for both.
     */
    private fun getTimeEntriesCall(
        businessId: Long,
        filter: String?,
        page: Int,
        perPage: Int
    ): suspend () -> TimeEntryList {
        return RequestHelper.createCall(
            apiRequestManager.evolveHttp::getTimeEntriesWithDate,
            CallArguments(listOf(businessId, page, perPage, filter.splitFilterPart(0), filter.splitFilterPart(1))).items!!
        )
    }

    /**
     * Wraps the ids in a TimeEntryLinesPayload and sends them with the offset, which may be null.
     * Every failure notifies the errorHandler and then resumes with null.
     */
    private fun createTimeEntryLinesApi(
        businessId: Long,
        timeEntryIds: List<Int>,
        offset: String?,
        scope: CoroutineScope,
        continuation: CancellableContinuation<List<TimeEntryLine>?>
    ) {
        scope.launch {
            val requestManager = apiRequestManager
            val call = RequestHelper.getSuspendRequestWithThreeParams(
                CallArguments(
                    listOf(
                        businessId,
                        offset,
                        TimeEntryLinesPayload().apply {
                            this.timeEntryIds = timeEntryIds
                        }
                    )
                ), requestManager.evolveHttp::createTimeEntryLines
            )
            requestManager.execute(call, ResultCallbacks<TimeEntryLineList>().apply {
                // No onSuccess handler is set, so the returned lines are not written to any DAO.
                onPostSuccess = {
                    continuation.resume(it.timeEntryLines)
                }
                onNetworkError = {
                    apiRequestManager.errorHandler?.onNetworkError()
                    continuation.resume(null)
                }
                onHttpError = {
                    apiRequestManager.errorHandler?.onHttpError(it)
                    continuation.resume(null)
                }
                onUnhandledError = {
                    apiRequestManager.errorHandler?.onHttpError(null)
                    continuation.resume(null)
                }
            })
        }
    }

    /**
     * Returns the Job so a caller can wait for the local delete to finish. The sync timestamps are
     * not touched.
     */
    fun deleteAllTimeEntries(scope: CoroutineScope): Job = scope.launch(Dispatchers.IO) {
        timeEntryDao.deleteAllTimeEntries()
    }

    fun clearSyncTimestamps() {
        removePref("TIME_ENTRY_LAST_UPDATE")
        removePref("TIME_ENTRY_COUNT_LAST_UPDATE")
        clearRequests(apiRequestManager)
    }

    /**
     * The row offset is (page - 1) * size. For example, page 3 with size 20 skips 40 rows and
     * reads up to 20.
     */
    private fun loadTimeEntriesFromDb(
        filter: String,
        page: Int,
        size: Int,
        total: Int?,
        continuation: CancellableContinuation<TimeEntryPage>,
        scope: CoroutineScope
    ) {
        // A known total of zero resumes with an empty page without touching the database. A null
        // total, as passed by getTimeEntriesPage, never takes this branch.
        if (total == 0) {
            continuation.resume(TimeEntryPage(arrayListOf(), null, null))
            return
        }

        scope.launch(Dispatchers.IO) {
            val timeEntries = timeEntryDao.getLoggedTimeEntriesPage(
                size,
                (page - 1) * size,
                filter.splitFilterPart(0),
                filter.splitFilterPart(1)
            )
            // When total is null, count is the number of rows just read: 20 for a full page of 20,
            // or 7 for a short one. nextPageIndex receives page, count and size.
            val count = total ?: timeEntries.size
            continuation.resume(
                TimeEntryPage(
                    entries = timeEntries,
                    previousPage = PageKeyedDataSourceFactory.previousPageIndex(page),
                    nextPage = PageKeyedDataSourceFactory.nextPageIndex(page, count, size)
                )
            )
        }
    }

    // the filter has the form "month&year"
    private fun String?.splitFilterPart(index: Int): String {
        // Index 0 is the month part and index 1 the year part. A null filter gives "" for both,
        // and a filter without "&" has no index 1.
        return this?.split("&")?.get(index) ?: ""
    }

    /**
     * Sends getTimeEntries with last argument 1, instead of the 100 used in
     * getTimeEntriesByProjectId. The answer is true when at least one entry comes back.
     */
    private fun checkTimeEntryExists(scope: CoroutineScope, continuation: CancellableContinuation<Boolean>) {
        val businessId = meManager.businessId

        if (businessId == null) {
            Logger.e("TimeEntryRepository", "businessId is null")
            apiRequestManager.errorHandler?.onHttpError(null)
            continuation.resume(false)
        } else {
            scope.launch(Dispatchers.IO) {
                val call = RequestHelper.getSuspendRequestWithFourParams(
                    CallArguments(listOf(businessId, 1, "", 1)), apiRequestManager.evolveHttp::getTimeEntries
                )
                apiRequestManager.execute(call, ResultCallbacks<TimeEntryList>().apply {
                    // The count timestamp is updated on any successful answer, even an empty one.
                    onSuccess = { listResult ->
                        updateTimestamp("TIME_ENTRY_COUNT_LAST_UPDATE")
                        listResult.timeEntries?.let {
                            // The received entries are stored, so a later local count sees them.
                            timeEntryDao.insertAll(it.toList())
                        }
                        continuation.resume(!listResult.timeEntries.isNullOrEmpty())
                    }
                    // Failures answer false and leave the timestamp unset, so the next call asks
                    // the server again.
                    onNetworkError = {
                        apiRequestManager.errorHandler?.onNetworkError()
                        continuation.resume(false)
                    }
                    onHttpError = {
                        apiRequestManager.errorHandler?.onHttpError(it)
                        continuation.resume(false)
                    }
                    onUnhandledError = {
                        apiRequestManager.errorHandler?.onHttpError(null)
                        continuation.resume(false)
                    }
                })
            }
        }
    }

    /**
     * This is the reaction handed to getBusinessId in createTimeEntryLines. It logs the problem
     * and notifies the shared errorHandler with no error value.
     */
    private fun onBusinessIdNull() {
        Logger.e("TimeEntryRepository", "businessId is null")
        apiRequestManager.errorHandler?.onHttpError(null)
    }

    /**
     * The callback's onPostSuccess receives the entry as read back from the local table after the
     * insert, not the raw server object.
     */
    private fun executeSaveCall(
        call: suspend () -> TimeEntryContainer,
        callback: ResultCallbacks<TimeEntryModel>?
    ) {
        apiRequestManager.execute(call, ResultCallbacks<TimeEntryContainer>().apply {
            // filled in the background success handler, delivered in the post-success one
            var savedTimeEntry: TimeEntryModel? = null
            // If the container carries no timeEntry, savedTimeEntry stays null and the callback is
            // not invoked at all.
            onSuccess = { container ->
                savedTimeEntry = container.timeEntry?.let {
                    // The project and service the server sends with the entry, stored for its row and its editor.
                    it.project?.let { project -> projectDao.insertWithServiceIds(project) }
                    it.service?.let { service -> serviceDao.insertFromService(service) }
                    // The entry is inserted and then read back by its own id as a TimeEntryModel.
                    timeEntryDao.insert(it); timeEntryDao.getTimeEntryModelById(it.id.toInt()) }
            }
            onPostSuccess = {
                savedTimeEntry?.let { callback?.onPostSuccess?.invoke(it) }
            }
            // A network error goes only to the shared errorHandler; the callback is not told.
            onNetworkError = {
                apiRequestManager.errorHandler?.onNetworkError()
            }
            onUnhandledError = {
                handleError(it, "Error when pushing item: $it", callback)
            }
            // A null HTTP error is replaced by a plain Exception before it reaches handleError.
            onHttpError = {
                handleError(it ?: Exception(), "Error when pushing item: $it", callback)
            }
        })
    }
}
