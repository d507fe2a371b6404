/*
 * Drives the create flow for a new estimate or rich proposal on top of EstimateModifyPresenter, to
 * which it passes -1 as the estimate id. start builds a fresh draft model plus an invoice copy
 * before the base start runs. onEstimateLoaded then copies the last estimate's logo, theme color
 * and notes, selects the starting client and fills in an estimate number. The copying and the
 * numbering run in coroutines started with launch, so their results can land after
 * onEstimateLoaded has returned.
 */
package com.evvivel.andromeda.ui.estimates.edit

import com.evvivel.andromeda.R
import com.evvivel.core_db.model.EstimateModel
import kotlinx.coroutines.launch
import java.util.Date

class EstimateCreatePresenter(
    view: EstimateModifyActions,
    /**
     * Needs to know if we're filling in some rich proposal or not.
     */
    val isRichProposal: Boolean,
    /**
     * The client to start with; 0 for none.
     */
    private var estimateId2: Int = 0
) : EstimateModifyPresenter(view, -1) {

    /**
     * Computed once at construction: true when the estimate starts with a client.
     */
    private var hasInitialClient = estimateId2 > 0

    /**
     * The terms to start with.
     */
    private var terms: String? = null

    override suspend fun onEstimateLoaded() {
        super.onEstimateLoaded()
        setPreviousDataToEstimate()

        val view = modifyView
        view?.setReadOnly(false)
        view?.setTaxEnabled(isRichProposal)

        // A client id of 0 or less leaves the client unselected.
        if (estimateId2 > 0) {
            selectClient(estimateId2)
        }
        refreshView()
        view?.setTitle(if (isRichProposal) R.string.proposal_create_activity_title else R.string.estimate_create_activity_title)
        var summary = estimate.summary
        // Numbering runs only when the summary, which carries the estimate number, is still empty.
        if (summary.isNullOrEmpty()) {
            updateEstimateNumberAndUpdateView(estimate)
        }

        estimate.setInvoiced(false)
        invoice?.setInvoiced(false)
        val isRichProposal = estimate.isRichProposal
        updateRichProposalState(isRichProposal)
        val currencyCode = invoice?.currencyCode
        // Without a currency code the invoice takes the default reference; a null defaultReference
        // throws here.
        if (currencyCode.isNullOrEmpty()) {
            invoice?.setReference(defaultReference!!)
        }
    }

    /**
     * Copies data of the last estimate to the new estimate.
     */
    private fun setPreviousDataToEstimate() {
        launch {
            val lastEstimate =
                estimateRepository.getLastEstimate(isRichProposal, this)
            // When getLastEstimate finds nothing for this isRichProposal flag, the new estimate
            // keeps its defaults.
            if (lastEstimate == null) return@launch
            val logoUrl = lastEstimate.getLogoUrl(apiRequestManager.hasAccountToken())
            if (!logoUrl.isNullOrEmpty()) {
                estimate.setImageLogoSrc(logoUrl)
                invoice?.setImageLogoSrc(logoUrl)
                view?.showPaymentTerms(logoUrl)
            }

            val description = lastEstimate.themeColor
            if (!description.isNullOrEmpty()) {
                estimate.setThemePrimaryColor(description)
                invoice?.setThemePrimaryColor(description)
                view?.showDescription(description)
            }
            // Terms already set through showMessage win; otherwise the last estimate's notes
            // become the terms, shown as an empty string when null.
            var terms = terms
            if (terms.isNullOrEmpty()) {
                this@EstimateCreatePresenter.terms = lastEstimate.notes
                invoice?.setTerms(this@EstimateCreatePresenter.terms)
                this@EstimateCreatePresenter.modifyView?.showSignature(this@EstimateCreatePresenter.terms ?: "")
                this@EstimateCreatePresenter.view?.showSignature(this@EstimateCreatePresenter.terms ?: "")
            } else {
                this@EstimateCreatePresenter.modifyView?.showSignature(this@EstimateCreatePresenter.terms!!)
                this@EstimateCreatePresenter.view?.showSignature(this@EstimateCreatePresenter.terms!!)
            }
        }
    }

    /**
     * Remembers the given terms so the last estimate's terms do not replace them.
     */
    override fun showMessage(terms: String) {
        this.terms = terms
        super.showMessage(terms)
    }

    override fun start() {
        if (!isEstimateLoaded()) {
            // Only an unloaded presenter builds a fresh model, so a later start does not reset an
            // estimate already loaded.
            estimate = EstimateModel()
            estimate.setReference(defaultReference)
            estimate.setCreateDate(Date())
            estimate.setV3Status("draft")
            estimate.setRichProposal(isRichProposal)
            // The invoice is a separate EstimateModel built from the estimate, marked loaded
            // before super.start runs.
            invoice = EstimateModel(estimate)
            setInvoiceLoaded(true)
        }
        super.start()
    }

    override fun showDatePicker() {
        val view = modifyView
        view?.setSendEnabled(false)
        super.showDatePicker()
    }

    /**
     * Shows title format for title view.
     */
    override fun updateReferenceText() {
        // Example: with currencyCode empty the header uses defaultReference; with currencyCode set
        // it uses that code.
        var reference = defaultReference
        val currency = estimate.currencyCode
        if (!currency.isNullOrEmpty()) {
            reference = estimate.currencyCode
        }
        view?.showHeader(formatTitle(reference))
    }

    /**
     * Fills in the estimate number and shows it; starts over when the repository check returns true.
     */
    private fun updateEstimateNumberAndUpdateView(lastEstimate: EstimateModel) {
        launch {
            var summary = lastEstimate.summary
            val nextEstimateNumber = estimateRepository.getNextEstimateNumber(this)
            var number = ""
            // Example: summary empty and next number E-12 gives E-12; with both empty or null the
            // number stays an empty string.
            if (!summary.isNullOrEmpty()) {
                number = summary
            } else if (nextEstimateNumber != null) {
                number = nextEstimateNumber
            }
            lastEstimate.setSummary(number)
            invoice?.setSummary(number)
            val result = estimateRepository.isEstimateNumberTaken(lastEstimate, this)
            // A taken number clears the summary and launches another pass, which then uses the
            // next number; passes repeat while the check returns true, and each pass still shows
            // its own number below.
            if (result) {
                lastEstimate.setSummary("")
                updateEstimateNumberAndUpdateView(lastEstimate)
            }
            this@EstimateCreatePresenter.modifyView?.showDueDate(number)
        }
    }

    override fun showSaved() {
        // A start with a client edits that client; otherwise the base saved handling runs.
        if (hasInitialClient) {
            modifyView?.selectLine(estimateId2)
        } else {
            super.showSaved()
        }
    }
}
