/*
 * Gson wrapper for a nullable "timers" array, with equality and hashing taken from the array's
 * contents.
 */
package com.evvivel.core_db.entities.evolve

import com.google.gson.annotations.SerializedName

data class TimerList(@SerializedName("timers") var timers: Array<Timer>? = null) {
    // Arrays are compared by content
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as TimerList

        // contentEquals compares each pair of elements with Timer.equals, which itself compares
        // time entries by content.
        if (timers != null) {
            if (other.timers == null) return false
            if (!(timers as Array<Timer>).contentEquals(other.timers as Array<Timer>)) return false
        } else if (other.timers != null) return false

        return true
    }

    override fun hashCode(): Int {
        // A null array hashes to 0 and an empty one hashes to 1, matching equals, which treats
        // them as different.
        return timers?.contentHashCode() ?: 0
    }
}
