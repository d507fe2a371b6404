/*
 * Pairs a transport type string with a whole-number confidence percentage, read by Gson.
 */
package com.evvivel.core_db.entities.enzo

import com.google.gson.annotations.SerializedName

data class ModeOfTransport(
    @SerializedName("confidencePercentage")
    val confidencePercentage: Int,
    @SerializedName("transportType")
    val transportType: String
)
