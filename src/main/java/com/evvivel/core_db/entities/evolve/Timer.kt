/*
 * Timer record whose id and running flag map to both JSON keys and Room columns. Its time_entries
 * array is filled only from JSON, since @Ignore keeps Room from storing it. equals and hashCode
 * check id, the flag and the entries, with the entries compared by content.
 */
package com.evvivel.core_db.entities.evolve

import androidx.room.ColumnInfo
import androidx.room.Ignore

import com.google.gson.annotations.SerializedName

data class Timer(
    @SerializedName("id")
    @ColumnInfo(name = "id")
    var id: Int? = null,
    @SerializedName("is_running")
    @ColumnInfo(name = "is_running")
    var isRunning:Boolean? = null,
    @SerializedName("time_entries")
    @Ignore
    var timeEntries: Array<TimeEntry>? = null
) {
    // Arrays are compared by content
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Timer

        if (id != other.id) return false
        if (isRunning != other.isRunning) return false
        // Both arrays null counts as a match, while null against non-null fails. Otherwise the
        // elements are compared pairwise using TimeEntry.equals.
        if (timeEntries != null) {
            if (other.timeEntries == null) return false
            if (!(timeEntries as Array<TimeEntry>).contentEquals(other.timeEntries as Array<TimeEntry>)) return false
        } else if (other.timeEntries != null) return false

        return true
    }

    override fun hashCode(): Int {
        // A null id and a null isRunning each contribute 0. A timer with all fields null therefore
        // hashes to 0, because 31*0+0 stays 0.
        var result = id ?: 0
        result = 31 * result + (isRunning?.hashCode() ?: 0)
        result = 31 * result + (timeEntries?.contentHashCode() ?: 0)
        return result
    }
}
