/*
 * Holds the account's permissions as Gson reads them from JSON: one optional client limit and a
 * set of on/off feature flags whose keys contain dots. Gson can build it through the no-argument
 * constructor, so any key missing from the JSON leaves its flag false and the limit null. The
 * companion constants repeat the same key strings, so other code can name a permission without
 * touching the fields.
 */
package com.evvivel.api2.entities.masterlock

import com.google.gson.annotations.SerializedName

class Permissions {

    @SerializedName("client.limit")
    var clientLimit: Long? = null
        /**
         * Anyone can read the limit, but only code in this module can assign it.
         */
        internal set

    /**
     * Each flag from here down is internal, so only this module can read or change it.
     */
    @SerializedName("esignatures.access")
    internal var esignaturesAccess: Boolean = false

    @SerializedName("expense_is_cogs.access")
    internal var expenseIsCogsAccess: Boolean = false

    @SerializedName("pdf_download.access")
    internal var pdfDowloadAcccess: Boolean = false

    @SerializedName("rich_proposals.access")
    internal var richProposalsAccess: Boolean = false

    @SerializedName("proposals_candidate.access")
    internal var proposalsCandidateAccess: Boolean = false

    @SerializedName("andromeda_mileage_tracker.dev.access")
    internal var mileageDevAccess: Boolean = false

    @SerializedName("andromeda_mileage_tracker.beta.access")
    internal var mileageBetaAccess: Boolean = false

    @SerializedName("journal_entry_reports.access")
    internal var journalEntryReports: Boolean = false

    @SerializedName("journal_entry_reports.beta.access")
    internal var journalEntryReportsBeta: Boolean = false

    companion object {
        const val ESIGNATURES_ACCESS = "esignatures.access"
        const val EXPENSE_IS_COGS_ACCESS = "expense_is_cogs.access"
        const val PDF_DOWNLOAD_ACCESS = "pdf_download.access"
        const val RICH_PROPOSALS_ACCESS = "rich_proposals.access"
        const val PROPOSALS_CANDIDATE_ACCESS = "proposals_candidate.access"
        const val JOURNAL_ENTRY_REPORT_BETA_ACCESS = "journal_entry_reports.beta.access"
        const val JOURNAL_ENTRY_REPORT_ACCESS = "journal_entry_reports.access"
        /**
         * MILEAGE_ACCESS holds the dev key, not a plain access key.
         */
        const val MILEAGE_ACCESS = "andromeda_mileage_tracker.dev.access"
        const val MILEAGE_BETA_ACCESS = "andromeda_mileage_tracker.beta.access"
    }
}
