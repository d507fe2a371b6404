/*
 * Pairs a Double amount with a required code string, both read from JSON by Gson.
 */
package com.evvivel.core_db.entities.enzo

import com.google.gson.annotations.SerializedName

data class Amount(
    @SerializedName("amount")
    val amount: Double,
    @SerializedName("code")
    val code: String
)
