/*
 * Saves a fetched invoice through the DAO, then resumes the caller with what getInvoiceForNumber
 * returns for the given name.
 */
package app.invoice.repository

import com.evvivel.core_db.entities.evolve.Invoice
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope

internal suspend fun InvoiceRepository.invoiceByNumberLaunchBlock(
    continuation: CancellableContinuation<Any?>,
    invoice: Invoice,
    scope: CoroutineScope,
    name: String
) {
    invoiceDao.saveInvoice(invoice)
    // The lookup runs only after saveInvoice has finished.
    continuation.resumeWith(Result.success(getInvoiceForNumber(name, scope)))
}
