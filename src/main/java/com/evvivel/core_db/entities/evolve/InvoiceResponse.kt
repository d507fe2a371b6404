/*
 * Gson wrapper that maps a response's "invoice" key to a nullable Invoice.
 */
package com.evvivel.core_db.entities.evolve

import com.google.gson.annotations.SerializedName

data class InvoiceResponse(
    @SerializedName("invoice")
    var invoice: Invoice? = null
)
