/*
 * Wraps a payload of any type T, read from the data key.
 */
package com.evvivel.core_db.entities.enzo

import com.google.gson.annotations.SerializedName

/**
 * links and meta may be absent, but data is not nullable.
 */
data class BaseResponse<T>(
    @SerializedName("data")
    val data: T,
    @SerializedName("links")
    val links: Links?,
    @SerializedName("meta")
    val meta: Meta?
)
