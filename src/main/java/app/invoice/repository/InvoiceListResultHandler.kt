/*
 * Stores a fetched page of invoices in the local invoice DAO and records update timestamps. It
 * then has the repository read the page back from the database, which completes the waiting
 * continuation.
 */
package app.invoice.repository

import app.invoice.repository.InvoiceRepository.InvoicePage
import com.evvivel.core_db.entities.evolve.InvoiceList
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope

class InvoiceListResultHandler(
    private val repo: InvoiceRepository,
    private val page: Int,
    private val clientId: Int?,
    private val perPage: Int,
    private val continuation: CancellableContinuation<InvoicePage>,
    private val scope: CoroutineScope,
) {
    fun handleInvoiceList(listResult: InvoiceList) {
        // Old rows are cleared only on page 1 or below: every invoice when clientId is null,
        // otherwise only that client's invoices.
        if (page <= 1) {
            if (clientId == null) {
                repo.invoiceDao.clearAll()
            } else {
                repo.invoiceDao.deleteByClientId(clientId)
            }
        }

        // Stays 0 when the response has no invoice list, so the database read still runs, with a
        // size of zero.
        var totalSize = 0

        listResult.invoices?.let { invoices ->
            totalSize = invoices.size

            invoices.forEach { invoice ->
                repo.invoiceDao.insert(invoice)
            }

            repo.savePrefTimestamp(key = "INVOICES_LAST_UPDATE")
            repo.savePrefTimestamp(key = "INVOICES_COUNT_LAST_UPDATE")
        }

        repo.launchGetInvoicesDb(page, perPage, totalSize, clientId, continuation, scope)
    }
}
