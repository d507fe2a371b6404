/*
 * Uses the same semicolon-and-comma text layout as the Amount list converter, but each entry is
 * wrapped in an AmountPayload whose inner Amount supplies the number and code.
 */
package com.evvivel.core_db.entities.converters

import androidx.room.TypeConverter
import com.evvivel.core_db.entities.evolve.Amount
import com.evvivel.core_db.entities.evolve.AmountPayload
import java.math.BigDecimal

object AmountPayloadListConverter {
    @JvmStatic
    @TypeConverter
    fun fromAmountList(list: List<AmountPayload>?): String {
        var stringValue = ""
        list?.forEach { amountPayload ->
            val amount = amountPayload.amount
            val value = "${amount?.amount?.toPlainString()},${amount?.code}"
            // Entries after the first are appended with a semicolon separator.
            stringValue =
                if (stringValue.isEmpty()) value else stringValue.plus(";").plus(value)
        }
        return stringValue
    }

    @JvmStatic
    @TypeConverter
    fun toAmountList(string: String?): List<AmountPayload> {
        // Null or blank text yields an empty list.
        if (string.isNullOrBlank()) return mutableListOf()

        val amountPayloadList = mutableListOf<AmountPayload>()
        val values = string.split(";")

        values.forEach { value ->
            val details = value.split(",")

            // The number is parsed as a Double before conversion, so it passes through double
            // precision; BigDecimal.valueOf then uses the double's shortest decimal form, so 0.1
            // stays 0.1.
            val amount = BigDecimal.valueOf(details[0].toDouble())
            val code = details[1]
            amountPayloadList.add(AmountPayload(Amount(amount, code)))
        }

        return amountPayloadList
    }
}
