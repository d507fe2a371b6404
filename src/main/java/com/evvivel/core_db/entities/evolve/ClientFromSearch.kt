/*
 * Holds one client as returned by a search, read from JSON by Gson.
 */
package com.evvivel.core_db.entities.evolve

import com.google.gson.annotations.SerializedName

/**
 * The JSON userid is read into serverId as a String, unlike the Long userid in Client. Keys
 * missing from the JSON keep the empty defaults.
 */
data class ClientFromSearch(
    @SerializedName("userid")
    var serverId: String = "0",

    @SerializedName("fname")
    var firstName: String = "",

    @SerializedName("lname")
    var lastName: String = "",

    @SerializedName("email")
    var email: String = "",

    @SerializedName("organization")
    var organization: String = "",

    @SerializedName("contacts")
    var contacts: Array<Contact> = emptyArray(),
)
