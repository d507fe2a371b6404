/*
 * Declares injection entry points for the estimate send, edit, list and detail presenters,
 * obtained from AppComponent.estimateComponent. InvoiceEstimateSendPresenter2 can also be filled
 * by PaymentInjector.injectInvoiceSend, so which code runs depends on which injector the caller
 * holds.
 */
package app.di.component

import com.evvivel.andromeda.ui.estimates.detail.EstimateDetailsPresenter2
import com.evvivel.andromeda.ui.estimates.edit.EstimateModifyPresenter
import com.evvivel.andromeda.ui.estimates.list.EstimateListPresenter
import com.evvivel.andromeda.ui.invoice.send.InvoiceEstimateSendPresenter2

interface EstimateInjector {
    fun injectEstimateInvoiceSend(presenter: InvoiceEstimateSendPresenter2)

    fun injectEstimateEdit(presenter: EstimateModifyPresenter)

    fun injectEstimateList(presenter: EstimateListPresenter)

    fun injectEstimateDetail(presenter: EstimateDetailsPresenter2)

    // inject(target) is the form the targets call.
    fun inject(presenter: InvoiceEstimateSendPresenter2) = injectEstimateInvoiceSend(presenter)
    fun inject(presenter: EstimateModifyPresenter) = injectEstimateEdit(presenter)
    fun inject(presenter: EstimateListPresenter) = injectEstimateList(presenter)
    fun inject(presenter: EstimateDetailsPresenter2) = injectEstimateDetail(presenter)
    /**
     * Each register overload forwards to the same named method as the inject overload for that
     * type, so the two names are interchangeable; calling both injects the presenter twice.
     */
    fun register(presenter: InvoiceEstimateSendPresenter2) = injectEstimateInvoiceSend(presenter)
    fun register(presenter: EstimateModifyPresenter) = injectEstimateEdit(presenter)
    fun register(presenter: EstimateListPresenter) = injectEstimateList(presenter)
    fun register(presenter: EstimateDetailsPresenter2) = injectEstimateDetail(presenter)
}
