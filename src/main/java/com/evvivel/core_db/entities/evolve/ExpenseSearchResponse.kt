/*
 * Holds expense search results under "expenses" and extends ListMeta. Equality and hashing are
 * overridden because arrays otherwise compare by reference.
 */
package com.evvivel.core_db.entities.evolve

import com.google.gson.annotations.SerializedName

/**
 * Data object for Expense list response.
 */
data class ExpenseSearchResponse(
    @SerializedName("expenses")
    var expenses: Array<ExpenseSearch>? = null
) : ListMeta() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as ExpenseSearchResponse
        // Two null arrays count as equal, but a null array and a non-null array do not.
        if (expenses != null) {
            if (other.expenses == null) return false
            return expenses.contentEquals(other.expenses)
        } else if (other.expenses != null) return false
        return true
    }

    /**
     * Hashes only the array contents, which matches equals; neither uses inherited ListMeta state.
     */
    override fun hashCode(): Int {
        return expenses?.contentHashCode() ?: 0
    }
}
