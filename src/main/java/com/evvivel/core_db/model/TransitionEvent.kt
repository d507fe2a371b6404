package com.evvivel.core_db.model

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey
import app.format.toActivityType
import app.format.toTransitionType
import com.google.android.gms.location.ActivityTransitionEvent

@Entity(tableName = "transitions",
        indices = [Index("id", unique = true)])
data class TransitionEvent(
        @PrimaryKey(autoGenerate = true)
        var id: Long? = null,

        val activityType: TransportationMode,

        val transitionType: TransitionType,

        val elapsedRealTimeNanos: Long,
        val eventTimeMillis: Long = System.currentTimeMillis()
) : Parcelable {
    /**
     * Converts the event's integer activity and transition codes to the enums through extension
     * functions. elapsedRealTimeNanos is copied from the event, while eventTimeMillis takes the
     * wall-clock time at the moment of conversion.
     */
    @Ignore
    constructor(activity: ActivityTransitionEvent) : this(
            id = null,
            activityType = activity.activityType.toActivityType(),
            transitionType = activity.transitionType.toTransitionType(),
            elapsedRealTimeNanos = activity.elapsedRealTimeNanos
    )

    /**
     * The enums travel as their constant names, and the id goes behind a 0/1 flag.
     * createFromParcel reads these back with valueOf in the same order, so a name with no matching
     * constant makes it throw.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (id == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(id!!)
        }
        dest.writeString(activityType.name)
        dest.writeString(transitionType.name)
        dest.writeLong(elapsedRealTimeNanos)
        dest.writeLong(eventTimeMillis)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TransitionEvent> {
        override fun createFromParcel(dest: Parcel): TransitionEvent {
            return TransitionEvent(
                    id = if (dest.readInt() == 0) null else dest.readLong(),
                    activityType = TransportationMode.valueOf(dest.readString()!!),
                    transitionType = TransitionType.valueOf(dest.readString()!!),
                    elapsedRealTimeNanos = dest.readLong(),
                    eventTimeMillis = dest.readLong()
            )
        }

        override fun newArray(size: Int): Array<TransitionEvent?> {
            return arrayOfNulls(size)
        }
    }
}
