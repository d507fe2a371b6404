/*
 * Yearly distance summary kept as one row per year, since year is the primary key.
 */
package com.evvivel.core_db.entities.enzo

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters

import com.evvivel.core_db.entities.converters.SummaryDistanceWithCategoryConverter
import com.google.gson.annotations.SerializedName

/**
 * The converter stores the category list; potentialDeduction and the three distance fields default
 * to zero, and the distance fields have no serialized name, so Gson matches them by field name.
 */
@Entity(tableName = "summaryReport")
@TypeConverters(value = [SummaryDistanceWithCategoryConverter::class])
data class SummaryReport(
    @PrimaryKey
    @SerializedName("year")
    val year: Int,
    @SerializedName("distanceUnit")
    val distanceUnit: String,
    @SerializedName("totalDistancesByCategory")
    var totalDistancesByCategory: List<TotalDistanceByCategory> = arrayListOf(),
    @SerializedName("potentialDeduction")
    var potentialDeduction: Float = 0.0f,
    var businessDistance: Float = 0.0f,
    var personalDistance: Float = 0.0f,
    var uncategorizedDistance: Float = 0.0f
)
