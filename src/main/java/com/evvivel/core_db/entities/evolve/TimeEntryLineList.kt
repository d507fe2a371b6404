/*
 * Gson wrapper for the "line_items" array, defaulting to an empty mutable list.
 */
package com.evvivel.core_db.entities.evolve

import com.google.gson.annotations.SerializedName

data class TimeEntryLineList(
    @SerializedName("line_items")
    var timeEntryLines: MutableList<TimeEntryLine> = mutableListOf()
)
