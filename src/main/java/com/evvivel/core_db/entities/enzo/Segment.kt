/*
 * Room entity and Gson model for one trip segment, with its relationships and attributes flattened
 * into prefixed columns of the same table.
 */
package com.evvivel.core_db.entities.enzo

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The unique index on serverId rejects a second row with the same server id under Room's default
 * insert strategy, while rows with a null serverId may repeat because SQLite treats NULLs as
 * distinct; localId is left out of Gson in both directions.
 */
@Entity(indices = [Index(value = ["serverId"], unique = true)])
data class Segment(
    @Expose(deserialize = false, serialize = false)
    @PrimaryKey(autoGenerate = true)
    var localId: Int? = null,

    @SerializedName("id")
    @ColumnInfo(name = "serverId")
    var serverId: String? = null,

    @Embedded(prefix = "relationships_")
    val relationships: Relationships,
    @Embedded(prefix = "attributes_")
    val attributes: Attributes,
    var tripId: Long? = null,
    var tripServerId: String? = null,
    val type: String = "mileage/segments"
) {
    /**
     * Embedded with the attributes_ prefix, so nested locations get column names such as
     * attributes_endLocation_ followed by each Location field.
     */
    data class Attributes(
        val distanceUnit: String,
        @Embedded(prefix = "endLocation_")
        var endLocation: Location,
        var endedAt: String,
        @Embedded(prefix = "modeOfTransport_")
        val modeOfTransport: ModeOfTransport,
        @Embedded(prefix = "startLocation_")
        val startLocation: Location,
        val startedAt: String,
        var distance: String
    )
}
