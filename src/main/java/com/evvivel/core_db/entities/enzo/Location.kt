/*
 * Holds a named place; Gson maps latitude and longitude as strings, not numbers.
 */
package com.evvivel.core_db.entities.enzo

import com.google.gson.annotations.SerializedName

data class Location(
    @SerializedName("latitude")
    var latitude: String,
    @SerializedName("longitude")
    var longitude: String,
    @SerializedName("name")
    var name: String
)
