/*
 * Gson body with optional invoice and estimate emails; by default Gson leaves the null ones out.
 */
package com.evvivel.core_db.entities.evolve

import com.google.gson.annotations.SerializedName

data class EmailPayload(
    @SerializedName("invoice")
    var invoiceEmail: InvoiceEmail? = null,

    @SerializedName("estimate")
    var estimateEmail: EstimateEmail? = null
)
