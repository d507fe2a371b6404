/*
 * Groups the fbpay, stripe and paypal account records of one connection; a gateway absent from the
 * JSON stays null.
 */
package com.evvivel.core_db.entities.evolve

import com.google.gson.annotations.SerializedName

data class GatewayConnection(
    @SerializedName("fbpay")
    var fbpay: Fbpay? = null,
    @SerializedName("stripe")
    var stripe: Stripe? = null,
    @SerializedName("paypal")
    var paypal: PayPal? = null
)
