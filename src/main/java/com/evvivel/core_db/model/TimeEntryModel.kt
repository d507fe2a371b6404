/*
 * Time entry with client, project and task types that adds Room columns for logging, identity,
 * active and timer state, plus in-memory fields for hours, staff, line, sync state and update
 * time. The copy constructor starts from defaults, copies the base fields through copyFrom, then
 * copies each constructor property. isSynced and updatedAt are not copied and keep their defaults.
 * Equality is a reflective comparison of fields, and hashCode throws, so instances cannot be used
 * as keys in hash-based collections.
 */
package com.evvivel.core_db.model

import androidx.room.ColumnInfo
import androidx.room.Ignore
import androidx.room.TypeConverters

import app.format.DeepEquals
import com.evvivel.core_db.entities.converters.BigDecimalConverter
import com.evvivel.core_db.entities.converters.StringToDateConverter

import java.math.BigDecimal

@TypeConverters(StringToDateConverter::class, BigDecimalConverter::class)
data class TimeEntryModel(

        @ColumnInfo(name = "is_logged")
        var isLogged: Boolean = false,

        @ColumnInfo(name = "identity_id")
        var identityId: Int? = null,

        // use this to determine which time entry is running in the dataset of model
        @ColumnInfo(name = "active")
        var isActive: Boolean = false,

        @ColumnInfo(name = "timer_id")
        var timerId: Int? = null,

        // use this to determine timer is running for time entry
        @ColumnInfo(name = "timer_is_running")
        var isTimerRunning: Boolean = false,

        @Ignore
        var hours: BigDecimal = BigDecimal.ZERO,

        @Ignore
        var staffId: Int? = null,

        @Ignore
        var lineId: Int? = null

) : TimeEntry2<ClientModel, ProjectModel, TaskModel>() {

    // Set by the time-entry editor on a loaded entry; not stored.
    @Ignore
    var isSynced: Boolean = false

    /**
     * In memory only, like isSynced; Room neither stores nor loads it.
     */
    @Ignore
    var updatedAt: java.util.Date? = null

    /**
     * Room skips this constructor. copyFrom runs first so the base-class fields are set, then the
     * properties declared here are assigned one by one.
     */
    @Ignore
    constructor(other: TimeEntryModel) : this() {
        this.copyFrom(other)
        this.staffId = other.staffId
        this.hours = other.hours
        this.isLogged = other.isLogged
        this.identityId = other.identityId
        this.isActive = other.isActive
        this.timerId = other.timerId
        this.isTimerRunning = other.isTimerRunning
        this.lineId = other.lineId
    }

    override fun equals(other: Any?): Boolean =
            when (other) {
                is TimeEntryModel -> {
                    try {
                        // Returns the reflective comparison directly; the catch below prints the
                        // failure and turns it into false instead of propagating it.
                        DeepEquals.reflectEquals(this, other)
                    } catch (e: IllegalAccessException) {
                        e.printStackTrace()
                        false
                    }
                }
                else -> false
            }

    /**
     * Throws on every call, so putting a TimeEntryModel in a HashSet or using it as a HashMap key
     * fails at runtime.
     */
    override fun hashCode(): Int {
        throw AssertionError("HashCode() not defined")
    }
}
