/*
 * Gson-mapped external identity: a numeric id plus the provider it belongs to.
 */
package com.evvivel.api2.entities.masterlock

import com.google.gson.annotations.SerializedName

data class ExternalIdentity(
    @SerializedName("id") var id: Long? = null,
    @SerializedName("provider") var provider: String? = null
)
