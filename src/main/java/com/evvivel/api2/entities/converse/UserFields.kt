/*
 * Gson model of a user's email, name parts and organization; absent keys leave the field null.
 */
package com.evvivel.api2.entities.converse

import com.google.gson.annotations.SerializedName

/**
 * The person an activity log item is about.
 */
class UserFields {
    @SerializedName("email")
    var email: String? = null

    /**
     * The JSON uses snake_case keys for the name parts.
     */
    @SerializedName("first_name")
    var firstName: String? = null

    @SerializedName("last_name")
    var lastName: String? = null

    @SerializedName("organization")
    var organization: String? = null
}
