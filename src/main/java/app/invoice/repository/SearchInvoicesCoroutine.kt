/*
 * Runs the search for one invoice page and ends it by resuming a continuation with an InvoicePage.
 * It packs query, page index and sort into a result list, wraps them in a call object, and hands
 * that to the API request manager with a set of callbacks. Success maps the response into a page,
 * while both HTTP-error paths and the generic error path resume with an empty page that has no
 * neighbouring page indexes.
 */
package app.invoice.repository

import api.request.ApiRequestManager
import app.net.response.ResultCallbacks
import app.net.response.ResultList
import app.format.Logger
import com.evvivel.core_db.entities.evolve.InvoiceSearchResponse
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

// Inner coroutine class
class SearchInvoicesCoroutine(
    val repository: InvoiceRepository,
    val query: String,
    val pageIndex: Int,
    val sort: String,
    val continuation: CancellableContinuation<InvoiceRepository.InvoicePage>
) {
    fun invokeSuspend() {
        val apiRequestManager: ApiRequestManager = repository.apiRequestManager

        // The order must match the casts in SearchInvoicesCallCoroutine: String, Int, String.
        val resultList = ResultList(listOf(query, pageIndex, sort))
        val callCoroutine = SearchInvoicesCallCoroutine(
            resultList,
            SearchInvoicesFunction(apiRequestManager.evolveHttp)
        )
        Logger.e(
            "ApiRequestHelper",
            "Created call: ${callCoroutine.hashCode()}, with return type: ${InvoiceSearchResponse::class.java.name}"
        )

        // Every handler resumes the continuation; a failed search gives an empty page.
        apiRequestManager.request(
            callCoroutine,
            ResultCallbacks<InvoiceSearchResponse>().apply {
                asyncSuccess = SearchInvoicesSuccessHandler(apiRequestManager, this@SearchInvoicesCoroutine)
                httpError = HttpErrorHandler(apiRequestManager, this@SearchInvoicesCoroutine)
                httpException = HttpErrorReporter(apiRequestManager, this@SearchInvoicesCoroutine)
                error = { PrintStackTraceHandler(it); continuation.resume(InvoiceRepository.InvoicePage(ArrayList(), null, null)) }
            }
        )
    }
}
