/*
 * Holds a role name with its numeric ids; accountid is a string.
 */
package com.evvivel.api2.entities.masterlock

data class Role(
        var id: Int = 0,
        var role: String? = null,
        var systemid: Int = 0,
        var userid: Int = 0,
        var accountid: String? = null)
