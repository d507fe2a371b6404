/*
 * Groups optional business, identity and segments links, read by Gson and stored by Room.
 */
package com.evvivel.core_db.entities.enzo

import androidx.room.Embedded

import com.google.gson.annotations.SerializedName

data class Relationships(
    @SerializedName("business")
    @Embedded(prefix = "business")
    var business: Business?,
    @SerializedName("identity")
    @Embedded(prefix = "identity")
    val identity: Identity?,
    @SerializedName("segments")
    @Embedded(prefix = "segments")
    val segments: Segments?
)
