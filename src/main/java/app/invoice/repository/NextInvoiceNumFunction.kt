/*
 * Forwards a next-invoice-number request for an account to the HTTP interface and returns its
 * response unchanged.
 */
package app.invoice.repository

import com.evvivel.api2.http.interfaces.EvolveHttp
import com.evvivel.core_db.entities.evolve.InvoiceNextNumberResponse

class NextInvoiceNumFunction(private val http: EvolveHttp) {
    suspend fun getNextInvoiceNum(accountId: String): InvoiceNextNumberResponse {
        return http.getNextInvoiceNum(accountId)
    }
}
