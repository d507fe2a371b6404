/*
 * Gson-mapped user profile with names, profession entries, email state and password-change fields.
 * newPassword and newPasswordConfirmation map to the "password" and "password_confirmation" keys.
 */
package com.evvivel.api2.entities.masterlock

import com.google.gson.annotations.SerializedName

/**
 * Because professionsAttributes is an Array, the generated equals and hashCode compare it by
 * identity and not by its contents.
 */
data class Profile(
        @SerializedName("first_name")
        var firstName: String? = null,

        @SerializedName("last_name")
        var lastName: String? = null,

        @SerializedName("professions_attributes")
        var professionsAttributes: Array<ProfessionsAttribute>? = null,

        @SerializedName("unconfirmed_email")
        var unconfirmedEmail: String? = null,

        @SerializedName("has_password")
        var hasPassword: Boolean? = null,

        @SerializedName("current_password")
        var currentPassword: String? = null,

        @SerializedName("password")
        var newPassword: String? = null,

        @SerializedName("password_confirmation")
        var newPasswordConfirmation: String? = null
)
