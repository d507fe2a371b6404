/*
 * Wraps the gateway_connections JSON array; two lists are equal when they hold equal connections
 * in the same order.
 */
package com.evvivel.core_db.entities.evolve

import com.google.gson.annotations.SerializedName

data class GatewayList(
    @SerializedName("gateway_connections")
    var gatewayConnections: Array<GatewayConnection>? = null
) {
    // Arrays are compared and hashed by content rather than by reference.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as GatewayList

        // Copied to a local so the mutable property can be smart-cast to non-null.
        val gatewayConnections = gatewayConnections
        if (gatewayConnections != null) {
            val otherConnections = other.gatewayConnections ?: return false
            if (!gatewayConnections.contentEquals(otherConnections)) return false
        } else if (other.gatewayConnections != null) return false

        return true
    }

    override fun hashCode(): Int {
        // A null array hashes to 0, which matches equals treating two null arrays as equal.
        return gatewayConnections?.contentHashCode() ?: 0
    }
}
