/*
 * Array of EstimateSearch items plus inherited ListMeta; equals and hashCode compare array
 * contents rather than array identity, and a null array hashes to 0.
 */
package com.evvivel.core_db.entities.evolve

import com.google.gson.annotations.SerializedName

class EstimateSearchResponse (
        @SerializedName("estimates")
        var estimates: Array<EstimateSearch>? = null
):ListMeta() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact same class, so a subclass instance never equals this one.
        if (other?.javaClass != javaClass) return false

        other as EstimateSearchResponse

        if (estimates != null) {
            if (other.estimates == null) return false
            if (!estimates!!.contentEquals(other.estimates!!)) return false
        } else if (other.estimates != null) return false

        return true
    }

    override fun hashCode(): Int {
        return estimates?.contentHashCode() ?: 0
    }
}
