/*
 * Nests an IdentityData under JSON key data; Room prefixes its columns with identityData.
 */
package com.evvivel.core_db.entities.enzo

import androidx.room.Embedded

import com.google.gson.annotations.SerializedName

data class Identity(
    @SerializedName("data")
    @Embedded(prefix = "identityData")
    val identityData: IdentityData
)
