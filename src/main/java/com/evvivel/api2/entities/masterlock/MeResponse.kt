/*
 * Gson wrapper whose response field carries the Me profile, null when absent.
 */
package com.evvivel.api2.entities.masterlock

data class MeResponse(
    var response: Me? = null
)
