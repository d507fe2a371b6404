/*
 * Gson wrapper for a JSON array of taxes under the key taxes.
 */
package com.evvivel.core_db.entities.evolve

import com.google.gson.annotations.SerializedName

data class TaxList(
    @SerializedName("taxes")
    var taxes: Array<Tax>? = null
) {

    /**
     * Arrays use identity equality, so taxes are compared by content instead. Both null counts as
     * equal, and only one null is unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TaxList) return false
        taxes?.let { ourTaxes ->
            return if (other.taxes == null) false
            else ourTaxes.contentEquals(other.taxes!!)
        } ?: run {
            return other.taxes == null
        }
    }

    /**
     * The hash follows the same content rule, and null taxes give 0.
     */
    override fun hashCode() = taxes?.contentHashCode() ?: 0
}
