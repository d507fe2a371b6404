package com.evvivel.api2.entities

import com.google.gson.annotations.SerializedName

/**
 * Extension of general error body containing info for errors encountered during signup.
 */
data class SignupErrorBody(
	@SerializedName("error")
    var error: String? = null,
	@SerializedName("error_description")
    var errorDescription: String? = null,
    @SerializedName("error_message")
    var errorMessage: String? = null,
    @SerializedName("email")
    var email: String? = null,
    @SerializedName("account_id")
    var accountID: String? = null
)
