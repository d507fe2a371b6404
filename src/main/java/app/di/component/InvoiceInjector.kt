/*
 * Declares injection entry points for the invoice create, detail and edit presenters, the online
 * payment section, payment gateway onboarding and late fees. AppComponent.invoiceDetailComponent
 * returns this injector.
 */
package app.di.component

import com.evvivel.andromeda.ui.invoice.common.OnlinePaymentSection
import com.evvivel.andromeda.ui.invoice.detail.InvoiceDetailsPresenter
import com.evvivel.andromeda.ui.invoice.edit.InvoiceCreatePresenter
import com.evvivel.andromeda.ui.invoice.edit.InvoiceEditPresenter2
import com.evvivel.andromeda.ui.invoice.setting.latefee.LateFeePresenter
import com.evvivel.andromeda.ui.payment.onboarding.PaymentGatewayOnboardingPresenter

interface InvoiceInjector {
    fun injectInvoiceEdit(presenter: InvoiceCreatePresenter)
    fun injectInvoiceDetail(presenter: InvoiceDetailsPresenter)
    /**
     * Four presenters here also have forwarding overloads on AppComponent. OnlinePaymentSection
     * and the onboarding presenter do not, so callers need this injector itself to inject them.
     */
    fun injectOnlinePayment(presenter: OnlinePaymentSection)
    fun injectPaymentOnboarding(presenter: PaymentGatewayOnboardingPresenter)
    fun injectLateFee(presenter: LateFeePresenter)
    fun injectInvoiceEditSection(presenter: InvoiceEditPresenter2)

    // inject(target) is the form the targets call.
    fun inject(presenter: InvoiceCreatePresenter) = injectInvoiceEdit(presenter)
    fun inject(presenter: InvoiceDetailsPresenter) = injectInvoiceDetail(presenter)
    fun inject(presenter: OnlinePaymentSection) = injectOnlinePayment(presenter)
    fun inject(presenter: PaymentGatewayOnboardingPresenter) = injectPaymentOnboarding(presenter)
    fun inject(presenter: LateFeePresenter) = injectLateFee(presenter)
    fun inject(presenter: InvoiceEditPresenter2) = injectInvoiceEditSection(presenter)
}
