/*
 * Reference to one segment by server id, with a fixed type.
 */
package com.evvivel.core_db.entities.enzo

data class SegmentRelation(val id: String) {
    val type: String = "mileage/segments"
}
