/*
 * Resumes the caller with null when no account id is known. Otherwise it starts a previous-invoice
 * request sorted by invoice date, descending.
 */
package app.invoice.repository

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope

internal suspend fun InvoiceRepository.previousInvoiceBlock(
    continuation: CancellableContinuation<Any?>,
    scope: CoroutineScope
) {
    val accountId = meManager.fetchAccountId()

    if (accountId == null) {
        continuation.resumeWith(Result.success(null))
    } else {
        launchPreviousInvoice(accountId, "invoice_date_desc", continuation, scope)
    }
}
