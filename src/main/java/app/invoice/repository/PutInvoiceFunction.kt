/*
 * Wraps the HTTP interface's putInvoice call so one invoice payload is sent for an account,
 * returning the InvoiceResponse it gives.
 */
package app.invoice.repository

import com.evvivel.api2.http.interfaces.EvolveHttp
import com.evvivel.core_db.entities.evolve.InvoicePayload
import com.evvivel.core_db.entities.evolve.InvoiceResponse

class PutInvoiceFunction(private val http: EvolveHttp) {
    suspend fun putInvoice2(accountId: String, invoiceId: Long, payload: InvoicePayload): InvoiceResponse {
        return http.putInvoice(accountId, invoiceId, payload)
    }
}
