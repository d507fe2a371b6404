/*
 * Gson-mapped array of Estimate plus inherited ListMeta; equals and hashCode are overridden
 * because the data class defaults would compare the array by reference.
 */
package com.evvivel.core_db.entities.evolve

import com.google.gson.annotations.SerializedName

data class EstimateList(
        @SerializedName("estimates")
        var estimates: Array<Estimate>? = null
):ListMeta() {
        override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is EstimateList) return false

                // Equal when both arrays are null or match element by element; ListMeta fields are
                // not compared.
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
