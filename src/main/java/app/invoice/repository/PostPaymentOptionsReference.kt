/*
 * Exposes the client's post-payment-options call as a bound function reference.
 */
package app.invoice.repository

import com.evvivel.api2.http.interfaces.EvolveHttp

private fun postPaymentOptionsReference(http: EvolveHttp) = http::postPaymentOptions
