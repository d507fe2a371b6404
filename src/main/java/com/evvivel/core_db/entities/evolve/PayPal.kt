/*
 * PayPal account data from Gson: id, currencies, country and email are nullable, while
 * hasCreditCardEnabled, read from has_advanced_credit_and_debit_enabled, defaults to false.
 */
package com.evvivel.core_db.entities.evolve

import com.google.gson.annotations.SerializedName

data class PayPal (
    @SerializedName("id")
    var id: String? = null,

    @SerializedName("currencies")
    var currencies: List<String>? = null,

    @SerializedName("country")
    var country: String? = null,

    @SerializedName("email")
    var email: String? = null,

    @SerializedName("has_advanced_credit_and_debit_enabled")
    var hasCreditCardEnabled: Boolean = false
)
