/*
 * Gson wrapper for a nullable "vendors" array that extends ListMeta. Its equals and hashCode look
 * only at the vendors array, compared by content.
 */
package com.evvivel.core_db.entities.evolve

import com.google.gson.annotations.SerializedName

data class VendorList(

    @SerializedName("vendors")
    var vendors: Array<Vendor>? = null


) : ListMeta() {
    // Arrays are compared by content
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as VendorList

        // Fields inherited from ListMeta are not compared, so two lists with equal vendors but
        // different meta are equal.
        if (vendors != null) {
            if (other.vendors == null) return false
            if (!(vendors as Array<Vendor>).contentEquals(other.vendors as Array<Vendor>)) return false
        } else if (other.vendors != null) return false

        return true
    }

    override fun hashCode(): Int {
        // The hash also leaves out the ListMeta part, which keeps it consistent with equals.
        return vendors?.contentHashCode() ?: 0
    }
}
