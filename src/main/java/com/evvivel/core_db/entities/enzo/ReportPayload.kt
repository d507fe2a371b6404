/*
 * Forms a trip report body from relationships and attributes; type defaults to
 * mileage/trip-reports.
 */
package com.evvivel.core_db.entities.enzo

data class ReportPayload(
    val relationships: Relationships,
    val attributes: Attributes,
    val type: String = "mileage/trip-reports"
) {
    /**
     * Dates and emails are plain, unvalidated strings.
     */
    data class Attributes(
        var endedAt: String,
        var firstName: String,
        var fromEmail: String,
        var lastName: String,
        var organization: String,
        var personalMessage: String,
        var startedAt: String,
        var taxCountryCode: String,
        var toEmail: String
    )
}
