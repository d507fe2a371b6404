/*
 * Serves estimates from a Room cache that is refilled from the server page by page, and sends the
 * estimate actions to the server: accept, mark as sent, archive and delete. Every server call
 * first runs fetchAccountId, which keeps the last account id in a field. That field is what
 * getAccountId returns to the IdListRequester side, including the PDF download. Actions that
 * change estimates on the server remove the ESTIMATES_LAST_UPDATE timestamp, so the next list load
 * goes back to the server. loadPage fills the cache from the server, while search results are
 * mapped straight into list models and never cached.
 */
package app.invoice.repository

import android.content.Context
import api.request.ApiRequestManager
import app.abilities.MeManager
import app.net.response.ResultCallbacks
import com.evvivel.core_db.db.dao.EstimateDao
import com.evvivel.core_db.entities.converters.StringToShortDateConverter
import com.evvivel.core_db.entities.evolve.AcceptPayload
import com.evvivel.core_db.entities.evolve.Estimate
import com.evvivel.core_db.entities.evolve.EstimateAccept
import com.evvivel.core_db.entities.evolve.EstimateModify
import com.evvivel.core_db.entities.evolve.EstimatePayload
import com.evvivel.core_db.model.EstimateListModel
import com.evvivel.core_db.model.EstimateModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.Response
import java.io.File

/** One page of estimates; a null key means there is no page on that side. */
class EstimatePage(val items: List<EstimateListModel>, val previousKey: Int?, val nextKey: Int?)

/**
 * The class implements IdListRequester through request, getSharePdfCall and getAccountId. The
 * four-argument getPdfFile it calls is not defined in this class.
 */
class EstimateRepository(
    private val requestManager: ApiRequestManager,
    private val meManager: MeManager,
    private val estimateDao: EstimateDao,
    context: Context
) : BaseRepository(meManager, context), IdListRequester {

    /**
     * This is the last account id fetched. It is null until the first fetchAccountId call
     * succeeds.
     */
    private var accountId: String? = null

    override fun getAccountId(): String? = accountId

    /**
     * A success stores the id in the field. A failure resets the request error and gives null.
     */
    private suspend fun fetchAccountId(): String? =
        meManager.fetchAccountId()?.also { accountId = it } ?: null.also { resetRequestError(requestManager, TAG) }

    fun needsRefresh(): Boolean = isPrefExpired(ESTIMATES_LAST_UPDATE)

    /**
     * This method and the next two remove the same timestamp and nothing else. That includes this
     * deleteEstimate with no arguments, which never deletes a row.
     */
    fun resetCache() = removePref(ESTIMATES_LAST_UPDATE)

    fun clearCache() = removePref(ESTIMATES_LAST_UPDATE)

    fun deleteEstimate() = removePref(ESTIMATES_LAST_UPDATE)

    fun clearData() {
        removePref(ESTIMATES_LAST_UPDATE)
        // The delete runs in its own IO scope, so clearData returns before the table is empty.
        CoroutineScope(Dispatchers.IO).launch { estimateDao.deleteAll() }
    }

    private fun store(estimate: Estimate): EstimateModel? {
        // The estimate is read back after saving so the caller gets the stored EstimateModel.
        estimateDao.saveWithSections(estimate)
        return estimateDao.findByServerId(estimate.id.toInt())
    }

    /** Fills the cache with the server's page (page 1 replaces it), then pages from the cache. */
    suspend fun loadPage(page: Int, pageSize: Int, sortOrder: String, scope: CoroutineScope): EstimatePage {
        val accountId = fetchAccountId()
        val total = if (accountId == null) null else requestOrDefault(requestManager,
            { requestManager.evolveHttp.getEstimates(accountId, page, "", pageSize, sortOrder) }, null) { list ->
            if (page == 1) {
                // Only page 1 empties the table and saves the timestamp, and later pages add to
                // it.
                estimateDao.deleteAll()
                savePrefTimestamp(ESTIMATES_LAST_UPDATE)
            }
            list.estimates?.forEach { estimateDao.saveWithSections(it) }
            list.total
        }
        // Items always come from the cache, so with no account or a failed request the page shows
        // what is stored.
        val items = withContext(Dispatchers.IO) { estimateDao.getPage(pageSize, (page - 1) * pageSize) }
        val count = total ?: withContext(Dispatchers.IO) { estimateDao.getCount() }
        // The server total decides the keys when it is known; otherwise the cached count does.
        // With a count of 45 and pageSize 20, page 2 gets next key 3 because 40 < 45, and page 3
        // gets none because 60 is not below 45.
        return EstimatePage(items, if (page > 1) page - 1 else null, if (page * pageSize < count) page + 1 else null)
    }

    suspend fun loadSearchPage(page: Int, query: String, scope: CoroutineScope): EstimatePage {
        val accountId = fetchAccountId() ?: return EstimatePage(emptyList(), null, null)
        // Without an account id, or when the search fails, an empty page with no keys is returned.
        return requestOrDefault(requestManager, { requestManager.evolveHttp.searchEstimates(accountId, page, query) },
            EstimatePage(emptyList(), null, null)) { result ->
            val items = result.estimates?.map {
                EstimateListModel(
                    estimateId = it.estimateId?.toInt(),
                    amount = it.amount?.amount,
                    organization = it.organization ?: "",
                    currencyCode = it.currencyCode,
                    number = it.invoiceNumber,
                    status = it.status,
                    date = StringToShortDateConverter().stringToDate(it.date)
                )
            } ?: emptyList()
            // Here the next key comes from the server's page count. Page 3 of 3 has no next key.
            EstimatePage(items, if (page > 1) page - 1 else null, if (page < result.pages) page + 1 else null)
        }
    }

    /** Reads the estimate from the server and stores it. */
    suspend fun getEstimateFromApi(id: Int?): EstimateModel? {
        if (id == null) return null
        val accountId = fetchAccountId() ?: return null
        return requestOrDefault(requestManager, { requestManager.evolveHttp.getEstimate(accountId, id.toLong()) }, null) {
            // An answer without an estimate gives null, and nothing is stored.
            it.estimate?.let { estimate -> store(estimate) }
        }
    }

    /**
     * The order is server, then cache, then an empty EstimateModel, so the result is never null.
     * getEstimateById checks the cache first instead.
     */
    suspend fun fetchEstimate(id: Int?, scope: CoroutineScope): EstimateModel =
        getEstimateFromApi(id) ?: getEstimateById(id, scope) ?: EstimateModel()

    suspend fun getEstimateById(id: Int?, scope: CoroutineScope): EstimateModel? {
        if (id == null) return null
        // Only a cache miss costs a request.
        return withContext(Dispatchers.IO) { estimateDao.findByServerId(id) } ?: getEstimateFromApi(id)
    }

    suspend fun getEstimateByIdSuspend(id: Int?, scope: CoroutineScope) = getEstimateById(id, scope)

    suspend fun getEstimateByNumberSuspend(number: String, scope: CoroutineScope): EstimateModel? {
        val accountId = fetchAccountId() ?: return null
        return requestOrDefault(requestManager, { requestManager.evolveHttp.getEstimateByNumber(accountId, number, 1) }, null) {
            // Only the first estimate in the answer is stored and returned.
            it.estimates?.firstOrNull()?.let { estimate -> store(estimate) }
        }
    }

    suspend fun isEstimateDeleted(id: Int?, scope: CoroutineScope): Boolean {
        if (id == null) return false
        val accountId = fetchAccountId() ?: return false
        return requestOrDefault(requestManager, { requestManager.evolveHttp.getLightEstimate(accountId, id.toLong()) }, false) {
            // vis_state 1 marks a deleted estimate. A failed read counts as not deleted.
            it.estimate?.visState == "1"
        }
    }

    suspend fun getLastEstimate(isRichProposal: Boolean, scope: CoroutineScope): EstimateModel? {
        val accountId = fetchAccountId() ?: return null
        return requestOrDefault(requestManager, { requestManager.evolveHttp.getLastEstimate(accountId, isRichProposal, 1) }, null) {
            it.estimates?.firstOrNull()?.let { estimate -> store(estimate) }
        }
    }

    suspend fun getNextEstimateNumber(scope: CoroutineScope): String? {
        val accountId = fetchAccountId() ?: return null
        return requestOrDefault(requestManager, { requestManager.evolveHttp.getNextEstimateNum(accountId) }, null) {
            // A failed request, or an answer without a number, gives null.
            it.nextNumber?.number
        }
    }

    /** True when another estimate already has this number. */
    suspend fun isEstimateNumberTaken(estimate: EstimateModel, scope: CoroutineScope): Boolean {
        val accountId = fetchAccountId() ?: return false
        // The number checked is the estimate's summary. An estimate without a summary never counts
        // as taken.
        val number = estimate.summary ?: return false
        return requestOrDefault(requestManager, { requestManager.evolveHttp.isEstimateNumberUsed(accountId, number) }, false) { list ->
            list.estimates?.any { it.id != estimate.estimateId?.toString() } ?: false
        }
    }

    suspend fun acceptEstimate(estimate: EstimateModel): Boolean {
        val id = estimate.estimateId ?: return false
        val accountId = fetchAccountId() ?: return false
        return requestOrDefault(requestManager,
            { requestManager.evolveHttp.acceptEstimate(accountId, id.toLong(), AcceptPayload(EstimateAccept(true))) }, false) {
            // Only a successful accept marks the list stale.
            if (it.isSuccessful) removePref(ESTIMATES_LAST_UPDATE)
            it.isSuccessful
        }
    }

    /** Deletes on the server; the cache is dropped so the next read refills it without the estimate. */
    suspend fun deleteEstimate(serverId: Int?): Boolean {
        if (serverId == null) return false
        val accountId = fetchAccountId() ?: return false
        return requestOrDefault(requestManager, { requestManager.evolveHttp.deleteEstimate(accountId, serverId.toLong()) }, false) {
            if (it.isSuccessful) {
                // The whole table is dropped rather than just this row. The next loadPage refills
                // it from page 1.
                estimateDao.deleteAll()
                removePref(ESTIMATES_LAST_UPDATE)
            }
            it.isSuccessful
        }
    }

    /** The server marks the estimate sent when it is e-mailed; the stored copy is read again. */
    suspend fun markEstimateAsSent(id: Int?, scope: CoroutineScope) {
        // No mark is sent to the server. The list is only marked stale, and the estimate is read
        // again and stored.
        removePref(ESTIMATES_LAST_UPDATE)
        getEstimateFromApi(id)
    }

    /** Marks the estimate sent on the server, as the invoices' mark-as-sent does; true when the server took it. */
    suspend fun markAsSent(id: Int?): Boolean {
        if (id == null) return false
        val accountId = fetchAccountId() ?: return false
        val payload = EstimatePayload().apply { estimate = EstimateModify().apply { markAsSent = true } }
        // The server's answer decides the result. A failed request gives false, and only a success
        // marks the list stale.
        return requestOrDefault(requestManager, { requestManager.evolveHttp.updateEstimates(accountId, id.toString(), payload) }, false) {
            if (it.isSuccessful) removePref(ESTIMATES_LAST_UPDATE)
            it.isSuccessful
        }
    }

    fun archive(ids: List<Int>, scope: CoroutineScope, callbacks: ResultCallbacks<Response<ResponseBody>>) {
        scope.launch {
            val accountId = fetchAccountId() ?: return@launch
            // vis_state 2 is sent for archiving, next to the 1 that marks a deleted estimate.
            val payload = EstimatePayload().apply { estimate = EstimateModify().apply { visState = "2" } }
            // The timestamp is removed before the request, so the list reloads on its next read
            // even if the archive fails. Without an account id, nothing is sent and the callbacks
            // are never called.
            removePref(ESTIMATES_LAST_UPDATE)
            requestManager.request({ requestManager.evolveHttp.updateEstimates(accountId, joinIds(ids), payload) }, callbacks)
        }
    }

    /**
     * These are the IdListRequester's batch deletes. They follow the same order as archive: the
     * list is marked stale first, then all ids go in one request.
     */
    override fun request(ids: List<Int>, scope: CoroutineScope, cb: ResultCallbacks<Response<ResponseBody>>) {
        scope.launch {
            val accountId = fetchAccountId() ?: return@launch
            removePref(ESTIMATES_LAST_UPDATE)
            requestManager.request({ requestManager.evolveHttp.deleteEstimates(accountId, joinIds(ids)) }, cb)
        }
    }

    /**
     * This only returns a lambda, and the PDF is fetched when the caller runs it.
     */
    override fun ApiRequestManager.getSharePdfCall(accountId: String, emailInvoiceId: Int): (suspend () -> ResponseBody)? =
        { evolveHttp.getEstimatePdf(accountId, emailInvoiceId) }

    suspend fun getPdfFile(apiRequestManager: ApiRequestManager, id: Int, name: String): File? {
        // The result is discarded; the call fills the accountId field that getAccountId hands to
        // the download. Without an account, null is returned and nothing is downloaded.
        fetchAccountId() ?: return null
        // The download runs on the IO dispatcher, and the coroutine scope there is passed on as
        // this.
        return withContext(Dispatchers.IO) { getPdfFile(apiRequestManager, id, name, this) }
    }

    companion object {
        private const val TAG = "EstimateRepository"
        private const val ESTIMATES_LAST_UPDATE = "ESTIMATES_LAST_UPDATE"
    }
}
