/*
 * Forwards a paged invoice list request to EvolveHttp, sending sortBy as sort.
 */
package app.invoice.repository

import com.evvivel.api2.http.interfaces.EvolveHttp
import com.evvivel.core_db.entities.evolve.InvoiceList

class InvoicesHttpRef(private val http: EvolveHttp) {
    suspend fun callInvoices(
        accountId: String,
        page: Int,
        sortBy: String,
        perPage: Int,
        updatedMin: String,
    ): InvoiceList {
        // Returns the InvoiceList unchanged, and anything thrown by the call reaches the caller.
        return http.getInvoices(
            accountId = accountId,
            page = page,
            sort = sortBy,
            perPage = perPage,
            updatedMin = updatedMin
        )
    }
}
