/*
 * Maps an invoice update to and from JSON through Gson, each property bound to its SerializedName
 * key; InvoicePayload nests it under "invoice".
 */
package com.evvivel.core_db.entities.evolve

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor; the three
 * lists start empty, though only lateReminders may be set to null.
 */
data class InvoiceModify(
    @SerializedName("estimateid")
    var estimateid: Long? = null,
    @SerializedName("type")
    var type: String? = null,
    @SerializedName("direct_links")
    var directLinks: MutableList<String> = mutableListOf(),
    @SerializedName("presentation")
    var presentation: InvoicePresentation? = null,
    @SerializedName("action_mark_as_sent")
    var markAsSent: Boolean? = null,
    @SerializedName("action_mark_as_overdue")
    var markAsOverdue: Boolean? = null,
    @SerializedName("payment_schedule")
    var paymentSchedules: MutableList<PaymentSchedule> = mutableListOf(),
    @SerializedName("late_fee")
    var lateFee: LateFee? = null,
    @SerializedName("late_reminders")
    var lateReminders: MutableList<LateReminder>? = mutableListOf(),
    @SerializedName("invoice_number")
    var invoiceNumber: String? = null
) : InvoiceBaseEntity()
