/*
 * Specializes the shared invoice modify presenter for editing an existing invoice. It loads the
 * invoice in a coroutine, runs the shared start, and then sets the edit title, the send-later
 * flag, the logo and the issue date. When there is no client record, the client header is rebuilt
 * from the name, organization and address fields stored on the invoice itself.
 */
package com.evvivel.andromeda.ui.invoice.edit

import com.evvivel.andromeda.R
import com.evvivel.core_db.model.ClientModel
import app.di.DependencyProvider
import kotlinx.coroutines.launch

/**
 * Edit presenter that simply takes in the view and
 * display the default state for an Invoice.
 */
class InvoiceEditPresenter2(
    view: InvoiceEditView,
    initialCurrencyType: Int?,
    defaultCountry: String
) : InvoiceModifyPresenter(
    view,
    initialCurrencyType!!,
    defaultCountry
) {

    /**
     * Injection runs in init, after the base constructor, so members injected here are not yet set
     * while the base constructor runs.
     */
    init {
        DependencyProvider.account.injectInvoiceEditSection(this)
    }

    /**
     * With no client record, the header is filled from the name, organization and address already
     * stored on the invoice; a non-null client goes to the shared handling.
     */
    override fun showClient(client: ClientModel?) {
        if (client == null) {
            // Copied to a local so the null check also covers the calls that follow.
            val commonView = view
            if (commonView != null) {
                commonView.setNotes(invoice.clientName)

                // The organization is left blank when it only repeats the client name
                val organization =
                    if (invoice.clientName != null && invoice.clientName == invoice.organization) "" else invoice.organization

                commonView.setCompanyName(organization)

                val street1 = invoice.street1
                val city = invoice.city
                val state = invoice.state
                val code = invoice.code
                val country = invoice.country
                // All five address parts are passed as stored, nulls included.
                commonView.showInvoiceSummary(street1, city, state, code, country)
            }
        } else {
            super.showClient(client)
        }
    }

    override fun start() {
        // The base setup runs first, so the edit-specific title, send-later flag, logo and issue
        // date are applied over it.
        super.start()

        val view = view
        if (view != null) {
            view.setSendLater(true)
            view.setTitle(R.string.invoice_edit_invoice_activity_title)
            // The logo URL comes from the invoice, given whether the request manager holds an
            // account token. It is shown together with the invoice's modern-layout flag.
            view.setFieldValue(invoice.getLogoUrl(apiRequestManager.hasAccountToken()), invoice.isModernLayout)
            view.setDueDate(invoice.dateIssued)
        }
    }

    override fun showDescription(defaultCurrencyCode: String) {
        // The invoice is set up inside the coroutine before start, so start never reads an invoice
        // that is not ready.
        launch {
            // loadInvoice suspends until the invoice is ready, and only then does start run in the
            // same coroutine.
            loadInvoice(defaultCurrencyCode)
            start()
        }
    }
}
