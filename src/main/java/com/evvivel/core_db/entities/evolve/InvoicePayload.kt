/*
 * Nests one InvoiceModify under the JSON key "invoice", which stays null unless set.
 */
package com.evvivel.core_db.entities.evolve

import com.google.gson.annotations.SerializedName

data class InvoicePayload(
    @SerializedName("invoice")
    var invoice: InvoiceModify? = null
)
