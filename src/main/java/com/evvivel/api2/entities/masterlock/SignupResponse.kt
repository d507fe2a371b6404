/*
 * Carries the token read from the JSON key access_token, or null when that key is absent.
 */
package com.evvivel.api2.entities.masterlock

import com.google.gson.annotations.SerializedName

data class SignupResponse(
    @SerializedName("access_token") var accessToken: String? = null
)
