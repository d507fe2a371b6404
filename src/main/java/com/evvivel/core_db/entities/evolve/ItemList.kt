/*
 * Holds a page of billable items read from the "billable_items" JSON array, with equality defined
 * by the array's contents.
 */
package com.evvivel.core_db.entities.evolve

import com.google.gson.annotations.SerializedName

data class ItemList(
    @SerializedName("billable_items")
    var items: Array<Item>? = null

): ListMeta() {

    // Arrays are compared by content, not by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ItemList) return false

        // Only items is compared, so two lists with equal items but different ListMeta values
        // count as equal.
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
