/*
 * Gson request body for sign-up. The skip flags use snake_case keys. provisioner and
 * sendConfirmationNotification keep their defaults unless set, and the other fields stay null
 * until assigned.
 */
package com.evvivel.api2.entities.masterlock

import com.google.gson.annotations.SerializedName

data class SignUpPayload(
    @SerializedName("email") var email: String? = null,
    @SerializedName("password") var password: String? = null,
    @SerializedName("country") var country: String? = null,
    @SerializedName("currencyCode") var currencyCode: String? = null,
    @SerializedName("skip_system") var skipSystem: Boolean? = null,
    @SerializedName("skip_business") var skipBusiness: Boolean? = null,
    @SerializedName("provisioner") var provisioner: String = "andromeda",
    @SerializedName("send_confirmation_notification") var sendConfirmationNotification: Boolean? = true
)
