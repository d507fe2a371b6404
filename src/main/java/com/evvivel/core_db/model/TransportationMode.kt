/*
 * Names movement modes, each with a code, not always its ordinal.
 */
package com.evvivel.core_db.model

enum class TransportationMode(val code: Int) {
    IN_VEHICLE(0),
    ON_BICYCLE(1),
    UNKNOWN(2),
    STILL(3),
    WALKING(7),
    RUNNING(8)
}
