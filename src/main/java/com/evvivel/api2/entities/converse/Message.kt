package com.evvivel.api2.entities.converse

import com.google.gson.annotations.SerializedName

class Message {

    /**
     * send_email defaults to true, so leaving it unset still requests an email.
     */
    @SerializedName("source")
    var source: String? = null

    /**
     * Flag whether or not an email is to be generated upon message creation.
     */
    @SerializedName("send_email")
    var sendEmail: Boolean? = true

    /**
     * The body of the message to send.
     */
    @SerializedName("content")
    var content: String? = null


}
