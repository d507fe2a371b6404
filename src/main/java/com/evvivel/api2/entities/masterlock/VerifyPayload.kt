/*
 * Carries an optional confirmation token, serialized as confirmation_token.
 */
package com.evvivel.api2.entities.masterlock

import com.google.gson.annotations.SerializedName

data class VerifyPayload(
    @SerializedName("confirmation_token")
    var confirmationToken: String? = null
)
