package com.evvivel.andromeda.util

/**
 * Resolves the month name for a given month index and optional list of custom month names.
 *
 * If custom month names are provided, they are used for the labels otherwise default month names are used.
 * (Ex: Jan - Dec)
 *
 * Indexes are chosen based on the size of the month name list.
 */
object MonthNameResolver {
    /**
     * Callers must pass a non-negative index below months.size; a negative index gives "".
     */
    fun resolveMonth(monthIndex: Int, months: Array<String>, monthNames: List<String>?): String {
        var monthName = ""

        if ((monthNames?.isNotEmpty()) == true) {
            if (monthIndex >= 0) {
                val monthListSize = monthNames.size
                monthName = if (monthIndex >= monthListSize) {
                    // An index past the end of the custom list wraps back into months; for
                    // example, with 3 custom names, index 5 gives months[2].
                    months[Math.abs(monthListSize - monthIndex)]
                } else {
                    monthNames[monthIndex]
                }
            }
        } else {
            if (monthIndex >= 0) {
                monthName = months[monthIndex]
            }
        }
        return monthName
    }
}
