/*
 * Wraps a pending client lookup: invoking it asks the presenter's client repository for the stored
 * id within the given scope and resumes the suspended caller with the result, which may be null.
 */
package com.evvivel.andromeda.ui.invoice.edit

import com.evvivel.core_db.model.ClientModel
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.resume

internal class GetClientByIdContinuation(private val continuation: CancellableContinuation<ClientModel?>,
                                         private val presenter: InvoiceModifyPresenter,
                                         private val id: Int?) {

    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        continuation.resume(presenter.clientRepository.findClientById(id, coroutineScope))
    }
}
