/*
 * Fetches billable time entries for one client over the network and hands them, mapped to list
 * models, to a suspended caller. run wraps the request method in a five-argument call holder and
 * passes it to the request manager. The continuation is then resumed from the success callback.
 */
package app.invoice.repository

import api.request.ApiRequestManager
import app.format.Logger
import app.mapping.EntityMapper
import app.net.response.ResultList
import com.evvivel.core_db.entities.evolve.TimeEntryList
import com.evvivel.core_db.model.ProjectListEntryModel
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope

internal class BillableTimeEntriesCoroutine(
    private val apiRequestManager: ApiRequestManager,
    private val clientId: Long?,
    private val continuation: CancellableContinuation<List<ProjectListEntryModel>>,
    private val repository: TimeEntryRepository,
    private val limit: Int?,
    private val scope: CoroutineScope
) {
    fun run() {
        val call = GetTimeEntriesForClientRef(apiRequestManager.evolveHttp)
        // Arguments are positional: clientId, true, false, limit, true, matching the parameter
        // order of getTimeEntries; reordering the list changes which flag goes where.
        val suspendCall = app.invoice.repository.BillableFiveParamsCall(
            ResultList(listOf(clientId, true, false, limit, true)),
            function = call::getTimeEntries as suspend (a: Any?, b: Any?, c: Any?, d: Any?, e: Any?) -> Any?
        )
        Logger.error(
            "ApiRequestHelper",
            "Created call: ${suspendCall.hashCode()}, with return type: ${TimeEntryList::class.java.name}"
        )
        apiRequestManager.request(
            suspendCall,
            callbacks = ClientListView.ApiCallFactory.create(
                apiRequestManager,
                continuation
            ).setAsyncSuccess {
                // A response whose timeEntries is null resumes with an empty list, never null.
                continuation.resume(it.timeEntries?.map { timeEntry ->
                    EntityMapper.toTimeEntryModel(timeEntry)
                } ?: listOf())
            }
        )
    }
}

/**
 *
 * This is so we can call `invoke` as if it is a suspending lamba
 */
private class BillableFiveParamsCall(val resultList: ResultList<Any?>, val function: suspend (a: Any?, b: Any?, c: Any?, d: Any?, e: Any?) -> Any?) {
    /**
     * Reads items 0 through 4 in order, so the list must hold at least five items; a null items
     * list fails at the first read.
     */
    suspend operator fun invoke(): Any? {
        return function(
            resultList.items!![0], resultList.items[1], resultList.items[2], resultList.items[3], resultList.items[4]
        )
    }
}
