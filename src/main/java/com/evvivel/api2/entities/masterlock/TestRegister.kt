package com.evvivel.api2.entities.masterlock

import com.google.gson.annotations.SerializedName

/**
 * Two tokens read from the snake_case keys access_token and confirmation_token; each stays null if
 * missing.
 */
data class TestRegister(
    @SerializedName("access_token") var accessToken: String? = null,
    @SerializedName("confirmation_token") var confirmationToken: String? = null
)
