package com.evvivel.api2.entities.masterlock

import com.google.gson.annotations.SerializedName
import java.util.Calendar

/**
 * Gson-serialized trip filter. By default only business trips are selected, and the year follows
 * the current year until one is set.
 */
data class TripFilter(
    @SerializedName("isBusinessSelected")
    var isBusinessSelected: Boolean = true,

    @SerializedName("isPersonalSelected")
    var isPersonalSelected: Boolean = false
) {
    // Falls back to the current year while no year has been selected
    @SerializedName("selectedYear")
    var selectedYear: String = ""
        get() =
            if (field.isEmpty()) {
                Calendar.getInstance()[Calendar.YEAR].toString()
            } else {
                field
            }
}
