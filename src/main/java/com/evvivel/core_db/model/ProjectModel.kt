/*
 * Describes a project as Room columns, with the service ids stored through IntegerListConverter
 * and the rate through BigDecimalConverter, and passes it between components as a Parcelable. The
 * CREATOR companion rebuilds the object by reading the exact sequence writeToParcel emits. That
 * sequence is a presence flag before each nullable Int, the strings in place, the service id count
 * followed by that many ids, and the rate last. Equality is reflective, and hashCode always
 * throws.
 */
package com.evvivel.core_db.model

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.TypeConverters
import app.format.DeepEquals
import com.evvivel.core_db.entities.converters.BigDecimalConverter
import com.evvivel.core_db.entities.converters.IntegerListConverter
import java.math.BigDecimal

@TypeConverters(IntegerListConverter::class, BigDecimalConverter::class)
class ProjectModel(
        @ColumnInfo(name = "id") var id: Int? = null,
        @ColumnInfo(name = "title") var title: String? = null,
        @ColumnInfo(name = "description") var description: String? = null,
        @ColumnInfo(name = "client_id") var clientId: Int? = null,
        @ColumnInfo(name = "internal") var internal: Boolean = false,
        @ColumnInfo(name = "project_type") var projectType: String? = null,
        @ColumnInfo(name = "service_ids") var serviceIds: MutableList<Int> = mutableListOf(),
        rate: BigDecimal? = BigDecimal.ZERO
) : Parcelable {

    /**
     * The getter and the setter both turn null into zero, so callers never see a null rate. For
     * example, ProjectModel(rate = null).rate returns 0, and setting rate = null stores 0.
     */
    @ColumnInfo(name = "rate")
    var rate: BigDecimal? = rate.let { rate }
        get() = field ?: BigDecimal.ZERO
        set(rate) {
            field = rate ?: BigDecimal.ZERO
        }

    /**
     * Alias for internal. The JvmName gives Java callers setIsInternal to pair with the isInternal
     * getter.
     */
    var isInternal: Boolean
        get() = internal
        @JvmName("setIsInternal") set(value) { internal = value }

    override fun describeContents(): Int = 0

    /**
     * A nullable Int is written as flag 1 plus its value, or as flag 0 alone. For example, id = 7
     * writes 1 and then 7, while id = null writes just 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (id != null) {
            parcel.writeInt(1)
            parcel.writeInt(id!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(title)
        parcel.writeString(description)
        if (clientId != null) {
            parcel.writeInt(1)
            parcel.writeInt(clientId!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeInt(if (internal) 1 else 0)
        parcel.writeString(projectType)
        parcel.writeInt(serviceIds.size)
        serviceIds.forEach { parcel.writeInt(it) }
        // The rate is read through its getter, so a null rate is written as zero.
        parcel.writeSerializable(rate)
    }

    override fun equals(other: Any?): Boolean {
        if (other !is ProjectModel) return false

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

    companion object CREATOR : Parcelable.Creator<ProjectModel> {
        override fun createFromParcel(parcel: Parcel): ProjectModel {
            val id: Int? = if (parcel.readInt() == 0) null else parcel.readInt()
            val title = parcel.readString()
            val description = parcel.readString()
            val clientId: Int? = if (parcel.readInt() == 0) null else parcel.readInt()
            val internal = parcel.readInt() != 0
            val projectType = parcel.readString()
            val serviceIdsSize = parcel.readInt()
            val serviceIds = mutableListOf<Int>()
            // An empty list was written with size 0, which makes this range empty, so no ids are
            // read.
            for (i in 1..serviceIdsSize) {
                serviceIds.add(parcel.readInt())
            }
            val rate = parcel.readSerializable() as BigDecimal?
            return ProjectModel(id, title, description, clientId, internal, projectType, serviceIds, rate)
        }

        override fun newArray(size: Int) = arrayOfNulls<ProjectModel?>(size)
    }
}
