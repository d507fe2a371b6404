/*
 * Holds a late-fee setting as plain mutable fields mapped to Room columns, with its BigDecimal
 * columns going through BigDecimalConverter, and carries it across Android parcels. writeToParcel
 * and the private Parcel constructor walk the same sixteen fields in the same order, so the two
 * must be edited together. The three transient fields are skipped by Room but still travel in the
 * parcel. Equality is decided field by field through DeepEquals.reflectEquals, and hashCode always
 * throws, so instances cannot serve as keys of hash-based maps or sets. createDefault gives the
 * starting values for a new setting.
 */
package com.evvivel.core_db.model

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Ignore
import androidx.room.TypeConverters
import app.format.DeepEquals
import app.format.ParcelUtils
import com.evvivel.core_db.entities.converters.BigDecimalConverter
import java.math.BigDecimal

@TypeConverters(BigDecimalConverter::class)
open class LateFeeModel : Parcelable {
    @ColumnInfo(name = "compounded_tax")
    @JvmField
    var compoundedTax: Boolean = false

    @ColumnInfo(name = "days")
    @JvmField
    var days: Int? = null

    @ColumnInfo(name = "enabled")
    @JvmField
    var enabled: Boolean = false

    @ColumnInfo(name = "first_tax_name")
    @JvmField
    var firstTaxName: String? = null

    @ColumnInfo(name = "first_tax_percent")
    @JvmField
    var firstTaxPercent: BigDecimal? = null

    @ColumnInfo(name = "second_tax_name")
    @JvmField
    var secondTaxName: String? = null

    @ColumnInfo(name = "second_tax_percent")
    @JvmField
    var secondTaxPercent: BigDecimal? = null

    @ColumnInfo(name = "repeat")
    @JvmField
    var repeat: Boolean = false

    @ColumnInfo(name = "value")
    @JvmField
    var value: BigDecimal? = null

    @ColumnInfo(name = "created_at")
    @JvmField
    var createdAt: String? = null

    @ColumnInfo(name = "userid")
    @JvmField
    var userId: Int? = null

    @ColumnInfo(name = "invoiceid")
    @JvmField
    var invoiceId: Int? = null

    @ColumnInfo(name = "type")
    @JvmField
    var type: String? = null

    @Ignore
    @JvmField
    var transientDays: Int? = null

    @Ignore
    @JvmField
    var transientCount: Int? = null

    /**
     * Private with no accessor here, so it is set only by the Parcel constructor and otherwise
     * stays null.
     */
    @Ignore
    private var transientTotal: Int? = null


    /**
     * No-argument constructor used by createDefault and available to Room; every field starts at
     * its declared default.
     */
    constructor()


    /**
     * Reads the fields in exactly the order writeToParcel writes them. Swapping two reads of the
     * same kind, such as days and userId, would not fail; it would put each value into the other
     * field.
     */
    private constructor(parcel: Parcel) {
        compoundedTax = ParcelUtils.readBoolean(parcel)
        days = ParcelUtils.readInteger(parcel)
        enabled = ParcelUtils.readBoolean(parcel)
        firstTaxName = ParcelUtils.readNullableString(parcel)
        firstTaxPercent = ParcelUtils.readBigDecimal(parcel)
        secondTaxName = ParcelUtils.readNullableString(parcel)
        secondTaxPercent = ParcelUtils.readBigDecimal(parcel)
        repeat = ParcelUtils.readBoolean(parcel)
        value = ParcelUtils.readBigDecimal(parcel)
        createdAt = ParcelUtils.readNullableString(parcel)
        userId = ParcelUtils.readInteger(parcel)
        invoiceId = ParcelUtils.readInteger(parcel)
        type = ParcelUtils.readNullableString(parcel)
        transientDays = ParcelUtils.readInteger(parcel)
        transientCount = ParcelUtils.readInteger(parcel)
        transientTotal = ParcelUtils.readInteger(parcel)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, i: Int) {
        ParcelUtils.writeBoolean(parcel, compoundedTax)
        ParcelUtils.writeInteger(parcel, days)
        ParcelUtils.writeBoolean(parcel, enabled)
        ParcelUtils.writeNullableString(parcel, firstTaxName)
        ParcelUtils.writeBigDecimal(parcel, firstTaxPercent)
        ParcelUtils.writeNullableString(parcel, secondTaxName)
        ParcelUtils.writeBigDecimal(parcel, secondTaxPercent)
        ParcelUtils.writeBoolean(parcel, repeat)
        ParcelUtils.writeBigDecimal(parcel, value)
        ParcelUtils.writeNullableString(parcel, createdAt)
        ParcelUtils.writeInteger(parcel, userId)
        ParcelUtils.writeInteger(parcel, invoiceId)
        ParcelUtils.writeNullableString(parcel, type)
        ParcelUtils.writeInteger(parcel, transientDays)
        ParcelUtils.writeInteger(parcel, transientCount)
        ParcelUtils.writeInteger(parcel, transientTotal)
    }

    /**
     * Only another LateFeeModel, or a subclass of it, can match. An IllegalAccessException from
     * the reflective comparison is printed and counted as unequal.
     */
    override fun equals(obj: Any?): Boolean {
        if (obj !is LateFeeModel) {
            return false
        }

        return try {
            DeepEquals.reflectEquals(this, obj)
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
            false
        }

    }

    override fun hashCode(): Int {
        throw AssertionError("HashCode() not defined")
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<LateFeeModel> = object : Parcelable.Creator<LateFeeModel> {
            override fun createFromParcel(parcel: Parcel): LateFeeModel {
                return LateFeeModel(parcel)
            }

            override fun newArray(i: Int): Array<LateFeeModel?> {
                return arrayOfNulls(i)
            }
        }

        /**
         * Starts a fee at 30 days with value 10 and type "percent". enabled, repeat and
         * compoundedTax stay false, and both tax slots stay null.
         */
        fun createDefault(): LateFeeModel {
            val model = LateFeeModel()
            model.days = 30
            model.value = BigDecimal.TEN
            model.type = "percent"
            return model
        }
    }
}
