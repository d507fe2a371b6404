/*
 * Holds one row of an estimate list, whose fields Room fills from the named columns using the
 * BigDecimal and string-to-short-date converters. It also carries a bulk-selection checkbox state
 * through the Selectable interface. It moves between components as a Parcelable, with
 * writeToParcel and the companion CREATOR reading and writing eleven values in one shared order.
 * equals and hashCode use the same eleven fields, including the checkbox state, so the two stay
 * consistent.
 */
package com.evvivel.core_db.model

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Ignore
import androidx.room.TypeConverters
import com.evvivel.core_db.entities.converters.BigDecimalConverter
import com.evvivel.core_db.entities.converters.StringToShortDateConverter
import java.math.BigDecimal
import java.util.Date

@TypeConverters(BigDecimalConverter::class, StringToShortDateConverter::class)
class EstimateListModel(
    @ColumnInfo(name = "estimateid")
    var estimateId: Int? = null,
    @ColumnInfo(name = "amount")
    var amount: BigDecimal? = BigDecimal.ZERO,
    @ColumnInfo(name = "organization")
    var organization: String = "",
    @ColumnInfo(name = "fname")
    var firstName: String = "",
    @ColumnInfo(name = "lname")
    var lastName: String = "",
    @ColumnInfo(name = "currency_code")
    var currencyCode: String? = null,
    @ColumnInfo(name = "estimate_number")
    var number: String? = null,
    @ColumnInfo(name = "ui_status")
    var status: String? = null,
    @ColumnInfo(name = "create_date")
    var date: Date? = null,
    @ColumnInfo(name = "signature_signatory_name")
    val signature: String? = null,
    bulkIsChecked: Boolean = false
) : Selectable, Parcelable {

    /**
     * No file descriptors are written, so the contents mask is 0.
     */
    override fun describeContents(): Int {
        return 0
    }

    @Ignore private var bulkIsChecked: Boolean = bulkIsChecked

    /**
     * Selectable's enabled state is the bulk checkbox flag, and setEnabled below writes the same
     * field.
     */
    override fun isEnabled(): Boolean = bulkIsChecked

    override fun setEnabled(value: Boolean) {
            bulkIsChecked = value
        }

    /**
     * Returns the estimate id through getIdValue rather than a number of items, so a missing id
     * yields -1.
     */
    override fun getCount(): Int? {
        return getIdValue()
    }

    /**
     * A null estimateId maps to -1, which gives callers a non-null Int; for example, estimateId =
     * null returns -1 and estimateId = 42 returns 42.
     */
    fun getIdValue(): Int {
        return estimateId ?: -1
    }

    /**
     * All eleven fields take part, so two rows for the same estimate compare unequal when only
     * their checkbox states differ.
     */
    override fun equals(other: Any?): Boolean =
            this === other || (other is EstimateListModel &&
                    this.estimateId == other.estimateId &&
                    this.amount == other.amount &&
                    this.organization == other.organization &&
                    this.firstName == other.firstName &&
                    this.lastName == other.lastName &&
                    this.currencyCode == other.currencyCode &&
                    this.number == other.number &&
                    this.status == other.status &&
                    this.date == other.date &&
                    this.signature == other.signature &&
                    this.bulkIsChecked == other.bulkIsChecked)

    override fun hashCode(): Int {
        // Each step multiplies by 31 and adds the next field's hash, with 0 for a null field and 1
        // or 0 for the flag. For example, two fields with hashes 5 and 7 combine to 31*5+7 = 162.
        var result = estimateId?.hashCode() ?: 0
        result = 31 * result + (amount?.hashCode() ?: 0)
        result = 31 * result + organization.hashCode()
        result = 31 * result + firstName.hashCode()
        result = 31 * result + lastName.hashCode()
        result = 31 * result + (currencyCode?.hashCode() ?: 0)
        result = 31 * result + (number?.hashCode() ?: 0)
        result = 31 * result + (status?.hashCode() ?: 0)
        result = 31 * result + (date?.hashCode() ?: 0)
        result = 31 * result + (signature?.hashCode() ?: 0)
        result = 31 * result + (if (bulkIsChecked) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "EstimateListModel(estimateId=$estimateId, amount=$amount, organization=$organization, firstName=$firstName, lastName=$lastName, currencyCode=$currencyCode, number=$number, status=$status, date=$date, signature=$signature, bulkIsChecked=$bulkIsChecked)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Presence flag followed by the value, or a single 0 when absent
        estimateId?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        // BigDecimal and Date are written through Java serialization, and the reader casts them
        // back to nullable types.
        parcel.writeSerializable(amount)
        // These three properties are non-null Strings, which is what lets the reader apply !! to
        // their readString results.
        parcel.writeString(organization)
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeString(currencyCode)
        parcel.writeString(number)
        parcel.writeString(status)
        parcel.writeSerializable(date)
        parcel.writeString(signature)
        parcel.writeInt(if (bulkIsChecked) 1 else 0)
    }

    /**
     * This named companion provides the static CREATOR field that Android looks up, and each call
     * delegates to a fresh nested creator.
     */
    companion object CREATOR : Parcelable.Creator<EstimateListModel> {

        class EstimateListModelCreator : Parcelable.Creator<EstimateListModel> {
            override fun createFromParcel(parcel: Parcel): EstimateListModel {
                // Named arguments are evaluated in source order, so the reads follow
                // writeToParcel's order exactly, with bulkIsChecked read last as a 0 or 1 int.
                return EstimateListModel(
                    estimateId = if (parcel.readInt() != 0) parcel.readInt() else null,
                    amount = parcel.readSerializable() as BigDecimal?,
                    organization = parcel.readString()!!,
                    firstName = parcel.readString()!!,
                    lastName = parcel.readString()!!,
                    currencyCode = parcel.readString(),
                    number = parcel.readString(),
                    status = parcel.readString(),
                    date = parcel.readSerializable() as Date?,
                    signature = parcel.readString(),
                    bulkIsChecked = parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<EstimateListModel?> {
                return arrayOfNulls(size)
            }
        }

        override fun createFromParcel(parcel: Parcel): EstimateListModel {
            return EstimateListModelCreator().createFromParcel(parcel)
        }

        override fun newArray(size: Int): Array<EstimateListModel?> {
            return EstimateListModelCreator().newArray(size)
        }
    }
}
