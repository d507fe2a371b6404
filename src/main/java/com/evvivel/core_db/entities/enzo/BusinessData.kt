/*
 * Pairs a nullable, reassignable id with a required type string read by Gson.
 */
package com.evvivel.core_db.entities.enzo

import com.google.gson.annotations.SerializedName

data class BusinessData(
    @SerializedName("id")
    var id: String?,
    @SerializedName("type")
    val type: String
)
