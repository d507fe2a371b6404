/*
 * Stores ExpenseCategory as its constant name and reads it back.
 */
package com.evvivel.core_db.entities.converters

import androidx.room.TypeConverter
import com.evvivel.core_db.model.ExpenseCategory

class TripCategoryConverter {
    @TypeConverter
    fun stringToTripType(string: String?): ExpenseCategory {
        // Null text falls back to UNCATEGORIZED, and unknown names throw IllegalArgumentException.
        return string?.let { ExpenseCategory.valueOf(it) } ?: ExpenseCategory.UNCATEGORIZED
    }

    @TypeConverter
    fun tripTypeToString(category: ExpenseCategory): String {
        return category.name
    }
}
