/*
 * Parses text of semicolon-separated entries, each "amount,category,code", into
 * SpendingCategoryData objects; "12.5,Travel,EUR" yields an amount of 12.5 EUR in category Travel.
 */
package com.evvivel.core_db.entities.converters

import androidx.room.TypeConverter
import app.format.BigDecimalUtils
import com.evvivel.core_db.entities.evolve.Amount
import com.evvivel.core_db.entities.evolve.SpendingCategory
import com.evvivel.core_db.entities.evolve.SpendingCategoryData

object SpendingCategoryListConverter {
    private fun getSpendingCategoryFromString(values: List<String>): SpendingCategoryData {
        return SpendingCategoryData().apply {
            // The number comes from the first part and the currency code from the third, with the
            // category name between them; fewer than three parts throws.
            amount = Amount(BigDecimalUtils.parseDecimal(values[0]), values[2])
            category = SpendingCategory(values[1])
        }
    }

    @JvmStatic
    @TypeConverter
    fun toSpendingCategoryList(string: String): List<SpendingCategoryData> {
        return when {
            string.isNotEmpty() -> {
                string.split(";").map { value ->
                    getSpendingCategoryFromString(value.split(","))
                }
            }

            else -> mutableListOf()
        }
    }

}
