/*
 * Builds and submits the request for an account's most recent invoice. The account id and sort
 * order are packed into a result list, and previousInvoiceApiBlock feeds them to the last-invoice
 * HTTP call. The call is handed to the request manager together with a callback from
 * ApiCallFactory. The handler registered through setHttpUnexpectedException passes the returned
 * invoice list to previousInvoiceListCallback, which saves the invoice and resumes the
 * continuation.
 */
package app.invoice.repository

import app.format.Logger
import app.net.response.ResultList
import com.evvivel.core_db.entities.evolve.InvoiceList
import com.evvivel.core_db.model.InvoiceModel
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope

internal fun InvoiceRepository.previousInvoiceApiCall(
    accountId: String,
    sortOrder: String,
    continuation: CancellableContinuation<InvoiceModel?>
) {
    with(apiRequestManager) {
        // Order matters: item 0 becomes the first argument and item 1 the second. Swapping them
        // would send the sort order as the account id.
        val items = ResultList(listOf(accountId, sortOrder))
        val lastInvoiceCall = getLastInvoiceReference(evolveHttp)
        // The request is only built here; the manager runs it later.
        val call = suspend { previousInvoiceApiBlock(items, lastInvoiceCall) }
        // Logs the call's hash code and the expected response type, so a created call can be
        // matched to its response in the logs.
        Logger.e(
            "ApiRequestHelper",
            "Created call: ${call.hashCode()}, with return type: ${InvoiceList::class.java.name}"
        )
        ApiCallFactory.create(
            this,
            continuation
        ).apply {
            setHttpUnexpectedException { scope: CoroutineScope, list: InvoiceList ->
                previousInvoiceListCallback(continuation, scope, list)
            }
        }.let { previousInvoiceCallback ->
            request(call, previousInvoiceCallback)
        }
    }
}
