/*
 * Distance units, matched by label against each trip's stored unit string.
 */
package com.evvivel.enzo.utils

enum class DistanceUnit(val label: String) {
    /**
     * Meters are the unit every sum is normalized to.
     */
    METERS("meters"), // base
    MILES("miles")
}
