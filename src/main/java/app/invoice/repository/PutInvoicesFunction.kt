/*
 * Forwards an invoice payload to the HTTP putInvoices call; unlike PutInvoiceFunction, the invoice
 * ID is a String and the raw Retrofit Response is returned.
 */
package app.invoice.repository

import com.evvivel.api2.http.interfaces.EvolveHttp
import com.evvivel.core_db.entities.evolve.InvoicePayload
import okhttp3.ResponseBody
import retrofit2.Response

class PutInvoicesFunction(private val http: EvolveHttp) {
    suspend fun putInvoices(accountId: String, invoiceId: String, payload: InvoicePayload): Response<ResponseBody> {
        return http.putInvoices(accountId, invoiceId, payload)
    }
}
