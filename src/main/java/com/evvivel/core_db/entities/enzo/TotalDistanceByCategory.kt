/*
 * Pairs a category label with its total distance; Gson maps both values as strings.
 */
package com.evvivel.core_db.entities.enzo

import com.google.gson.annotations.SerializedName

data class TotalDistanceByCategory(@SerializedName("category") var category: String,
                                   @SerializedName("totalDistance") var totalDistance: String)
