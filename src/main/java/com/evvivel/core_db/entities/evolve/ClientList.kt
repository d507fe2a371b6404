/*
 * Wraps the clients array of a list response and defines equality by the array's content.
 */
package com.evvivel.core_db.entities.evolve

import com.google.gson.annotations.SerializedName

data class ClientList(
    @SerializedName("clients")
    var clients: Array<Client>? = null
) : ListMeta() {

    // compares the arrays by content
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ClientList) return false

        // Elements are compared with Client.equals, which Client does not override, so two lists
        // match only when they hold the same Client instances in the same order. Fields inherited
        // from ListMeta take no part in this comparison.
        if (clients != null) {
            if (other.clients == null) return false
            if (!clients!!.contentEquals(other.clients!!)) return false
        } else if (other.clients != null) return false

        return true
    }

    override fun hashCode(): Int {
        // A null array hashes to 0, which stays consistent with equals treating two null arrays as
        // equal.
        return clients?.contentHashCode() ?: 0
    }
}
