/*
 * Gson body of an invitation email: recipient, message text and a source tag, all nullable.
 */
package com.evvivel.api2.entities.masterlock

import com.google.gson.annotations.SerializedName

data class InvitationPayload(
    @SerializedName("email_body") var emailBody: String? = null,
    @SerializedName("to_email") var toEmail: String? = null,
    @SerializedName("source")
    var source: String? = null
)
