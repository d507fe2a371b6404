/*
 * Holds the expenses parsed from the "expenses" JSON key on top of ListMeta. It overrides
 * equality, hashing and printing so they work on the array's contents.
 */
package com.evvivel.core_db.entities.evolve

import com.google.gson.annotations.SerializedName

data class ExpenseList (

    @SerializedName("expenses")
    var expenses: Array<Expense>? = null

) : ListMeta() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ExpenseList

        if (expenses != null) {
            if (other.expenses == null) return false
            // Arrays compare by reference by default, so contentEquals is used instead. Two null
            // arrays are equal, but a null array and a set one are not.
            if (!expenses!!.contentEquals(other.expenses!!)) return false
        } else if (other.expenses != null) return false

        return true
    }

    override fun hashCode(): Int {
        // Uses the content hash to match equals, with a null array hashing to 0.
        return expenses?.contentHashCode() ?: 0
    }

    override fun toString(): String {
        return "ExpenseList(expenses=${expenses?.contentToString()})"
    }
}
