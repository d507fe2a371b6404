/*
 * Gson model of an account's Stripe settings, with every field optional except the bank transfer
 * flag.
 */
package com.evvivel.core_db.entities.evolve

import com.google.gson.annotations.SerializedName

data class Stripe(
        @SerializedName("currencies") var currencies: List<String?>? = null,
        @SerializedName("country") var country: String? = null,
        @SerializedName("email") var email: String? = null,
        @SerializedName("id") var id: String? = null,
        @SerializedName("bank_transfer_enabled") var bankTransferEnabled: Boolean = false
)
