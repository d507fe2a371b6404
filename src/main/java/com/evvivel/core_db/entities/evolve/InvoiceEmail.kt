/*
 * Adds email subject, recipients, body and flags to the invoice fields for Gson.
 */
package com.evvivel.core_db.entities.evolve

import com.google.gson.annotations.SerializedName

/**
 * Generated equals and hashCode use only these five properties, not the inherited fields.
 */
data class InvoiceEmail (
    @SerializedName("email_subject")
    var subject: String? = null,
    @SerializedName("email_recipients")
    var recipients : ArrayList<String>? = null ,
    @SerializedName("email_body")
    var body: String? = null,
    @SerializedName("action_email")
    var actionEmail: Boolean = false,
    @SerializedName("estimateid")
    var estimateid: Int? = null
): InvoiceBaseEntity()
