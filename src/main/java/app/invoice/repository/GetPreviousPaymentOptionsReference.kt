/*
 * Exposes the client's previous-payment-options call for an invoice as a bound function reference.
 */
package app.invoice.repository

import com.evvivel.api2.http.interfaces.EvolveHttp

private fun getPreviousPaymentOptionsReference(http: EvolveHttp) =
    http::getPreviousPaymentOptionsForInvoice
