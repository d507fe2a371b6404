package app.invoice.repository

import api.request.ApiRequestManager
import retrofit2.HttpException
import kotlin.coroutines.resume

// Error handler lambda
class HttpErrorHandler(
    private val apiRequestManager: ApiRequestManager,
    private val coroutine: SearchInvoicesCoroutine
) : (HttpException?) -> Unit {
    /**
     * Notifies the interaction interface and resumes the search with an empty page.
     */
    override fun invoke(e: HttpException?) {
        apiRequestManager.requestInteractionInterface?.onRequestCancelled()
        coroutine.continuation.resume(InvoiceRepository.InvoicePage(ArrayList(), null, null))
    }
}
