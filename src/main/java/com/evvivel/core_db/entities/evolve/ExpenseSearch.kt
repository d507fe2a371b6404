/*
 * Describes one expense as it comes back from a search, mapped by Gson from the JSON keys named in
 * each annotation. The client and the category arrive as nested objects that carry only their
 * identifying and display fields, and every top-level field may stay null.
 */
package com.evvivel.core_db.entities.evolve

import com.google.gson.annotations.SerializedName

/**
 * Data object for Expenses search.
 */
data class ExpenseSearch(
    @SerializedName("expenseid")
    var expenseId: Long? = null,
    @SerializedName("amount")
    var amount: Amount? = null,
    @SerializedName("currency_code")
    var currencyCode: String? = null,
    @SerializedName("vendor")
    var vendor: String? = null,
    @SerializedName("client")
    var client: ExpenseSearchClient? = null,
    @SerializedName("category")
    var category: CategorySearch? = null,
    @SerializedName("status")
    var status: String? = null,
    @SerializedName("date")
    var date: String? = null
) {
    /**
     * The client's names come from the short keys "fname" and "lname".
     */
    data class ExpenseSearchClient(
        @SerializedName("id")
        var clientId: Long? = null,
        @SerializedName("fname")
        var firstName: String? = null,
        @SerializedName("lname")
        var lastName: String? = null,
        @SerializedName("organization")
        var organization: String? = null,
        @SerializedName("email")
        var email: String? = null
    )

    /**
     * Unlike the other fields, id is a non-nullable Int defaulting to 0, so a missing id reads the
     * same as an id of 0.
     */
    data class CategorySearch(
        @SerializedName("name")
        var categoryName: String? = null,
        @SerializedName("id")
        var id: Int = 0
    )
}
