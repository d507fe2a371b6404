/*
 * Holds search results from the "items" JSON array and compares them by array contents, ignoring
 * ListMeta values.
 */
package com.evvivel.core_db.entities.evolve

import com.google.gson.annotations.SerializedName

data class ItemSearchResponse(

    @SerializedName("items")
    var items: Array<Item>? = null

): ListMeta() {

    // Arrays are compared by content, not by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact same class, unlike ItemList's is-check, so an instance of a subclass
        // never equals this one.
        if (javaClass != other?.javaClass) return false

        other as ItemSearchResponse

        if (items != null) {
            if (other.items == null) return false
            if (!items!!.contentEquals(other.items!!)) return false
        } else if (other.items != null) return false

        return true
    }

    override fun hashCode(): Int {
        return items?.contentHashCode() ?: 0
    }
}
