/*
 * Starts an invoice search for the current account, using the given page and query. Without an
 * account id, it resets the request error state and answers with an empty page.
 */
package app.invoice.repository

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope

internal suspend fun InvoiceRepository.searchInvoicesBlock(
    continuation: CancellableContinuation<InvoiceRepository.InvoicePage?>,
    page: Int,
    query: String,
    scope: CoroutineScope
) {
    meManager.fetchAccountId()?.let { launchSearchInvoice(it, page, query, continuation, scope) }
            ?: run {
                // Error state is reset under the "InvoiceRepository" tag before the caller is
                // resumed.
                resetRequestError(apiRequestManager, "InvoiceRepository")

                // The caller gets an empty page, not null: no items, and null for the other two
                // fields.
                continuation.resumeWith(
                    Result.success(
                        InvoiceRepository.InvoicePage(
                            ArrayList(),
                            null,
                            null
                        )
                    )
                )
            }
}
