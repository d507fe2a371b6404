/*
 * Stores an attachment record for an expense, and optionally an invoice or estimate, in Room and
 * Gson. It also moves the record between Android components as a Parcelable, and writeToParcel and
 * createFromParcel must keep the same field order.
 */
package com.evvivel.core_db.entities.evolve

import android.os.Parcel
import android.os.Parcelable

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import com.google.gson.annotations.SerializedName

@Entity
data class Attachment(@PrimaryKey
                      @field:SerializedName("attachmentid")
                      @field:ColumnInfo(name = "attachmentid")
                      var attachmentId: Int? = 0,
                      @field:ColumnInfo(name = "jwt")
                      @field:SerializedName("jwt") var attachmentPath: String? = null,
                      @field:ColumnInfo(name = "expenseid")
                      @field:SerializedName(value = "expenseid")
                      var expenseId: Int = 0,
                      @field:SerializedName("media_type")
                      @field:ColumnInfo(name = "media_type") var mediaType: String? = null,
                      @field:ColumnInfo(name = "invoiceid")
                      var invoiceid: Int? = null,
                      @field:ColumnInfo(name = "estimateid")
                      var estimateId: Int? = null) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each nullable Int goes out as a 1/0 presence flag, followed by the value only when it is
     * present. For example, a null invoiceid writes just 0, so the reader skips the value read.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (attachmentId != null) {
            dest.writeInt(1)
            dest.writeInt(attachmentId!!)
        } else {
            dest.writeInt(0)
        }
        dest.writeString(attachmentPath)
        dest.writeInt(expenseId)
        dest.writeString(mediaType)
        if (invoiceid != null) {
            dest.writeInt(1)
            dest.writeInt(invoiceid!!)
        } else {
            dest.writeInt(0)
        }

        if (estimateId != null) {
            dest.writeInt(1)
            dest.writeInt(estimateId!!)
        } else {
            dest.writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<Attachment> {
        override fun createFromParcel(source: Parcel): Attachment {
            // Kotlin evaluates named arguments in the order they are written, so these reads
            // consume the parcel in exactly the order writeToParcel wrote it; reordering them
            // would shift every later field.
            return Attachment(
                    attachmentId = if (source.readInt() != 0) source.readInt() else null,
                    attachmentPath = source.readString(),
                    expenseId = source.readInt(),
                    mediaType = source.readString(),
                    invoiceid = if (source.readInt() != 0) source.readInt() else null,
                    estimateId = if (source.readInt() != 0) source.readInt() else null
            )
        }

        /**
         * This gives Android an empty typed array that it fills when it unparcels a list of
         * attachments.
         */
        override fun newArray(size: Int): Array<Attachment?> {
            return arrayOfNulls(size)
        }
    }
}
