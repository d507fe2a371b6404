/*
 * Looks up the account id, then starts an invoice search that is given the continuation, or
 * resumes the continuation at once with an empty page.
 */
package app.invoice.repository

import app.invoice.repository.InvoiceRepository.InvoicePage
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.resume

suspend fun InvoiceRepository.invoicesApiContinuation(
    continuation: CancellableContinuation<InvoicePage>,
    scope: CoroutineScope,
    page: Int,
    sortBy: String,
    query: String,
    archived: Boolean,
) {
    val accountId = meManager.fetchAccountId()
    // With no account id, the request error is reset and the caller gets an empty page with no
    // previous or next page.
    if (accountId == null) {
        apiRequestManager.resetRequestError("InvoiceRepository")
        continuation.resume(
            InvoicePage(
                items = ArrayList(),
                previousPage = null,
                nextPage = null,
            )
        )
        return
    }
    launchSearchInvoices(
        accountId = accountId,
        page = page,
        sortBy = sortBy,
        query = query,
        archived = archived,
        continuation = continuation,
    )
}
