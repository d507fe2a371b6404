/*
 * Gson-mapped request body with a single optional email.
 */
package com.evvivel.api2.entities.masterlock

import com.google.gson.annotations.SerializedName

data class ResendConfirmEmailPayload(
        @SerializedName("email")
        var email : String? = null) {
    /**
     * Gives the same text the data class would generate.
     */
    override fun toString(): String {
        return "ResendConfirmEmailPayload(email=$email)"
    }

    /**
     * Two payloads are equal only when their emails match, and two null emails count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null || other !is ResendConfirmEmailPayload) {
            return false
        }
        return email == other.email
    }
}
