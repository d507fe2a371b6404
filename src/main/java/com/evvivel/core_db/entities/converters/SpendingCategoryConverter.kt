/*
 * Stores a SpendingCategory as its name and builds a new one from stored text.
 */
package com.evvivel.core_db.entities.converters

import androidx.room.TypeConverter
import com.evvivel.core_db.entities.evolve.SpendingCategory

object SpendingCategoryConverter {
    @JvmStatic
    @TypeConverter
    fun fromSpendingCategory(category: SpendingCategory?): String {
        // A null category becomes empty text, and reading never returns null.
        return category?.name ?: ""
    }
    @JvmStatic
    @TypeConverter
    fun toSpendingCategory(spendingCategoryString: String): SpendingCategory {
        return SpendingCategory(spendingCategoryString)
    }
}
