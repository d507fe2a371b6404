/*
 * Gson wrapper that maps a response's "presentation" key to a nullable InvoicePresentation.
 */
package com.evvivel.core_db.entities.evolve

import com.google.gson.annotations.SerializedName

data class InvoicePresentationResponse(
    @SerializedName("presentation")
    var presentation: InvoicePresentation?
)
