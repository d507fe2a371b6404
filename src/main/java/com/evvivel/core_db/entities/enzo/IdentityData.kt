/*
 * Holds a read-only id that may be null and a required type string.
 */
package com.evvivel.core_db.entities.enzo

import com.google.gson.annotations.SerializedName

data class IdentityData(
    @SerializedName("id")
    val id: String?,
    @SerializedName("type")
    val type: String
)
