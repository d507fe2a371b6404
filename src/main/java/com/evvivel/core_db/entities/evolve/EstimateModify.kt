/*
 * Gson-mapped estimate fields that EstimatePayload wraps; the nullable Booleans and strings stay
 * null until set, while directLinks and sections start as empty mutable lists callers can add to.
 */
package com.evvivel.core_db.entities.evolve

import com.google.gson.annotations.SerializedName

/**
 * Some property names differ from their keys, e.g. isRichProposal maps to rich_proposal and
 * markAsSent to action_mark_as_sent.
 */
data class EstimateModify(
        @SerializedName("type")
        var type: String? = null,
        @SerializedName("direct_links")
        var directLinks: MutableList<String> = mutableListOf(),
        @SerializedName("presentation")
        var presentation: InvoicePresentation? = null,
        @SerializedName("estimate_number")
        var estimateNumber: String? = null,
        @SerializedName("sections")
        var sections: MutableList<Section> = mutableListOf(),
        @SerializedName("rich_proposal")
        var isRichProposal: Boolean? = null,
        @SerializedName("invoiced")
        var invoiced: Boolean? = null,
        @SerializedName("require_client_signature")
        var signatureIsRequired: Boolean? = null,
        @SerializedName("action_mark_as_sent")
        var markAsSent: Boolean? = null
) : InvoiceBaseEntity()
