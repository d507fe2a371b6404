/*
 * Display options that Gson reads from snake_case keys.
 */
package com.evvivel.core_db.entities.evolve

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin generates a no-argument constructor and Gson keeps
 * these defaults for keys missing from the JSON: "detailed" for method and true for each flag.
 */
data class LineItemFormat(
    @SerializedName(value = "method")
    var method: String = "detailed",
    @SerializedName(value = "show_pname")
    var showPName: Boolean = true,
    @SerializedName(value = "show_tname")
    var showTName: Boolean = true,
    @SerializedName(value = "show_date")
    var showDate: Boolean = true,
    @SerializedName(value = "show_staff")
    var showStaff: Boolean = true,
    @SerializedName(value = "show_notes")
    var showNotes: Boolean = true,
    @SerializedName(value = "show_total_hours")
    var showTotalHours: Boolean = true,
    @SerializedName(value = "group_by")
    var groupBy: String = ""
)
