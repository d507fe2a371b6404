/*
 * Gson wrapper carrying a single tax under the JSON key tax.
 */
package com.evvivel.core_db.entities.evolve

import com.google.gson.annotations.SerializedName

data class TaxPayload(
    @SerializedName("tax")
    var tax: Tax? = null
)
