/*
 * Handles the last-invoice response by continuing on the Default dispatcher, or by resuming the
 * caller with null when there is nothing to store.
 */
package app.invoice.repository

import com.evvivel.core_db.entities.evolve.InvoiceList
import com.evvivel.core_db.model.InvoiceModel
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal fun InvoiceRepository.previousInvoiceListCallback(
    continuation: CancellableContinuation<InvoiceModel?>,
    scope: CoroutineScope,
    list: InvoiceList
) {
    // Skipping empty arrays keeps first() in previousInvoiceLaunchBlock from throwing. A null or
    // empty array falls through to the null result.
    list.invoices?.takeIf { it.isNotEmpty() }?.let {
        scope.launch(Dispatchers.Default) {
            previousInvoiceLaunchBlock(it, continuation, scope)
        }
    } ?: continuation.resumeWith(Result.success(null))
}
