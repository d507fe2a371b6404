/*
 * Gson wrapper pairing a nullable time_entries array with a required meta block. equals and
 * hashCode are overridden so that the array counts by its contents and not by its reference.
 */
package com.evvivel.core_db.entities.evolve

import com.google.gson.annotations.SerializedName

data class TimeEntryList(
    @SerializedName("time_entries")
    var timeEntries: Array<TimeEntry>? = null,

    @SerializedName("meta")
    var meta: ListMeta
) {
    // Arrays are compared by content
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as TimeEntryList

        // Two null arrays match, but a null array never matches a non-null one, even an empty one.
        if (timeEntries != null) {
            if (other.timeEntries == null) return false
            if (!(timeEntries as Array<TimeEntry>).contentEquals(other.timeEntries as Array<TimeEntry>)) return false
        } else if (other.timeEntries != null) return false

        return meta == other.meta
    }

    override fun hashCode(): Int {
        // A null array adds 0 before meta is folded in with the factor 31, which keeps the hash
        // consistent with equals.
        var result = timeEntries?.contentHashCode() ?: 0
        result = 31 * result + meta.hashCode()
        return result
    }
}
