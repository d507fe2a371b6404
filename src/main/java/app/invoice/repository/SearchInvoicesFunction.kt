/*
 * Passes a possibly null query, a page number and a sort order to the HTTP search call and returns
 * its response.
 */
package app.invoice.repository

import com.evvivel.api2.http.interfaces.EvolveHttp
import com.evvivel.core_db.entities.evolve.InvoiceSearchResponse

class SearchInvoicesFunction(private val http: EvolveHttp) {
    suspend fun searchInvoices2(query: String?, page: Int, sort: String): InvoiceSearchResponse {
        return http.searchInvoices(query, page, sort)
    }
}
