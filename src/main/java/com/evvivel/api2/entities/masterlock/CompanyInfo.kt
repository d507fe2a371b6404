/*
 * Gson model that adds a nested system object, read from the "system" key, to the fields it
 * inherits.
 */
package com.evvivel.api2.entities.masterlock

import com.google.gson.annotations.SerializedName

/**
 * The account's company details as sent to the systems endpoint; the system object carries the
 * same fields for the accounting system.
 */
class CompanyInfo : AccountInfo() {
    @SerializedName("system")
    var system: AccountInfo? = null
}
