/*
 * Holds the "invoices" array of a search response and overrides equality so that two responses
 * compare by array contents rather than by array identity.
 */
package com.evvivel.core_db.entities.evolve

import com.google.gson.annotations.SerializedName

data class
InvoiceSearchResponse(
    @SerializedName("invoices")
    var invoices: Array<InvoiceSearch>? = null
) : ListMeta() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as InvoiceSearchResponse

        // Equal only when both arrays are null or both hold equal elements in the same order.
        if (invoices != null) {
            if (other.invoices == null) return false
            if (!invoices!!.contentEquals(other.invoices!!)) return false
        } else if (other.invoices != null) return false

        return true
    }

    override fun hashCode(): Int {
        return invoices?.contentHashCode() ?: 0
    }
}
