/*
 * Reads the summary report from the JSON attributes object.
 */
package com.evvivel.core_db.entities.enzo

import com.google.gson.annotations.SerializedName

data class SummaryReportBody(
    @SerializedName("attributes")
    val summaryReport: SummaryReport
)
