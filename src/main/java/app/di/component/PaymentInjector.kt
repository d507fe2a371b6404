/*
 * Declares injection entry points for the invoice send, payment edit and invoice list presenters,
 * and AppComponent.invoiceComponent returns this injector. AppComponent's inject for
 * PaymentCreatePresenter2 reaches injectPaymentEdit through DependencyProvider.jobs.
 */
package app.di.component

import com.evvivel.andromeda.ui.invoice.list.InvoiceListPresenter2
import com.evvivel.andromeda.ui.invoice.send.InvoiceEstimateSendPresenter2
import com.evvivel.andromeda.ui.payment.edit.PaymentCreatePresenter2

interface PaymentInjector {
    fun injectInvoiceSend(presenter: InvoiceEstimateSendPresenter2)
    fun injectPaymentEdit(presenter: PaymentCreatePresenter2)
    fun injectInvoiceList(presenter: InvoiceListPresenter2)

    // inject(target) is the form the targets call.
    fun inject(presenter: InvoiceEstimateSendPresenter2) = injectInvoiceSend(presenter)
    fun inject(presenter: PaymentCreatePresenter2) = injectPaymentEdit(presenter)
    fun inject(presenter: InvoiceListPresenter2) = injectInvoiceList(presenter)
}
