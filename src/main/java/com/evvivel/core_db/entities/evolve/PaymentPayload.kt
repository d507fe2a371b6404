/*
 * Wraps one Payment under the JSON key payment for Gson.
 */
package com.evvivel.core_db.entities.evolve

import com.google.gson.annotations.SerializedName

data class PaymentPayload(

    @SerializedName("payment")
    var payment: Payment? = null,
)
