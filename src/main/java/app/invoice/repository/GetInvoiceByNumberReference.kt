/*
 * Exposes the HTTP client's invoice-by-number call as a bound function reference.
 */
package app.invoice.repository

import com.evvivel.api2.http.interfaces.EvolveHttp

private fun getInvoiceByNumberReference(http: EvolveHttp) = http::getInvoiceByNumber
