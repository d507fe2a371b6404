/*
 * Forwards a request for overdue invoices in one currency, sorted and limited by perPage, to
 * EvolveHttp and returns the InvoiceList unchanged.
 */
package app.invoice.repository

import com.evvivel.api2.http.interfaces.EvolveHttp
import com.evvivel.core_db.entities.evolve.InvoiceList

class OverdueInvoicesHttpRef(private val http: EvolveHttp) {
    suspend fun callOverdueInvoices(
        accountId: String,
        currency: String,
        sort: String,
        perPage: Int,
    ): InvoiceList {
        return http.getOverdueInvoices(
            accountId = accountId,
            currency = currency,
            sort = sort,
            perPage = perPage
        )
    }
}
