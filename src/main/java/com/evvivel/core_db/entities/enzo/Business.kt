/*
 * Wraps a BusinessData under the JSON key data for Gson and Room.
 */
package com.evvivel.core_db.entities.enzo

import androidx.room.Embedded

import com.google.gson.annotations.SerializedName

/**
 * Room names the columns businessDataid and businessDatatype.
 */
data class Business(
    @SerializedName("data")
    @Embedded(prefix = "businessData")
    val businessData: BusinessData
)
