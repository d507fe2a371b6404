/*
 * Gson maps JSON keys onto these fields, and Room flattens the three embedded objects into the
 * owning entity's columns, putting a prefix on each column name.
 */
package com.evvivel.core_db.entities.enzo

import androidx.room.Embedded

import com.google.gson.annotations.SerializedName

/**
 * Room joins the prefix and field name with no separator, so a Location field x becomes column
 * startLocationx or endLocationx; only endLocation and externalId may be null.
 */
data class Attributes(
    @SerializedName("category")
    var category: String,
    @SerializedName("description")
    val description: String,
    @SerializedName("distanceUnit")
    val distanceUnit: String,
    @SerializedName("endLocation")
    @Embedded(prefix = "endLocation")
    var endLocation: Location?,
    @SerializedName("endedAt")
    var endedAt: String,
    @SerializedName("externalId")
    val externalId: String?,
    @SerializedName("modeOfTransport")
    @Embedded(prefix = "modeOfTransport")
    val modeOfTransport: ModeOfTransport,
    @SerializedName("startLocation")
    @Embedded(prefix = "startLocation")
    val startLocation: Location,
    @SerializedName("startedAt")
    var startedAt: String,
    @SerializedName("totalDistance")
    var totalDistance: String,
)
