package app.invoice.repository

import api.request.ApiRequestManager
import retrofit2.HttpException

class HttpErrorReporter(
    private val apiRequestManager: ApiRequestManager,
    coroutine: SearchInvoicesCoroutine
) : (HttpException) -> Unit {
    /**
     * The error is reported but the search continuation is left unresumed.
     */
    override fun invoke(exception: HttpException) {
        // Inform the error view of the error if the reference is not null
        apiRequestManager.requestInteractionInterface?.onHttpError(exception)
    }
}
