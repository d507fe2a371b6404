/*
 * Gson maps a JSON object with six required string keys onto this read-only value type.
 */
package com.evvivel.core_db.entities.enzo

import com.google.gson.annotations.SerializedName

/**
 * street and street2 are separate required keys, so neither may be absent.
 */
data class Address(
    @SerializedName("city")
    val city: String,
    @SerializedName("code")
    val code: String,
    @SerializedName("country")
    val country: String,
    @SerializedName("province")
    val province: String,
    @SerializedName("street")
    val street: String,
    @SerializedName("street2")
    val street2: String
)
