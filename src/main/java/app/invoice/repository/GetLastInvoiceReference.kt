/*
 * Exposes the HTTP client's last-invoice call as a bound function reference.
 */
package app.invoice.repository

import com.evvivel.api2.http.interfaces.EvolveHttp

internal fun getLastInvoiceReference(http: EvolveHttp) = http::getLastInvoice
