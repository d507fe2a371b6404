/*
 * Describes one page of a paged JSON response: its number, size, type, and whether neighbouring
 * pages exist.
 */
package com.evvivel.core_db.entities.enzo

import com.google.gson.annotations.SerializedName

data class Page(
    @SerializedName("hasNext")
    val hasNext: Boolean,
    @SerializedName("hasPrev")
    val hasPrev: Boolean,
    @SerializedName("number")
    val number: Int,
    @SerializedName("size")
    val size: Int,
    @SerializedName("type")
    val type: String
)
