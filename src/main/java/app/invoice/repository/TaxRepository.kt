/*
 * Answers tax lookups from the local database while the TAXES_LAST_UPDATE timestamp is fresh, and
 * refreshes the whole table from the remote API first when it has expired. Each public suspend
 * lookup wraps its continuation and hands it to private helpers, which launch on the caller's
 * scope; whichever helper finishes resumes that continuation. A refresh pages through the API,
 * clearing the table on the first page and inserting every page. It then stamps the timestamp, so
 * later lookups read the database. Saves go to the API by POST or PUT, and the returned tax is
 * stored locally and read back.
 */
package app.invoice.repository

import android.content.Context
import api.request.ApiRequestManager
import app.abilities.MeManager
import app.format.Logger
import app.mapping.EntityMapper
import app.net.response.ResultCallbacks
import com.evvivel.core_db.db.dao.TaxDao
import com.evvivel.core_db.entities.evolve.Tax
import com.evvivel.core_db.entities.evolve.TaxList
import com.evvivel.core_db.entities.evolve.TaxPayload
import com.evvivel.core_db.model.TaxModel
import java.math.BigDecimal
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Shares the preference helpers of BaseRepository; meManager is also passed to the base class.
 */
class TaxRepository(
    private val apiRequestManager: ApiRequestManager,
    private val meManager: MeManager,
    private val taxDao: TaxDao,
    appContext: Context,
) : BaseRepository(meManager, appContext) {
    // CRUD requests
    suspend fun getTaxById(
        id: Int,
        coroutineScope: CoroutineScope,
    ): TaxModel? = suspendCancellableCoroutine { continuation ->
        val isExpired = isPrefExpired(TAXES_LAST_UPDATE)

        // Both paths end in the same database query. The API path only refreshes the table before
        // that query, so an unknown id yields whatever findByServerId returns.
        if (isExpired) {
            // The name is null, so only the id branch runs after the refresh.
            getTaxApi(
                id,
                null,
                continuation,
                coroutineScope,
            )
        } else {
            getTaxByIdDb(
                id,
                continuation,
                coroutineScope,
            )
        }
    }

    suspend fun getTaxByName(
        name: String,
        coroutineScope: CoroutineScope,
    ): TaxModel? = suspendCancellableCoroutine { continuation ->
        val isExpired = isPrefExpired(TAXES_LAST_UPDATE)

        if (isExpired) {
            // The id is null, so only the name branch runs after the refresh.
            getTaxApi(
                null,
                name,
                continuation,
                coroutineScope,
            )
        } else {
            getTaxByNameDb(
                name,
                continuation,
                coroutineScope,
            )
        }
    }

    /**
     * Pages are requested strictly one after another until a page comes back shorter than
     * PAGE_SIZE. For example, 65 taxes give pages of 30, 30 and 5, so three requests are made. 60
     * taxes give 30, 30 and then 0, so a third, empty request is still needed to stop.
     */
    suspend fun getAllTaxesApi(accountId: String, coroutineScope: CoroutineScope) {
        var page = 1

        while (true) {
            val taxes = getTaxesByPageApi(
                accountId,
                page,
                PAGE_SIZE,
                coroutineScope,
            )
            // The page is advanced before the size check, so the increment is harmless on the
            // final pass.
            page++
            if (taxes != PAGE_SIZE) {
                break
            }
        }
        // The timestamp is saved however the loop ended, including when a page failed and reported
        // 0 items.
        savePrefTimestamp(TAXES_LAST_UPDATE)
    }

    private fun getTaxApi(
        id: Int?,
        name: String?,
        continuation: CancellableContinuation<TaxModel?>?,
        coroutineScope: CoroutineScope,
    ) {
        coroutineScope.launch {
            // Get account id
            val accountId = meManager.fetchAccountId()

            // Without an account no request is made and the waiting caller gets null; a null
            // continuation means no caller is waiting.
            if (accountId == null) {
                Logger.e("TaxRepository", "Account Id is null")
                continuation?.resume(null)
            } else {
                getTaxApiWithRequest(accountId, id, name, continuation, coroutineScope)
            }
        }
    }

    // Refreshes all taxes from the API, then answers from the database by id or by name
    private fun getTaxApiWithRequest(
        accountId: String,
        id: Int?,
        name: String?,
        continuation: CancellableContinuation<TaxModel?>?,
        coroutineScope: CoroutineScope,
    ): Job = coroutineScope.launch {
        // This suspends until every page has been stored, so the database reads below see the
        // refreshed rows.
        getAllTaxesApi(accountId, coroutineScope)

        // Callers pass exactly one of id and name, so only one of these branches resumes the
        // continuation.
        if (id != null) {
            getTaxByIdDb(id, continuation, coroutineScope)
        }
        if (name != null) {
            getTaxByNameDb(name, continuation, coroutineScope)
        }
    }

    private fun getTaxByIdDb(
        id: Int,
        continuation: CancellableContinuation<TaxModel?>?,
        coroutineScope: CoroutineScope,
    ) {
        // The DAO query runs on the IO dispatcher, and its result, possibly null, becomes the
        // result of the suspended lookup.
        coroutineScope.launch(Dispatchers.IO) {
            continuation?.resume(taxDao.findByServerId(id))
        }
    }

    /**
     * The id parameter carries the tax name that is passed to findByName.
     */
    private fun getTaxByNameDb(
        id: String,
        continuation: CancellableContinuation<TaxModel?>?,
        coroutineScope: CoroutineScope,
    ) {
        coroutineScope.launch(Dispatchers.IO) {
            continuation?.resume(taxDao.findByName(id))
        }
    }

    suspend fun getAllTaxes(coroutineScope: CoroutineScope): List<TaxModel> =
        suspendCancellableCoroutine { continuation ->
            // Check if we need to update the taxes
            val isExpired = isPrefExpired(TAXES_LAST_UPDATE)

            // An expired cache refreshes from the API and then reads every row; a fresh cache
            // reads the rows directly.
            if (isExpired) {
                getTaxesApi(continuation, coroutineScope)
            } else {
                getTaxesDb(continuation, coroutineScope)
            }
        }

    private fun getTaxesApi(
        continuation: CancellableContinuation<List<TaxModel>>,
        coroutineScope: CoroutineScope,
    ) {
        coroutineScope.launch {
            val accountId = meManager.fetchAccountId()

            if (accountId == null) {
                Logger.e("TaxRepository", "Account Id is null")
                // With no account the caller receives an empty list rather than null.
                continuation.resume(ArrayList())
            } else {
                getAllTaxesApi(accountId, coroutineScope)
                // This read follows the completed refresh, so it returns the newly stored taxes.
                getTaxesDb(continuation, coroutineScope)
            }
        }
    }

    private fun getTaxesDb(
        continuation: CancellableContinuation<List<TaxModel>>,
        coroutineScope: CoroutineScope,
    ) {
        coroutineScope.launch(Dispatchers.IO) {
            continuation.resume(taxDao.findAll())
        }
    }

    /**
     * Returns the number of taxes stored from this page. Any error reports 0, which ends the
     * paging loop in getAllTaxesApi.
     */
    suspend fun getTaxesByPageApi(
        accountId: String,
        page: Int,
        itemsPerPage: Int,
        coroutineScope: CoroutineScope,
    ): Int = suspendCancellableCoroutine { continuation ->
        coroutineScope.launch {
            // The request is built as a deferred lambda and only runs when
            // apiRequestManager.request invokes it.
            val call: suspend () -> TaxList = {
                apiRequestManager.evolveHttp.getTaxes(
                    accountId = accountId,
                    page = page,
                    perPage = itemsPerPage,
                )
            }
            Logger.e(
                "ApiRequestHelper",
                "Created call: " + call.hashCode() + ", with return type: " + TaxList::class.java.name,
            )

            val resultCallbacks = ResultCallbacks<TaxList>().apply {
                // Stays 0 unless the success handler sets it, so every error callback reports an
                // empty page.
                var itemsSize = 0
                setAsyncSuccess { taxList ->
                    if (page <= 1) {
                        taxDao.deleteAll()
                    }

                    // A payload without a taxes array leaves itemsSize at 0, which stops the
                    // paging.
                    taxList.taxes?.let {
                        itemsSize = it.size.toInt()
                        taxDao.insertAll(it.asList())
                    }

                    continuation.resume(
                        itemsSize,
                    )
                }
                // Each error handler reports to the request interaction interface, if one is set,
                // and then resumes the caller.
                setHttpError {
                    // Handle HTTP error
                    apiRequestManager.getRequestInteractionInterface()?.onRequestCancelled()
                    continuation.resume(
                        itemsSize,
                    )
                }
                setHttpException { httpException ->
                    // Handle HTTP exceptions
                    apiRequestManager.getRequestInteractionInterface()
                        ?.onHttpError(httpException)
                    continuation.resume(
                        itemsSize,
                    )
                }
                setError {
                    apiRequestManager.getRequestInteractionInterface()?.onHttpError(null)
                    continuation.resume(
                        itemsSize,
                    )
                }
            }

            apiRequestManager.request(
                callbacks = resultCallbacks,
                apiCall = call,
            )
        }
    }

    suspend fun saveTax(taxModel: TaxModel, coroutineScope: CoroutineScope): TaxModel? {
        // A zero amount is never sent and the caller gets null. compareTo ignores scale, so an
        // amount of 0.00 is also skipped, although equals would treat it as different from ZERO.
        if (taxModel.amount.compareTo(BigDecimal.ZERO) == 0) {
            return null
        }

        return updateOrCreate(taxModel, coroutineScope)
    }

    suspend fun updateOrCreate(
        taxModel: TaxModel,
        coroutineScope: CoroutineScope,
    ): TaxModel? = suspendCancellableCoroutine { continuation ->
        coroutineScope.launch {
            // Get account id
            val accountId = meManager.fetchAccountId()

            if (accountId == null) {
                Logger.e("TaxRepository", "Account Id is null")
                continuation.resume(null)
            } else {
                val taxId = taxModel.id
                // A model with no id is created by POST; one that has an id is updated by PUT at
                // that id.
                if (taxId == null) {
                    postTaxRequest(accountId, EntityMapper.toTax(taxModel), continuation)
                } else {
                    putTaxRequest(accountId, taxId, EntityMapper.toTax(taxModel), continuation)
                }
            }
        }
    }

    private fun putTaxRequest(
        accountId: String,
        taxId: Int,
        tax: Tax,
        continuation: CancellableContinuation<TaxModel?>,
    ) {
        // The Int tax id is widened to the Long that putTax takes.
        val call: suspend () -> TaxPayload = {
            apiRequestManager.evolveHttp.putTax(
                accountId = accountId,
                taxId = taxId.toLong(),
                taxPayload = TaxPayload(tax),
            )
        }
        Logger.e(
            "ApiRequestHelper",
            "Created call: " + call.hashCode() + ", with return type: " + TaxPayload::class.java.name,
        )
        sendApiRequest(call, continuation)
    }

    private fun postTaxRequest(
        accountId: String,
        tax: Tax,
        continuation: CancellableContinuation<TaxModel?>,
    ) {
        val call: suspend () -> TaxPayload = {
            apiRequestManager.evolveHttp.postTax(
                accountId = accountId,
                taxPayload = TaxPayload(tax),
            )
        }
        Logger.e(
            "ApiRequestHelper",
            "Created call: " + call.hashCode() + ", with return type: " + TaxPayload::class.java.name,
        )
        sendApiRequest(call, continuation)
    }

    private fun sendApiRequest(
        call: suspend () -> TaxPayload,
        continuation: CancellableContinuation<TaxModel?>,
    ) {
        // Only the success handler is added here; the other outcomes come from the callbacks that
        // createResultCallbacks builds.
        val resultCallbacks = createResultCallbacks<TaxPayload, TaxModel>(apiRequestManager, continuation)
            .apply {
                onScopedSuccess { scope, taxPayload ->
                    scope.launch {
                        // When the payload holds no tax, the continuation is resumed with null.
                        taxPayload.tax?.let { tax ->
                            // Save offline
                            val newTax = Tax().apply {
                                id = tax.id
                                name = tax.name
                                number = tax.number
                                compound = tax.compound
                                amount = tax.amount
                                taxid = tax.taxid
                                accountId = tax.accountId
                            }

                            taxDao.insert(newTax)
                            // The saved row is read back by server id, so the caller receives the
                            // TaxModel form of the stored tax.
                            continuation.resume(taxDao.findByServerId(tax.id.toInt()))
                        } ?: continuation.resume(null)
                    }
                }
            }

        apiRequestManager.request(
            callbacks = resultCallbacks,
            apiCall = call,
        )
    }

    fun invalidateTaxCache() {
        // Removes the timestamp that the expiry checks read.
        removePref(TAXES_LAST_UPDATE)
    }

    companion object {
        private const val TAXES_LAST_UPDATE = "TAXES_LAST_UPDATE"
        /**
         * Also serves as the threshold for spotting the last page: any shorter page ends the
         * refresh.
         */
        private const val PAGE_SIZE = 30
    }
}
