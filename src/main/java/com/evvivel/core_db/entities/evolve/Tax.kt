/*
 * Room entity and Gson model for a tax. Each JSON key maps onto a column of the same name, and the
 * BigDecimal amount is stored through BigDecimalConverter, which is registered on the class.
 */
package com.evvivel.core_db.entities.evolve

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.TypeConverters
import com.evvivel.core_db.entities.converters.BigDecimalConverter
import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

/**
 * amount is a BigDecimal to keep exact decimal values, and Room stores it only through the
 * converter. accountId is named accounting_systemid in both the JSON and the table.
 */
@Entity
@TypeConverters(BigDecimalConverter::class)
data class Tax(
    @field:[SerializedName("accounting_systemid") ColumnInfo(name = "accounting_systemid")]
    var accountId: String? = null,
    @field:[SerializedName("name") ColumnInfo(name = "name")]
    var name: String? = null,
    @field:[SerializedName("number") ColumnInfo(name = "number")]
    var number: String? = null,
    @field:[SerializedName("taxid") ColumnInfo(name = "taxid")]
    var taxid: Long? = null,
    @field:[SerializedName("amount") ColumnInfo(name = "amount")]
    var amount: BigDecimal? = null,
    @field:[SerializedName("compound") ColumnInfo(name = "compound")]
    var compound: Boolean? = null
) : BaseEntity()
