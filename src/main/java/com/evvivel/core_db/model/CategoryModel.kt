/*
 * Holds one category row, whose fields Room fills from the named columns with dates handled by
 * DateConverter, and passes it between Android components as a Parcelable. writeToParcel writes
 * the seven fields in a fixed order, and the companion CREATOR rebuilds an instance by reading
 * them back in that same order through a nested creator. Equality is delegated to a reflection
 * helper, and hashCode always throws, so instances cannot be put in hash-based collections.
 */
package com.evvivel.core_db.model

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.TypeConverters
import com.evvivel.core_db.entities.converters.DateConverter
import java.util.Date

@TypeConverters(DateConverter::class)
class CategoryModel(
    @ColumnInfo(name = "id")
    var serverId: Int? = null,
    @ColumnInfo(name = "parentid")
    val parentId: Int? = null,
    @ColumnInfo(name = "category")
    var name: String? = null,
    @ColumnInfo(name = "is_cogs")
    var isCogs: Boolean = false,
    @ColumnInfo(name = "is_editable")
    private val isEditable: Boolean = false,
    @ColumnInfo(name = "parent_name")
    var parentName: String? = null,
    @ColumnInfo(name = "accessed")
    var accessed: Date? = null
) : Parcelable {

    /**
     * Read-only view of serverId, so it follows any later reassignment of serverId.
     */
    val id: Int? get() = serverId

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (other is CategoryModel) {
            // An IllegalAccessException from the helper is only printed, and control falls through
            // to return false, so a reflection failure reads as "not equal".
            try {
                // Field-by-field comparison done through reflection
                return app.format.DeepEquals.reflectEquals(this, other)
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            }
        }
        return false
    }

    override fun hashCode(): Int {
        // Any HashMap, HashSet or similar that hashes a CategoryModel will throw AssertionError
        // here.
        throw AssertionError("HashCode() not defined")
    }

    override fun toString(): String {
        return "CategoryModel(serverId=$serverId, parentId=$parentId, name=$name, isCogs=$isCogs, isEditable=$isEditable, parentName=$parentName, accessed=$accessed)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The order here must match createFromParcel exactly; for example, a null serverId writes
        // a single 0, and the reader then skips the second readInt for that field.
        parcel.apply {
            // Nullable ints are written as a presence flag followed by the value
            serverId?.let {
                parcel.writeInt(1)
                parcel.writeInt(it)
            } ?: parcel.writeInt(0)
            parentId?.let {
                parcel.writeInt(1)
                parcel.writeInt(it)
            } ?: parcel.writeInt(0)
            writeString(name)
            writeInt(if (isCogs) 1 else 0)
            writeInt(if (isEditable) 1 else 0)
            writeString(parentName)
            // The Date goes through Java serialization and is read back with readSerializable cast
            // to Date?.
            writeSerializable(accessed)
        }
    }

    /**
     * Android looks up the static CREATOR field, which this named companion provides; each call
     * builds a fresh nested creator and delegates to it.
     */
    companion object CREATOR : Parcelable.Creator<CategoryModel> {

        class CategoryModelCreator : Parcelable.Creator<CategoryModel> {
            override fun createFromParcel(parcel: Parcel): CategoryModel {
                // Kotlin evaluates named arguments in source order, so each parcel read happens in
                // the same sequence as the writes.
                return CategoryModel(
                    serverId = if (parcel.readInt() != 0) parcel.readInt() else null,
                    parentId = if (parcel.readInt() != 0) parcel.readInt() else null,
                    name = parcel.readString(),
                    isCogs = parcel.readInt() != 0,
                    isEditable = parcel.readInt() != 0,
                    parentName = parcel.readString(),
                    accessed = parcel.readSerializable() as Date?
                )
            }

            override fun newArray(size: Int): Array<CategoryModel?> {
                return arrayOfNulls(size)
            }
        }

        override fun createFromParcel(parcel: Parcel): CategoryModel {
            return CategoryModelCreator().createFromParcel(parcel)
        }

        override fun newArray(size: Int): Array<CategoryModel?> {
            return CategoryModelCreator().newArray(size)
        }
    }
}
