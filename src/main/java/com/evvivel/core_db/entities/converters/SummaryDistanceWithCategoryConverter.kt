/*
 * Stores TotalDistanceByCategory lists as comma-separated "category:distance" entries and parses
 * them back; categories A and B with distances 10 and 4 become "A:10,B:4".
 */
package com.evvivel.core_db.entities.converters

import androidx.room.TypeConverter
import com.evvivel.core_db.entities.enzo.TotalDistanceByCategory

class SummaryDistanceWithCategoryConverter {

    private fun getFormattedStringFromTotalDistance(totalDistanceByCategory: TotalDistanceByCategory): String {
        return "${totalDistanceByCategory.category}:${totalDistanceByCategory.totalDistance}"
    }

    private fun getTotalDistanceFromString(value: String): TotalDistanceByCategory {
        // Missing parts default to empty strings rather than throwing, and any text after a second
        // colon is ignored.
        val details = value.split(":")
        return TotalDistanceByCategory(
            details.firstOrNull() ?: "",
            details.getOrNull(1) ?: ""
        )
    }

    @TypeConverter
    fun stringToTotalDistanceList(totalDistanceString: String): List<TotalDistanceByCategory> {
        return when {
            // Empty text yields an empty list.
            totalDistanceString.isNotEmpty() -> {
                totalDistanceString.split(",").map { value ->
                    getTotalDistanceFromString(value)
                }
            }

            else -> mutableListOf()
        }
    }

    @TypeConverter
    fun totalDistanceListToString(list: List<TotalDistanceByCategory>): String {
        var stringValue = ""
        list.forEach { totalDistanceByCategory ->
            stringValue = when {
                // Only entries after the first get a leading comma, and an empty list gives an
                // empty string.
                stringValue.isEmpty() -> getFormattedStringFromTotalDistance(totalDistanceByCategory)
                else -> {
                    val formattedValue =
                        getFormattedStringFromTotalDistance(totalDistanceByCategory)
                    "$stringValue,${formattedValue}"
                }
            }
        }
        return stringValue
    }
}
