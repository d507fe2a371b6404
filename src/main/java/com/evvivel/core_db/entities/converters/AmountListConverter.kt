/*
 * Flattens a list of Amount into one text column as "amount,code" pairs joined by semicolons, and
 * splits that text back into Amount objects; for example, entries 1.50 EUR and 2 USD become
 * "1.50,EUR;2,USD".
 */
package com.evvivel.core_db.entities.converters

import androidx.room.TypeConverter
import com.evvivel.core_db.entities.evolve.Amount
import java.math.BigDecimal

object AmountListConverter {

    @JvmStatic
    @TypeConverter
    fun fromAmountList(list: List<Amount>?): String {
        var stringValue = ""
        list?.forEach { amount: Amount ->
            val value =
                "${amount.amount?.toPlainString()},${amount.code}"
            // The first entry gets no leading separator, and a null or empty list yields an empty
            // string.
            stringValue = if (stringValue.isEmpty()) {
                value
            } else {
                "$stringValue;$value"
            }
        }
        return stringValue
    }

    @JvmStatic
    @TypeConverter
    fun toAmountList(string: String?): List<Amount> {
        // Null, empty or whitespace-only text means no amounts.
        if (string.isNullOrBlank()) return mutableListOf()

        val amountList = mutableListOf<Amount>()
        val values = string.split(";")

        values.forEach { value ->
            val details = value.split(",")

            // Each part needs a number before the comma and a code after it, or this throws.
            val amount = BigDecimal(details[0])
            val code = details[1]
            amountList.add(Amount(amount, code))
        }

        return amountList
    }
}
