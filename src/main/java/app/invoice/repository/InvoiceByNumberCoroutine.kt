/*
 * Looks up an invoice model by its number through the repository's invoice DAO, then resumes the
 * waiting continuation with it, which may be null.
 */
package app.invoice.repository

import com.evvivel.core_db.model.InvoiceModel
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.resume

// Inner coroutine for getInvoiceByNumber
class InvoiceByNumberCoroutine(
    private val continuation: CancellableContinuation<InvoiceModel?>,
    private val repository: InvoiceRepository,
    private val scope: CoroutineScope,
    private val invoiceNumber: String
) {
    fun invokeSuspend() {
        val model = repository.invoiceDao.getInvoiceByNumber(invoiceNumber)
        continuation.resume(model)
    }
}
