package com.evvivel.core_db.model

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(
    tableName = "segments",
    indices = [Index(value = ["segment_id"], unique = true)]
)
data class TripSegmentEntity(
    @ColumnInfo(name = "segment_id")
    @PrimaryKey(autoGenerate = true)
    var segmentId: Long?,
    @ColumnInfo(name = "start_time")
    var startTime: Long,
    @ColumnInfo(name = "end_time")
    var endTime: Long,
    @ColumnInfo(name = "duration")
    var duration: Long,
    @ColumnInfo(name = "start_lat")
    var startLat: Double,
    @ColumnInfo(name = "start_long")
    var startLong: Double,
    @ColumnInfo(name = "end_lat")
    var endLat: Double,
    @ColumnInfo(name = "end_long")
    var endLong: Double,
    @ColumnInfo(name = "speed")
    var speed: Float,
    @ColumnInfo(name = "mode_of_transportation")
    var modeOfTransportation: TransportationMode?
) : Parcelable {

    /**
     * No file descriptors are written, so the flags are 0.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each nullable field is preceded by an int flag: 1 when a value follows, 0 when nothing does.
     * A null segmentId writes just 0, and the reader then skips the long. The mode is written by
     * enum name, so the reader needs a constant with that exact name.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (segmentId != null) {
            parcel.writeInt(1)
            parcel.writeLong(segmentId!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeLong(startTime)
        parcel.writeLong(endTime)
        parcel.writeLong(duration)
        parcel.writeDouble(startLat)
        parcel.writeDouble(startLong)
        parcel.writeDouble(endLat)
        parcel.writeDouble(endLong)
        parcel.writeFloat(speed)
        if (modeOfTransportation != null) {
            parcel.writeInt(1)
            parcel.writeString(modeOfTransportation!!.name)
        } else {
            parcel.writeInt(0)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TripSegmentEntity> {
            // Reads in write order; Kotlin evaluates arguments left to right, which keeps each
            // read paired with its field. A mode name with no matching constant makes valueOf
            // throw IllegalArgumentException.
            override fun createFromParcel(source: Parcel): TripSegmentEntity {
                return TripSegmentEntity(
                    if (source.readInt() != 0) source.readLong() else null,
                    source.readLong(),
                    source.readLong(),
                    source.readLong(),
                    source.readDouble(),
                    source.readDouble(),
                    source.readDouble(),
                    source.readDouble(),
                    source.readFloat(),
                    if (source.readInt() != 0) TransportationMode.valueOf(source.readString()!!) else null
                )
            }

            override fun newArray(size: Int): Array<TripSegmentEntity?> {
                return arrayOfNulls(size)
            }
        }
    }
}
