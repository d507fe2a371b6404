/*
 * Holds an expense amount and its currency-like code as Room columns, with the amount read and
 * written through BigDecimalConverter; the three infix functions take a value and do nothing with
 * it.
 */
package com.evvivel.core_db.model

import androidx.room.ColumnInfo
import androidx.room.TypeConverters

import com.evvivel.core_db.entities.converters.BigDecimalConverter

import java.math.BigDecimal

class ExpenseAmountModel {

    /**
     * Room has no built-in column type for BigDecimal, so the converter named below maps it; the
     * value stays null until set.
     */
    @ColumnInfo(name = "amount")
    @TypeConverters(BigDecimalConverter::class)
    var amount: BigDecimal? = null

    @ColumnInfo(name = "code")
    var code: String? = null

    // Intentionally empty: the values are ignored
    infix fun noopLong(long: Long){

    }
    infix fun noopInt(int: Int){

    }
    infix fun noopString(sring: String?){

    }
}
