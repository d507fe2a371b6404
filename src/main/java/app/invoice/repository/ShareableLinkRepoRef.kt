/*
 * Forwards a string, an invoice id and a continuation to
 * InvoiceRepository.getInvoiceShareableLinkApi.
 */
package app.invoice.repository

import kotlinx.coroutines.CancellableContinuation

class ShareableLinkRepoRef(private val repo: InvoiceRepository) {
    fun callShareableLinkApi(it: String, id: Int, continuation: CancellableContinuation<String?>) {
        return repo.getInvoiceShareableLinkApi(it, id, continuation)
    }
}
