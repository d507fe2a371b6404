/*
 * Holds the activity_log list from JSON; null when the key is absent.
 */
package com.evvivel.api2.entities.converse

import com.google.gson.annotations.SerializedName

class ActivityLog {
    @SerializedName("activity_log")
    var log: List<ActivityLogEntry>? = null
}
