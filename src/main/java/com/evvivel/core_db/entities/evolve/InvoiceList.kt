/*
 * Wraps a Gson-read invoices array with list metadata and compares it by content.
 */
package com.evvivel.core_db.entities.evolve

import com.google.gson.annotations.SerializedName

data class InvoiceList(
        @SerializedName("invoices")
        var invoices: Array<Invoice>? = null
) : ListMeta() {

    // Arrays are compared by content, not by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The class check means an instance of a subclass is never equal to this one.
        if (javaClass != other?.javaClass) return false

        other as InvoiceList

        // Two null arrays count as equal, and inherited ListMeta fields are not compared.
        if (invoices != null) {
            if (other.invoices == null) return false
            if (!invoices!!.contentEquals(other.invoices!!)) return false
        } else if (other.invoices != null) return false

        return true
    }

    override fun hashCode(): Int {
        // A null array hashes to 0, in line with equals treating two nulls as equal.
        return invoices?.contentHashCode() ?: 0
    }
}
