/*
 * Gson-mapped summary of one estimate, as held by EstimateSearchResponse; every field is nullable
 * with a null default, and invoiceNumber binds to the key number, estimateId to estimateid.
 */
package com.evvivel.core_db.entities.evolve

import com.google.gson.annotations.SerializedName

data class EstimateSearch(
        @SerializedName("estimateid")
        var estimateId: Long? = null,
        @SerializedName("organization")
        var organization: String? = null,
        @SerializedName("date")
        var date: String? = null,
        @SerializedName("number")
        var invoiceNumber: String? = null,
        @SerializedName("status")
        var status: String? = null,
        @SerializedName("currency_code")
        var currencyCode: String? = null,
        @SerializedName("amount")
        var amount: Amount? = null
)
