/*
 * Wraps an optional email address as a serializable recipient whose equality and hash use only the
 * address; the transient selection flag is never compared or serialized.
 */
package com.evvivel.andromeda.ui.invoice.send

import java.io.Serializable

class EmailRecipient(val email: String?) : Serializable {

    @Transient
    var isSelected: Boolean = false

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        val that = other as EmailRecipient
        return email == that.email
    }

    override fun hashCode(): Int {
        return email?.hashCode() ?: 0
    }
}
