/*
 * Starts an invoice-by-number fetch for the current account, or resumes the caller with null when
 * no account id is available.
 */
package app.invoice.repository

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope

internal suspend fun InvoiceRepository.invoiceByNumberBlock(
    continuation: CancellableContinuation<Any?>,
    scope: CoroutineScope,
    invoiceNumber: String
) {
    meManager.fetchAccountId()?.let { launchFetchInvoiceByNumber(it, invoiceNumber, continuation) }
            ?: continuation.resumeWith(Result.success(null))
}
