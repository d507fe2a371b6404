/*
 * Pairs a nested Amount with its own separate code string, both read by Gson.
 */
package com.evvivel.core_db.entities.enzo

import com.google.gson.annotations.SerializedName

data class Fee(
    @SerializedName("amount")
    val amount: Amount,
    @SerializedName("code")
    val code: String
)
