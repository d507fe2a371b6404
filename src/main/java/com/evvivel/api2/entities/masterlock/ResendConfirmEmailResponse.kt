/*
 * Gson-mapped reply holding one nullable result flag.
 */
package com.evvivel.api2.entities.masterlock

import com.google.gson.annotations.SerializedName

data class ResendConfirmEmailResponse(
        @SerializedName("result")
        var result : Boolean? = null) {
    /**
     * Gives the same text the data class would generate.
     */
    override fun toString(): String {
        return "ResendConfirmEmailResponse(result=$result)"
    }

    /**
     * Compares only result, so two null results count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null || other !is ResendConfirmEmailResponse) {
            return false
        }
        return result == other.result
    }
}
