package app.di.component

import com.evvivel.andromeda.ui.invoice.list.InvoiceListPresenter2
import com.evvivel.andromeda.ui.invoice.send.InvoiceEstimateSendPresenter2
import com.evvivel.andromeda.ui.payment.edit.PaymentCreatePresenter2

/**
 * Invoice send, payment creation and invoice list share this subcomponent, built by
 * AppComponent.invoiceComponent.
 */
interface PaymentInjector {
    fun injectInvoiceSend(presenter: InvoiceEstimateSendPresenter2)
    fun injectPaymentEdit(presenter: PaymentCreatePresenter2)
    fun injectInvoiceList(presenter: InvoiceListPresenter2)
}
