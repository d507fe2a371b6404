/*
 * Holds a tax with a name, number, compound flag and rate, mapped to Room columns with the rate
 * kept in the amount column, and moves it between components as a Parcelable. writeToParcel and
 * the Factory's CREATOR agree on this order: id flag, id, name, number, compound, rate. The
 * companion also offers helpers that classify an id and name pair, isEmptyTax for an unused slot
 * and isValid for the id values it accepts. Equality is reflective, and hashCode always throws.
 */
package com.evvivel.core_db.model

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Ignore
import androidx.room.TypeConverters
import app.format.DeepEquals
import com.evvivel.core_db.entities.converters.BigDecimalConverter
import java.math.BigDecimal

@TypeConverters(BigDecimalConverter::class)
open class TaxModel(
        @ColumnInfo(name = "id") var id: Int? = null,
        @ColumnInfo(name = "name") @JvmField var name: String? = null,
        @ColumnInfo(name = "number") @JvmField var number: String? = null,
        @ColumnInfo(name = "compound") var compound: Boolean = false,
        @ColumnInfo(name = "amount") var rate: BigDecimal = BigDecimal.ZERO
) : Parcelable
{
    // Takes rate before number, unlike the primary constructor. @Ignore keeps Room on the primary
    // constructor, and the argument types in the parcel reader also select the primary one.
    @Ignore
    constructor(id: Int?, name: String?, rate: BigDecimal, number: String?, compound: Boolean) : this() {
        this.id = id
        this.name = name
        this.rate = rate
        this.number = number
        this.compound = compound
    }

    // The name the screens and repositories use for the rate (stored in the "amount" column).
    var amount: BigDecimal
        get() = rate
        set(value) { rate = value }

    override fun describeContents(): Int = 0

    // The rate is non-null and is written directly, while the id goes behind a presence flag.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (id != null) {
            parcel.writeInt(1)
            parcel.writeInt(id!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(name)
        parcel.writeString(number)
        parcel.writeInt(if (compound) 1 else 0)
        parcel.writeSerializable(rate)
    }


    // An IllegalAccessException from the reflective comparison is printed and treated as unequal.
    override fun equals(other: Any?): Boolean {
        if (other !is TaxModel) return false

        return try {
            DeepEquals.reflectEquals(this, other)
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
            false
        }
    }

    override fun hashCode(): Int {
        throw AssertionError("HashCode() not defined")
    }

    override fun toString(): String {
        return "TaxModel, serverId: $id name: $name rate: $rate"
    }


    // For example, isValid(null, "VAT") is true, isValid(5, "VAT") is false and isValid(null, "")
    // is false, while isEmptyTax(null, "") is true.
    companion object Factory {

        /** A line tax slot is empty when it has neither an id nor a name. */
        @JvmStatic
        fun isEmptyTax(id: Int?, name: String?): Boolean = id == null && name.isNullOrEmpty()

        @JvmField
        val CREATOR: Parcelable.Creator<TaxModel> = object : Parcelable.Creator<TaxModel> {
            override fun createFromParcel(parcel: Parcel): TaxModel {
                // The arguments are read in the write order: id, name, number, compound, rate.
                return TaxModel(
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readInt() != 0,
                        parcel.readSerializable() as BigDecimal)
            }

            override fun newArray(size: Int) = arrayOfNulls<TaxModel?>(size)
        }


        /**
         * Builds a tax with the given name, rate and id; number stays null and compound stays
         * false.
         */
        fun create(taxName: String, taxPercent: BigDecimal, id: Int) = TaxModel().apply {
            name = taxName
            rate = taxPercent
            this.id = id
        }

        // True when the id is absent or one of the two sentinel values, and the name is non-empty
        fun isValid(id: Int?, name: String?): Boolean = (id == null || id == 2147483646 || id == 2147483645) && (name != null && name.isNotEmpty())
    }

}
