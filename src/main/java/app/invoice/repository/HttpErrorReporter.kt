package app.invoice.repository

import api.request.ApiRequestManager
import retrofit2.HttpException
import kotlin.coroutines.resume

class HttpErrorReporter(
    private val apiRequestManager: ApiRequestManager,
    private val coroutine: SearchInvoicesCoroutine
) : (HttpException) -> Unit {
    /**
     * The error is reported and the search resumes with an empty page.
     */
    override fun invoke(exception: HttpException) {
        // Inform the error view of the error if the reference is not null
        apiRequestManager.requestInteractionInterface?.onHttpError(exception)
        coroutine.continuation.resume(InvoiceRepository.InvoicePage(ArrayList(), null, null))
    }
}
