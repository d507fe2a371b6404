/*
 * Carries late-fee settings parsed by Gson and mapped to Room columns: an enabled flag, a type and
 * value, a day count, a repeat flag, two named tax percentages with a compounding flag, and user
 * and invoice ids.
 */
package com.evvivel.core_db.entities.evolve

import androidx.room.ColumnInfo
import androidx.room.TypeConverters

import com.evvivel.core_db.entities.converters.BigDecimalConverter
import com.google.gson.annotations.SerializedName

import java.math.BigDecimal

@TypeConverters(BigDecimalConverter::class)
class LateFee(

    @SerializedName("compounded_tax")
    @ColumnInfo(name = "compounded_tax")
    var compoundedTaxes: Boolean? = null,

    @SerializedName("days")
    @ColumnInfo(name = "days")
    var days: Int? = null,

    @SerializedName("enabled")
    @ColumnInfo(name = "enabled")
    var enabled: Boolean? = null,

    @SerializedName("first_tax_name")
    @ColumnInfo(name = "first_tax_name")
    var firstTaxName: String? = null,

    @SerializedName("first_tax_percent")
    @ColumnInfo(name = "first_tax_percent")
    var firstTaxPercent: BigDecimal? = null,

    @SerializedName("second_tax_name")
    @ColumnInfo(name = "second_tax_name")
    var secondTaxName: String? = null,

    @SerializedName("second_tax_percent")
    @ColumnInfo(name = "second_tax_percent")
    var secondTaxPercent: BigDecimal? = null,

    @SerializedName("repeat")
    @ColumnInfo(name = "repeat")
    var repeat: Boolean? = null,

    @SerializedName("type")
    @ColumnInfo(name = "type")
    var type: String? = null,

    @SerializedName("value")
    @ColumnInfo(name = "value")
    var value: BigDecimal? = null,

    @SerializedName("created_at")
    @ColumnInfo(name = "created_at")
    var createdAt: String? = null,

    @SerializedName("userid")
    @ColumnInfo(name = "userid")
    var userId: Int? = null,

    @SerializedName("invoiceid")
    @ColumnInfo(name = "invoiceid")
    var invoiceId: Int? = null

): BaseEntity()
