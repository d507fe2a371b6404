/*
 * Handles an invoice-by-number response by passing its first invoice to invoiceByNumberLaunchBlock
 * in a new coroutine, which saves the invoice and resumes the waiting caller.
 */
package app.invoice.repository

import com.evvivel.core_db.entities.evolve.InvoiceList
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun InvoiceRepository.invoiceByNumberApiCallback(
    continuation: CancellableContinuation<Any?>,
    name: String,
    coroutineScope: CoroutineScope,
    invoiceList: InvoiceList
) {
    // Only the first invoice is used. A null or empty list resumes the caller with null straight
    // away.
    invoiceList.invoices?.firstOrNull()?.let { invoice ->
        coroutineScope.launch {
            invoiceByNumberLaunchBlock(continuation, invoice, coroutineScope, name)
        }
    } ?: continuation.resumeWith(Result.success(null))
}
