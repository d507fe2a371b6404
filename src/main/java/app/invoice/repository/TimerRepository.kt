/*
 * Syncs timer time entries between a remote API and the local TimeEntryDao. Public methods first
 * check the network, read the active business id and build suspend calls, then give them to
 * ApiRequestManager.request with a ResultCallbacks object. In that object, asyncSuccess writes to
 * the database and success reports to the caller from state that asyncSuccess filled in. HTTP
 * failures go through handleHttpException, which maps timer validation codes onto the ViewState
 * listener. Both listeners are nullable and only called with safe calls, so events are dropped
 * until they are set.
 */
package app.invoice.repository

import android.content.Context
import api.request.ApiRequestManager
import app.abilities.MeManager
import app.format.Logger
import app.mapping.ApiErrorParser
import app.net.response.ListResultCallbacks
import app.net.response.ResultCallbacks
import app.net.response.ResultList
import app.sync.callbacks.ListCallback
import app.sync.callbacks.ViewState
import com.evvivel.core_db.db.dao.TimeEntryDao
import com.evvivel.core_db.entities.evolve.TimeEntry
import com.evvivel.core_db.entities.evolve.TimeEntryContainer
import com.evvivel.core_db.entities.evolve.Timer
import com.evvivel.core_db.entities.evolve.TimerList
import com.evvivel.core_db.model.TimeEntryModel
import java.math.BigDecimal
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.joda.time.DateTime
import org.joda.time.Interval
import retrofit2.HttpException
import retrofit2.Response

class TimerRepository(
    apiRequestManager: ApiRequestManager,
    meManager: MeManager,
    private val timeEntryDao: TimeEntryDao,
    context: Context,
    private val clientRepository: ClientRepository
) : ApiRequestHelper(apiRequestManager, meManager, context) {

    /**
     * Getter alias for the base class's apiRequestManager, read again on each access.
     */
    private val requestManager: ApiRequestManager
        get() = apiRequestManager

    /**
     * Set through setTimerErrorListener or addCallback.
     */
    private var timerErrorListener: ViewState? = null
    /**
     * Receives the list that sendTimeEntries stored, after the caller's callback has had it.
     */
    private var loadedListener: ListCallback? = null


    /**
     * Sends one create call and reports the stored entry. The container's entry is inserted and
     * read back as a TimeEntryModel in asyncSuccess, and success hands that model to the caller.
     */
    private fun pushTimeEntry(
        call: suspend () -> TimeEntryContainer,
        callback: ResultCallbacks<TimeEntryModel>?
    ) {
        // Shared by both lambdas. It stays null if the container has no entry or the insert
        // returns null, and success then reports an error.
        var timeEntryModel: TimeEntryModel? = null

        val timeEntriesCallback: ResultCallbacks<TimeEntryContainer> =
            ResultCallbacks<TimeEntryContainer>().apply { asyncSuccess = { container ->
                val response = container.timeEntry
                response?.let {
                    val result = saveEntry(response)

                    if (result != null) {
                        // The entry's Long id is narrowed to Int for the DAO lookup.
                        timeEntryModel =
                            timeEntryDao.getTimeEntryModelById(response.id.toInt())
                    } else {
                        Logger.e("TimerRepository", "Fail when inset timer in DB, entity: $container")
                    }
                }
            }; success = {
                val savedEntry = timeEntryModel
                if (savedEntry == null) {
                    // A fresh Exception is passed because the missing row has no cause to forward.
                    handleError(Exception(), "Error when pushing item: $it", callback)
                } else {
                    callback?.success?.invoke(savedEntry)
                }
            }; httpError = {
                if (it != null && it.code() == 404) {
                    // A 404 shows the error state. Any other status, or a null response, cancels
                    // the interaction instead.
                    timerErrorListener?.showError()
                } else {
                    requestManager.requestInteractionInterface?.onRequestCancelled()
                }
            }; error = {
                handleError(it, "Error when pushing item: $it", callback)
            }; httpException = {
                it?.let { handleHttpException(it) }
            } }

        requestManager.request(call, timeEntriesCallback)
    }

    /**
     * Sends every call as one request and reports all entries that were stored. After storing, it
     * refreshes the client of the first unlogged timer in GlobalScope.
     */
    private fun sendTimeEntries(
        listOfCall: List<suspend () -> TimeEntryContainer>,
        callback: ListResultCallbacks<TimeEntryModel>?
    ) {
        // Filled by asyncSuccess and read by success. It can end up shorter than the response
        // list, because entries whose insert returns null or whose read-back finds nothing are
        // skipped.
        val loadedTimeEntries = mutableListOf<TimeEntryModel>()

        val cacllbackBack = ResultCallbacks<List<TimeEntryContainer>>().apply {
            asyncSuccess = { responseList ->
                responseList.forEach { item ->
                    item.timeEntry?.let { timeEntry ->
                        saveEntry(timeEntry)?.let {
                            timeEntryDao.getTimeEntryModelById(timeEntry.id.toInt())?.let { savedEntry ->
                                loadedTimeEntries.add(savedEntry)
                            }
                        }
                    }
                }

                val clientModel = timeEntryDao.getUnloggedTimers().firstOrNull()?.client

                clientModel?.let { clientRepository.updateClients(listOf(it), GlobalScope) }
            }
            // The caller's listPageSuccess and loadedListener receive the same list instance.
            success = {
                callback?.listPageSuccess?.invoke(loadedTimeEntries)

                loadedListener?.onItemsLoaded(loadedTimeEntries)
            }
            error = {
                handleError(it, "Error when pushing item", callback)
            }
            httpException = { it?.let { handleHttpException(it) } } }

        // The calls run one after another in list order. A throw from any of them ends the block,
        // so later calls are never made. An empty list yields an empty response list.
        requestManager.request({ listOfCall.map { it() } }, cacllbackBack)
    }

    /**
     * Only 422 bodies are parsed. For example, 422 with errorCode 1006 calls showContent, 422 with
     * 1004 goes to onHttpError, and a 500 goes straight to onHttpError.
     */
    private fun handleHttpException(exception: HttpException) {
        when (exception.code()) {
            422 -> {
                val errorObject = ApiErrorParser.parseError(exception)

                // Timer specific validation error codes
                when (errorObject.errorCode) {
                    1001,
                    1002,
                    1003,
                    1007 -> {
                        timerErrorListener?.showEmpty()
                    }
                    1006,
                    1008 -> {
                        timerErrorListener?.showContent()
                    }
                    1010 -> {
                        timerErrorListener?.setLoading(true)
                    }
                    else -> requestManager.requestInteractionInterface?.onHttpError(exception)
                }
            }
            else -> requestManager.requestInteractionInterface?.onHttpError(exception)
        }
    }


    /**
     * Returns the DAO's insert result. Callers treat null as a failed insert.
     */
    private fun saveEntry(item: TimeEntry): Long? {
        return timeEntryDao.insert(item)
    }

    /**
     * Deletes a timer remotely, then removes its local entries in asyncSuccess. With no network or
     * no business, nothing is sent.
     */
    fun deleteTimer(timerId: Int, callback: ResultCallbacks<Response<Unit>>?) {
        if (!requestManager.isNetworkAvailable()) {
            requestManager.requestInteractionInterface?.onRequestCancelled()
            return
        }

        val businessId = meManager.getActiveBusinessId()
        if (businessId == null) {
            Logger.e("TimerRepository", "businessId is null")
            // onHttpError receives null here because there is no response to pass.
            requestManager.requestInteractionInterface?.onHttpError(null)
            return
        }

        // The casts below depend on this order: index 0 is the business id and index 1 is the
        // timer id.
        val params = ResultList(listOf(businessId, timerId.toLong()))
        val deleteTimerFunction = requestManager.evolveHttp::deleteTimer
        val call =
            suspend {
                deleteTimerFunction(
                    params.list!![0] as Long, params.list!![1] as Long
                )
            }
        // Logs the call's hash code at error level under the base class tag.
        Logger.e(
            "ApiRequestHelper",
            "Created call: ${call.hashCode()}, with return type: ${Response::class.java.name}"
        )
        val callbackBack = ResultCallbacks<Response<Unit>>().apply {
            // Clears the loading state that code 1010 in handleHttpException may have set.
            success = {
                timerErrorListener?.setLoading(false)
                callback?.success?.invoke(it)
            }; asyncSuccess = {
                timeEntryDao.deleteTimeEntriesByTimerId(timerId)
            }; httpException = { it?.let { handleHttpException(it) } } }

        // The answer carries only its status: a refused delete goes to the HTTP-error branch.
        requestManager.request({ call().also { if (!it.isSuccessful) throw HttpException(it) } }, callbackBack)
    }


    /**
     * Replaces the cached unlogged timers with the server's. If no business is active, nothing
     * happens and the callback is never called.
     */
    fun getTimers(scope: CoroutineScope, callback: ResultCallbacks<MutableList<TimeEntryModel>>) {
        if (!requestManager.isNetworkAvailable()) {
            requestManager.requestInteractionInterface?.onRequestCancelled()
            return
        }
        meManager.getActiveBusinessId()?.let {
            val businessId = it
            val params = ResultList(listOf(businessId))
            val getTimersFunction = requestManager.evolveHttp::getTimers
            val call = suspend { getTimersFunction(params.list!![0] as Long) }
            Logger.e(
                "ApiRequestHelper",
                "Created call: ${call.hashCode()}, with return type: ${TimerList::class.java.name}"
            )
            // Shared by scopedSuccess, which fills it, success, which delivers it, and the
            // httpError fallback.
            val cachedUnloggedTimeEntries = mutableListOf<TimeEntryModel>()
            val callbackBack = ResultCallbacks<TimerList>().apply {
                success = { _ ->
                    callback.success?.invoke(cachedUnloggedTimeEntries)
                }; scopedSuccess = { successScope, timers ->
                    timeEntryDao.deleteUnloggedTimers()

                    timers.timers?.let {
                        // Only the first timer's entries are stored, each tagged with that timer's
                        // id and running flag. For example, timers [5 running, 8] store only timer
                        // 5's entries. The earlier deleteUnloggedTimers call means the previous
                        // set is replaced, not merged.
                        if (it.isNotEmpty()) {
                            it[0].timeEntries?.forEach { timeEntry ->
                                timeEntry.timer = Timer(it[0].id, it[0].isRunning)
                                saveEntry(timeEntry)
                            }
                        }
                    }

                    val timeEntries = timeEntryDao.getUnloggedTimers()
                    val clientModel = timeEntries.firstOrNull()?.client
                    clientModel?.let { clientRepository.updateClients(listOf(it), successScope) }

                    cachedUnloggedTimeEntries.addAll(timeEntries)
                }; httpError = {
                    // No HTTP error means the request failed locally, fall back to the cached timers
                    if (it == null) {
                        // The DAO read runs on Default in the caller's scope, and the result is
                        // posted on Main.
                        scope.launch(Dispatchers.Default) {
                            val cachedTimers = timeEntryDao.getUnloggedTimers()
                            cachedUnloggedTimeEntries.addAll(cachedTimers)

                            withContext(Dispatchers.Main) {
                                callback.success?.invoke(cachedUnloggedTimeEntries)
                            }
                        }
                    }
                } }

            requestManager.request(call, callbackBack)
        }
    }

    /**
     * Resumes the continuation with true when any unlogged timer row exists. The DAO call runs in
     * the given scope's context.
     */
    fun isTimerRunning(scope: CoroutineScope, cont: CancellableContinuation<Boolean>) {
        scope.launch {
            val isRunning = !timeEntryDao.getUnloggedTimers().isEmpty()

            cont.resume(isRunning)
        }
    }

    /**
     * Toggles the timer based on the last entry in the list. Pausing stops every entry and pushes
     * the whole list. Resuming starts a new entry.
     */
    fun setPauseOrResumeTimer(
        timeEntries: MutableList<TimeEntryModel>,
        timerId: Int,
        scope: CoroutineScope,
        callback: ListResultCallbacks<TimeEntryModel>
    ) {

        if (!requestManager.isNetworkAvailable()) {
            requestManager.requestInteractionInterface?.onRequestCancelled()
            return
        }

        scope.launch(Dispatchers.Default) {
            // An empty list throws IndexOutOfBoundsException inside the launched coroutine.
            val timeEntry: TimeEntryModel = timeEntries.get(timeEntries.size - 1)

            if (timeEntry.isTimerRunning) {
                // Pause: store the elapsed time on the running entry and stop all entries
                val startTime = DateTime(timeEntry.startedAt)
                val endTime = DateTime.now()
                // Joda's Interval throws if startedAt is later than now.
                val interval = Interval(startTime, endTime)
                val duration = interval.toDuration()
                // standardSeconds drops any fraction. For example, a start at 10:00:00 and now at
                // 10:02:30.9 gives 150.
                timeEntry.duration = BigDecimal(duration.standardSeconds)

                timeEntries.forEach {
                    it.isTimerRunning = false
                }

                // updateTimeEntries checks the network again before sending.
                updateTimeEntries(timeEntries, callback)

            } else {
                // Resume: start a new running entry for the same client and project
                val timeEntryModel = TimeEntryModel()
                // The new entry copies only client and project from the last entry, starts now
                // with no duration, and is unlogged, billable and running.
                timeEntryModel.isBillable = true
                timeEntryModel.isBilled = false
                timeEntryModel.clientId = timeEntry.clientId
                timeEntryModel.duration = null
                timeEntryModel.isLogged = false
                timeEntryModel.projectId = timeEntry.projectId
                timeEntryModel.isActive = true
                timeEntryModel.startedAt = DateTime.now().toDate()
                timeEntryModel.isTimerRunning = true
                timeEntryModel.timerId = timerId

                startTimer(timeEntryModel, callback)
            }
        }
    }

    fun setTimerErrorListener(timerErrorListener: ViewState) {
        this.timerErrorListener = timerErrorListener
    }

    fun setLoadedListener(loadedListener: ListCallback) {
        this.loadedListener = loadedListener
    }

    // The names callers use for the two setters above.
    fun addListener(loadedListener: ListCallback) = setLoadedListener(loadedListener)

    fun addCallback(timerErrorListener: ViewState) = setTimerErrorListener(timerErrorListener)

    /**
     * With no active business, nothing is sent and the callback is never called.
     */
    fun startTimer(timeEntry: TimeEntryModel, callback: ResultCallbacks<TimeEntryModel>?) {
        if (!requestManager.isNetworkAvailable()) {
            requestManager.requestInteractionInterface?.onRequestCancelled()
            return
        }

        meManager.getActiveBusinessId()?.let { pushTimeEntry(createTimeEntryCall(timeEntry, it), callback) }
    }

    fun updateTimeEntries(
        timeEntries: List<TimeEntryModel>,
        callback: ListResultCallbacks<TimeEntryModel>?
    ) {
        if (!requestManager.isNetworkAvailable()) {
            requestManager.requestInteractionInterface?.onRequestCancelled()
            return
        }

        val listOfCall = mutableListOf<suspend () -> TimeEntryContainer>()
        timeEntries.forEach {
            // The business id is read again for each entry. If it is null, no calls are added, and
            // sendTimeEntries still sends the empty batch.
            meManager.getActiveBusinessId()?.let { id -> listOfCall.add(createTimeEntryCall(it, id)) }
        }

        sendTimeEntries(listOfCall, callback)
    }
}
