/*
 * Gson model of a client rename; each name stays null when its key is absent.
 */
package com.evvivel.api2.entities.converse

import com.google.gson.annotations.SerializedName

/**
 * Before and after client names of a changed client name.
 */
class ClientNameChange {
    @SerializedName("before")
    var before: String? = null

    @SerializedName("after")
    var after: String? = null
}
