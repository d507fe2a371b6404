/*
 * Saves the first invoice of a response, then resumes the caller with the model read back from the
 * DAO by that invoice's id.
 */
package app.invoice.repository

import com.evvivel.core_db.entities.evolve.Invoice
import com.evvivel.core_db.model.InvoiceModel
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope

@Suppress("RedundantSuspendModifier")
internal suspend fun InvoiceRepository.previousInvoiceLaunchBlock(
    invoices: Array<Invoice>,
    continuation: CancellableContinuation<InvoiceModel?>,
    scope: CoroutineScope
) {
    // first() throws on an empty array. previousInvoiceListCallback only calls this function with
    // a non-empty one.
    val invoice = invoices.first()
    invoiceDao.saveInvoice(invoice)
    continuation.resumeWith(Result.success(invoiceDao.getInvoiceById(invoice.id.toInt())))
}
