/*
 * Forwards a shareable link request for one invoice to EvolveHttp, passing the string argument as
 * the account id.
 */
package app.invoice.repository

import com.evvivel.api2.http.interfaces.EvolveHttp
import com.evvivel.core_db.entities.evolve.ShareableLinkResponse

class ShareableLinkHttpRef(private val http: EvolveHttp) {
    suspend fun callInvoiceShareableLink(it: String, id: Int): ShareableLinkResponse {
        return http.getInvoiceShareableLink(accountId = it, invoiceId = id)
    }
}
