/*
 * Gson wrapper for a body whose payment_options object maps to PaymentOptions.
 */
package com.evvivel.core_db.entities.evolve

import com.google.gson.annotations.SerializedName

data class PaymentOptionsResponse(
    @SerializedName("payment_options")
    var paymentOptions: PaymentOptions? = null) {

}
