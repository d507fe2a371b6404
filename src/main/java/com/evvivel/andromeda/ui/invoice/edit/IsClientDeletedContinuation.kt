package com.evvivel.andromeda.ui.invoice.edit

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class IsClientDeletedContinuation(private val continuation: CancellableContinuation<Boolean>,
                                           private val presenter: InvoiceModifyPresenter) {

    /**
     * With no client id lookup result and both name and organization empty, the invoice counts as
     * having no client rather than a deleted one.
     */
    suspend operator fun invoke() {
        // Deleted means the client no longer exists although the invoice still names one
        val isClientDeleted = presenter.getClient(presenter.invoice.clientId) == null &&
                (!presenter.invoice.clientName.isNullOrEmpty() || !presenter.invoice.organization.isNullOrEmpty())

        // Resumes with false whenever the client is found.
        continuation.resume(isClientDeleted)
    }
}
