/*
 * Builds a HashMap from text of semicolon-separated "amount,key" pairs, keyed by the second part.
 */
package com.evvivel.core_db.entities.converters

import androidx.room.TypeConverter
import app.format.BigDecimalUtils
import java.math.BigDecimal
import java.util.HashMap

class StringBigDecimalMapConverter {
    @TypeConverter
    fun toMapFromString(stringToMap: String): HashMap<String, BigDecimal> {
        return when {
            stringToMap.isNotEmpty() -> {
                HashMap(stringToMap.split(";").associate { value ->
                    val keyAndValues = value.split(",")
                    // The value comes before the key: "5.00,EUR;3,USD" maps EUR to 5.00 and USD to
                    // 3, and a repeated key keeps its last value.
                    keyAndValues[1] to BigDecimalUtils.parseDecimal(keyAndValues[0])
                })
            }

            else -> HashMap()
        }
    }
}
