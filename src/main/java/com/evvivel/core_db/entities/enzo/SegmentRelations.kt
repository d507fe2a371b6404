/*
 * Wraps the segment references read from the JSON data array.
 */
package com.evvivel.core_db.entities.enzo

import com.google.gson.annotations.SerializedName

data class SegmentRelations(
    @SerializedName("data")
    val segments: List<SegmentRelation>
)
