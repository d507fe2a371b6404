/*
 * Invoking an instance with a string forwards that string to EvolveHttp's invoice presentation
 * request.
 */
package app.invoice.repository

import com.evvivel.api2.http.interfaces.EvolveHttp
import com.evvivel.core_db.entities.evolve.InvoicePresentationResponse

class OneParamHttpRef(private val http: EvolveHttp) {
    suspend operator fun invoke(it: String): InvoicePresentationResponse = http.getInvoicePresentation(it)
}
