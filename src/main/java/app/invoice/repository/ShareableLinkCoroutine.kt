/*
 * Resumes the continuation with an invoice's shareable link, or with null when
 * checkInvoiceStatusAndUpdate returns false. Otherwise the continuation,
 * getInvoiceShareableLinkApi and the id go to handleAccountIdWithEntityId.
 */
package app.invoice.repository

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.resume

suspend fun InvoiceRepository.shareableLinkCoroutine(
	coroutineScope: CoroutineScope,
	continuation: CancellableContinuation<String?>,
	id: Int,
) {
	if (checkInvoiceStatusAndUpdate(id, coroutineScope)) {
		handleAccountIdWithEntityId(
			continuation,
			::getInvoiceShareableLinkApi,
			id
		)
	} else {
		continuation.resume(null)
	}
}
