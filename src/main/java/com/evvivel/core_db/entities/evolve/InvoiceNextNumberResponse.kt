/*
 * Wraps an InvoiceNextNumber read from the JSON key "next_number", which may be null.
 */
package com.evvivel.core_db.entities.evolve

import com.google.gson.annotations.SerializedName

data class InvoiceNextNumberResponse(
    @SerializedName("next_number")
    var nextNumber: InvoiceNextNumber?
)
