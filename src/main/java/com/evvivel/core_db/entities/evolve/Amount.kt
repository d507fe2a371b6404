/*
 * Holds a BigDecimal value with a code as a pair of Room columns that Gson can also parse.
 */
package com.evvivel.core_db.entities.evolve

import androidx.room.ColumnInfo
import androidx.room.TypeConverters

import com.evvivel.core_db.entities.converters.BigDecimalConverter
import com.google.gson.annotations.SerializedName

import java.math.BigDecimal

/**
 * Room converts the BigDecimal column through BigDecimalConverter, and the class is open so
 * subclasses inherit both columns.
 */
@TypeConverters(BigDecimalConverter::class)
open class Amount(@field:ColumnInfo(name = "amount")
                  @field:SerializedName("amount")
                  var amount: BigDecimal? = null,
                  @field:ColumnInfo(name = "code")
                  @field:SerializedName("code")
                  var code: String? = null)
