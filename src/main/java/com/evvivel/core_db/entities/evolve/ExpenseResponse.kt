/*
 * Wraps a single Expense under the JSON key "expense" for Gson.
 */
package com.evvivel.core_db.entities.evolve

import com.google.gson.annotations.SerializedName

data class ExpenseResponse(
    @SerializedName("expense")
    var expense: Expense? = null
)
