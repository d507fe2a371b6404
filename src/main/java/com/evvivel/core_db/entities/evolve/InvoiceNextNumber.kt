/*
 * Holds one invoice number as a nullable string under the JSON key "number".
 */
package com.evvivel.core_db.entities.evolve

import com.google.gson.annotations.SerializedName

data class InvoiceNextNumber(
    @SerializedName("number")
    var number: String?
)
