/*
 * Wraps callback-style invoice HTTP requests from BaseRepository in suspend functions. Each public
 * function moves to Dispatchers.IO and suspends on a cancellable continuation. It then launches a
 * coroutine that fetches the account id and either starts a request whose callbacks resume the
 * continuation, or resumes it directly. For invoice pages, every path, whether success, cancel,
 * HTTP error, other error or missing account id, ends in getInvoicesDbPage, so the API only
 * refreshes invoiceDao before the page is read.
 */
package app.invoice.repository

import app.net.response.ResultCallbacks
import com.evvivel.core_db.entities.evolve.InvoicePayload
import com.evvivel.core_db.entities.evolve.InvoiceResponse
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume

class InvoiceRepository : BaseRepository() {

    /**
     * The caller stays suspended until getInvoicesDbPage resumes the continuation. For example,
     * page 2 with count 20 needs 40 rows, so 30 cached rows send the call to the API. Query is
     * passed only to the API; the database page always gets null.
     */
    suspend fun getInvoicesByParams(page: Int, count: Int, query: String?, cursor: Int?) =
        withContext(Dispatchers.IO) {
            suspendCancellableCoroutine<List<Invoice>> { continuation ->
                launch {
                    // With a cursor, only rows counted for that cursor are compared against page *
                    // count.
                    val invoicesCount =
                        if (cursor != null) invoiceDao.getCountByCursor(cursor) else invoiceDao.getCount()
                    // Go to the API when the cache is stale or holds fewer invoices than the requested page needs
                    when (isInvoicesLastUpdateStale() || invoicesCount < page * count) {
                        true -> lookupInvoicesApi(page, count, query, cursor, continuation, this@withContext)
                        false -> getInvoicesDbPage(page, count, null, cursor, continuation, this@withContext)
                    }
                }
            }
        }

    private fun lookupInvoicesApi(
        page: Int,
        count: Int,
        query: String?,
        cursor: Int?,
        continuation: CancellableContinuation<List<Invoice>>,
        scope: CoroutineScope
    ) {
        // Runs in the withContext scope handed over from getInvoicesByParams, which is also passed
        // on so the database read launches there.
        scope.launch {
            val accountId = meManager.fetchAccountId()
            // With no account id no request is launched and the page is served from the database.
            accountId?.let { accId ->
                getSuspendRequestWithFourParams(
                    evolveHttp::getOutstandingInvoices, accId, accId, query, page,
                    onCancelled = {
                        apiRequestManager.requestInteractionInterface?.onRequestCancelled()
                        getInvoicesDbPage(page, count, null, cursor, continuation, scope)
                    },
                    onHttpError = {
                        apiRequestManager.requestInteractionInterface?.onHttpError(it)
                        getInvoicesDbPage(page, count, null, cursor, continuation, scope)
                    },
                    onError = {
                        apiRequestManager.requestInteractionInterface?.onHttpError(null)
                        getInvoicesDbPage(page, count, null, cursor, continuation, scope)
                    }
                ) { invoices ->
                    invoiceDao.insertAll(invoices.invoices)
                    getInvoicesDbPage(page, count, null, cursor, continuation, scope)
                }
            } ?: run {
                getInvoicesDbPage(page, count, null, cursor, continuation, scope)
            }
        }
    }

    /**
     * Resumes with false when there is no account id, after resetting the request error state
     * under the "InvoiceRepository" tag; otherwise isInvoiceDeleted is responsible for resuming.
     */
    suspend fun isInvoiceDeletedApi(entityId: Int) = withContext(context = Dispatchers.IO) {
        suspendCancellableCoroutine<Boolean> { continuation ->
            launch {
                val accountId = meManager.fetchAccountId()
                accountId?.let {
                    isInvoiceDeleted(it, entityId, this@withContext, continuation)
                } ?: kotlin.run {
                    apiRequestManager.resetRequestError("InvoiceRepository")
                    continuation.resume(false)
                }
            }
        }
    }

    /**
     * Null means the check could not run because there was no account id, which keeps it apart
     * from a true or false answer.
     */
    suspend fun isInvoiceNumberUsed(invoiceNumber: String, invoiceId: Int?) = withContext(context = Dispatchers.IO) {
        suspendCancellableCoroutine<Boolean?> { continuation ->
            launch {
                val accountId = meManager.fetchAccountId()
                accountId?.let {
                    requestInvoiceNumberUsed(it, invoiceNumber, invoiceId, continuation)
                } ?: kotlin.run {
                    continuation.resume(null)
                }
            }
        }
    }

    suspend fun deleteInvoice(id: Int) = withContext(Dispatchers.IO) {
        suspendCancellableCoroutine<Boolean> { continuation ->
            launch {
                handleAccountIdStateWithEntityId(continuation, ::deleteInvoiceApi, id, false)
            }
        }
    }

    private fun deleteInvoiceApi(accountId: String, id: Int, continuation: CancellableContinuation<Boolean>) {
        // The local row is removed, and true returned, only in the success callback of the delete
        // request.
        getSuspendRequestWithTwoParams(evolveHttp::deleteInvoices, accountId, id.toString()) {
            invoiceDao.deleteInvoice(id)
            continuation.resume(true)
        }
    }

    /**
     * The callback receives the InvoiceResponse of the post; nothing is written to invoiceDao
     * here.
     */
    private fun saveInvoice(accountId: String, payload: InvoicePayload, callback: (InvoiceResponse) -> Unit) =
        getSuspendRequestWithTwoParams(evolveHttp::postInvoice, accountId, payload, callback)

    /**
     * On an exception, ResultCallbacks.callback, if set, is invoked with false; on success the
     * response goes to callback.
     */
    private fun getLightInvoice(
        accountId: String,
        id: Long,
        resultCallbacks: ResultCallbacks,
        callback: (InvoiceResponse) -> Unit
    ) = getSuspendRequestWithTwoParams(evolveHttp::getLightInvoice, accountId, id, exception = {
        resultCallbacks.callback?.invoke(false)
    }, callback = callback)
}
