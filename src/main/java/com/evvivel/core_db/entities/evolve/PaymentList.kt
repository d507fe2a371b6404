/*
 * Wraps a payments array beside the ListMeta base and compares lists by the payments they hold;
 * ListMeta's data plays no part in equality.
 */
package com.evvivel.core_db.entities.evolve

import com.google.gson.annotations.SerializedName

data class PaymentList (
    @SerializedName("payments")
    var payments: Array<Payment>? = null
): ListMeta() {

    // Compares the payment arrays by content rather than by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PaymentList) return false

        // Two null arrays count as equal; one null and one not do not.
        if (payments != null) {
            if (other.payments == null) return false
            if (!payments!!.contentEquals(other.payments!!)) return false
        } else if (other.payments != null) return false

        return true
    }

    override fun hashCode(): Int {
        // A null array hashes to 0, so equal lists always share a hash.
        return payments?.contentHashCode() ?: 0
    }
}
