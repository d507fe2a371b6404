/*
 * Gson-mapped body naming time entries, either by client or by an id list, together with a
 * line-item format and tax info.
 */
package com.evvivel.core_db.entities.evolve

import com.google.gson.annotations.SerializedName

/**
 * billable defaults to true, while billed, clientId and timeEntryIds default to null.
 */
data class TimeEntryLinesPayload(
    @SerializedName("billable")
    var billable: Boolean = true,
    @SerializedName("billed")
    var billed: Boolean? = null,
    @SerializedName("client_id")
    var clientId: Int? = null,
    @SerializedName("time_entry_ids")
    var timeEntryIds: List<Int>? = null,
    @SerializedName("line_item_format")
    var lineItemFormat: LineItemFormat = LineItemFormat(),
    @SerializedName("tax_info")
    var taxInfo: Any = Any()
)
