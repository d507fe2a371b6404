/*
 * Gson-mapped email data for an estimate: each property binds to its snake_case JSON key, and
 * actionEmail defaults to false, not null.
 */
package com.evvivel.core_db.entities.evolve

import com.google.gson.annotations.SerializedName

data class EstimateEmail(
        @SerializedName("email_subject")
        var subject: String? = null,
        @SerializedName("email_recipients")
        var recipients: ArrayList<String>? = null,
        @SerializedName("email_body")
        var body: String? = null,
        @SerializedName("action_email")
        var actionEmail: Boolean = false
) : InvoiceBaseEntity()
