package app.invoice.repository

import com.evvivel.api2.http.interfaces.EvolveHttp
import com.evvivel.core_db.entities.evolve.InvoiceList

class OverdueInvoicesHttpRef(private val http: EvolveHttp) {
    suspend fun callOverdueInvoices(
        accountId: String,
        clientId: String,
        statusCode: String,
        perPage: Int,
    ): InvoiceList {
        return http.getOverdueInvoices(
            accountId = accountId,
            currency = clientId,
            sort = statusCode,
            perPage = perPage
        )
    }
}
