/*
 * Wraps a Message under the JSON key "comment", not "message".
 */
package com.evvivel.api2.entities.converse

import com.google.gson.annotations.SerializedName

class MessagePayload {
    @SerializedName("comment")
    var message: Message? = null
}
