package app.invoice.repository

import api.request.ApiRequestManager
import retrofit2.HttpException

// Error handler lambda
class HttpErrorHandler(
    private val apiRequestManager: ApiRequestManager,
    coroutine: SearchInvoicesCoroutine
) : (HttpException?) -> Unit {
    /**
     * Only notifies the interaction interface; the search continuation is not resumed here, so the
     * caller keeps waiting.
     */
    override fun invoke(e: HttpException?) {
        apiRequestManager.requestInteractionInterface?.onRequestCancelled()
    }
}
