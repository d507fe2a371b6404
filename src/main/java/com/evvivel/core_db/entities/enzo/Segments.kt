/*
 * Holds segment links; embedded columns use the links prefix without a separator.
 */
package com.evvivel.core_db.entities.enzo

import androidx.room.Embedded

import com.google.gson.annotations.SerializedName

data class Segments(
    @SerializedName("links")
    @Embedded(prefix = "links")
    val links: Links
)
