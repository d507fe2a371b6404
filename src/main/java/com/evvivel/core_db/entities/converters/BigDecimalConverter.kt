/*
 * Converts BigDecimal to plain digit text and back, parsing through BigDecimalUtils.
 */
package com.evvivel.core_db.entities.converters

import androidx.room.TypeConverter
import app.format.BigDecimalUtils
import java.math.BigDecimal

object BigDecimalConverter {
    @JvmStatic
    @TypeConverter
    fun fromString(string: String?): BigDecimal? {
        return string?.let { BigDecimalUtils.parseDecimal(it) }
    }
    @JvmStatic
    @TypeConverter
    fun toBigDecimal(decimal: BigDecimal?): String {
        // Null is stored as an empty string, while reading passes null through unchanged.
        return decimal?.toPlainString() ?: ""
    }
}
