/*
 * Wraps one TimeEntry under the JSON key time_entry, leaving null when absent.
 */
package com.evvivel.core_db.entities.evolve

import com.google.gson.annotations.SerializedName

data class TimeEntryContainer (
   @SerializedName("time_entry") var timeEntry: TimeEntry? = null
)
