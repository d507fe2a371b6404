/*
 * Holds a payment gateway row as Room maps it, plus three @Ignore fields (achEnabled, currencies
 * and localId) that Room never fills but the parcel still carries. equals, hashCode and toString
 * are written by hand so that the currencies array is compared, hashed and printed by its contents
 * rather than by reference. writeToParcel and GatewayModelCreator must keep the same field order.
 */
package com.evvivel.core_db.model

import android.os.Parcel
import android.os.Parcelable

import androidx.room.ColumnInfo
import androidx.room.Ignore

import java.util.Arrays

data class GatewayModel(
        @ColumnInfo(name = "gatewayid")
        var gatewayId: Int? = null,

        @ColumnInfo(name = "gateway_name")
        var name: String? = null,

        @ColumnInfo(name = "allowedid")
        var allowedId: Int? = null,

        @ColumnInfo(name = "connectionid")
        var connectionId: String? = null,

        @ColumnInfo(name = "tos_accepted")
        var tosAccepted: Boolean = false,

        @Ignore
        var achEnabled: Boolean = false,

        @Ignore
        var currencies: Array<String>? = arrayOf(),

        @Ignore
        var localId: Int? = null

) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Two models are equal when every field matches, with currencies compared element by element.
     * Two null arrays count as equal, but a null array and an empty one do not.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        if (other is GatewayModel)
        {
            val model = other
            return gatewayId == model.gatewayId &&
                   name == model.name &&
                   allowedId == model.allowedId &&
                   connectionId == model.connectionId &&
                   tosAccepted == model.tosAccepted &&
                   achEnabled == model.achEnabled &&
                   Arrays.equals(currencies, model.currencies) &&
                   localId == model.localId
        }
        return false
    }

    /**
     * Combines the same fields that equals uses, so equal models get the same hash. In Kotlin,
     * hashCode on a null Int or String gives 0, so missing values do not throw.
     */
    override fun hashCode(): Int {
        var result = gatewayId.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + allowedId.hashCode()
        result = 31 * result + connectionId.hashCode()
        result = 31 * result + (if (tosAccepted) 1 else 0)
        result = 31 * result + (if (achEnabled) 1 else 0)
        result = 31 * result + Arrays.hashCode(currencies)
        result = 31 * result + localId.hashCode()
        return result
    }

    /**
     * contentToString prints the elements of the array; a null array prints as null.
     */
    override fun toString(): String {
        return "GatewayModel(gatewayId=$gatewayId, name=$name, allowedId=$allowedId, connectionId=$connectionId, tosAccepted=$tosAccepted, achEnabled=$achEnabled, currencies=${currencies?.contentToString()}, localId=$localId)"
    }

    /**
     * Nullable Ints are written as a 0/1 flag followed by the value. writeStringArray also records
     * a null array, which createStringArray turns back into null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (gatewayId != null) {
            parcel.writeInt(1)
            parcel.writeInt(gatewayId!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(name)
        if (allowedId != null) {
            parcel.writeInt(1)
            parcel.writeInt(allowedId!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(connectionId)
        parcel.writeInt((if (tosAccepted) 1 else 0))
        parcel.writeInt((if (achEnabled) 1 else 0))
        parcel.writeStringArray(currencies)
        if (localId != null) {
            parcel.writeInt(1)
            parcel.writeInt(localId!!)
        } else {
            parcel.writeInt(0)
        }
    }

    companion object {
        /**
         * Android reads this static CREATOR field to rebuild instances from a parcel.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<GatewayModel> = GatewayModelCreator()
    }

    class GatewayModelCreator : Parcelable.Creator<GatewayModel> {
        /**
         * Arguments are evaluated in the order written, so they match writeToParcel field by
         * field.
         */
        override fun createFromParcel(parcelIn: Parcel): GatewayModel {
            return GatewayModel(
                    gatewayId = if ((parcelIn.readInt() != 0)) parcelIn.readInt() else null,
                    name = parcelIn.readString(),
                    allowedId = if ((parcelIn.readInt() != 0)) parcelIn.readInt() else null,
                    connectionId = parcelIn.readString(),
                    tosAccepted = (parcelIn.readInt() != 0),
                    achEnabled = (parcelIn.readInt() != 0),
                    currencies = parcelIn.createStringArray(),
                    localId = if ((parcelIn.readInt() != 0)) parcelIn.readInt() else null
            )
        }

        /**
         * Every slot of the returned array starts as null.
         */
        override fun newArray(sizeIn: Int): Array<GatewayModel?> {
            return arrayOfNulls(sizeIn)
        }
    }

}
