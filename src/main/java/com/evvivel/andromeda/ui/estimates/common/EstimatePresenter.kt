/*
 * Loads one estimate record and pushes its fields, line items, sections, client details and money
 * totals to an attached view, and recomputes those totals when a discount is changed. Subclasses
 * supply the view and the signature callbacks, and they set resources and the three repositories
 * or managers before start() is called. start() launches on the main dispatcher, fetches the
 * estimate once and then runs onEstimateLoaded(), which fills every view section and calls
 * updateTotals(). Totals come from InvoiceTotals and are wrapped in EstimateAmounts, then rounded
 * to two places and formatted in the estimate's currency. The coroutine Job is rebuilt on demand
 * after stop(), so the presenter can be started again.
 */
package com.evvivel.andromeda.ui.estimates.common

import android.content.res.Resources
import app.format.BigDecimalUtils
import app.format.CurrencyUtils
import app.format.DateUtils
import app.format.InvoiceTotals
import app.format.Logger
import api.request.ApiRequestManager
import app.invoice.repository.ClientRepository
import app.invoice.repository.EstimateRepository
import com.evvivel.andromeda.R
import com.evvivel.andromeda.global.EvviVelApplication
import com.evvivel.andromeda.util.RegionNameResolver
import com.evvivel.core_db.model.ClientModel
import com.evvivel.core_db.model.EstimateModel
import com.evvivel.core_db.model.LineModel
import com.evvivel.core_db.model.SectionTextModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.math.BigDecimal
import kotlin.coroutines.CoroutineContext

/**
 * Base Presenter for estimate views
 */
abstract class EstimatePresenter(
    private val estimateId: Int
) : EstimateCommonView, CoroutineScope {

    /**
     * Parent job for every coroutine launched here; it is set to null by onStop() and recreated by
     * ensureJob() the next time coroutineContext is read.
     */
    private var job: Job? = Job()
    
    /**
     * Must be assigned before any method that reads it runs; start() fetches it only when
     * estimateLoaded is false and estimateId is not -1, so otherwise a subclass has to assign it
     * first.
     */
    protected lateinit var estimate: EstimateModel
    protected var estimateLoaded = false
    /**
     * Format string that holds one %1$s slot for the currency suffix; while it is null,
     * formatTitle() returns "" and the header is shown empty.
     */
    private var amountDueHeaderFormat: String? = null
    
    /**
     * These are lateinit, so they must be assigned before start(), because onEstimateLoaded() and
     * localizeString() read them.
     */
    lateinit var resources: Resources
    lateinit var clientRepository: ClientRepository
    lateinit var apiRequestManager: ApiRequestManager
    lateinit var estimateRepository: EstimateRepository
    
    /**
     * Only stores the format; the header text changes the next time updateReferenceText() runs.
     */
    override fun setAmountDueHeader(amountDueHeader: String) {
        amountDueHeaderFormat = amountDueHeader
    }

    protected open fun updateReferenceText() {
        if (amountDueHeaderFormat != null) {
            val currencyCode = formatTitle(estimate.currencyCode)
            view?.showHeader(currencyCode)
        } else {
            view?.showHeader("")
        }
    }

    /**
     * Recomputes the totals from the current lines and discount, then refreshes subtotal, tax and
     * amount due in that order; updateAmountDue also writes the result back into the estimate.
     */
    protected fun updateTotals() {
        val amounts = calculateAmounts2(estimate.lines, estimate.discountValue)
        showSubtotal(amounts)
        showTax(amounts)
        updateAmountDue(amounts)
    }
    
    /**
     * Example: with the format "Estimate Total%1$s", currency "EUR" and a non-proposal estimate,
     * the result is "Estimate Total (EUR)"; for a rich proposal, "Estimate" is swapped for
     * "Proposal", giving "Proposal Total (EUR)". A null currency leaves the slot empty.
     */
    protected fun formatTitle(currencyCode: String?): String {
        if (amountDueHeaderFormat == null) {
            return ""
        }
        var currFormat = ""
        if (currencyCode != null) {
            currFormat = String.format(" (%1\$s)", currencyCode)
        }
        val isProposal = estimate.isRichProposal
        val updated = String.format(amountDueHeaderFormat!!, currFormat)
        return updated.replace(
            if (isProposal) "Estimate" else "Proposal",
            if (isProposal) "Proposal" else "Estimate"
        )
    }

    /**
     * Updates the model as well as the view: both the outstanding amount and amount take the
     * rounded value due.
     */
    private fun updateAmountDue(estimateAmounts: EstimateAmounts) {
        val amountDue = calculateAmountDue(estimateAmounts)
        val formattedAmount = CurrencyUtils.formatRounded(amountDue, estimate.currencyCode)
        view?.showCurrency(formattedAmount)
        estimate.setOutstandingAmount(amountDue)
        estimate.amount = amountDue
    }

    private fun showVisibleLines() {
        try {
            val view = view ?: return
            val details = estimate.lines
            val visibleLines = ArrayList<LineModel>()
            for (line in details) {
                // Lines whose type is the string "24" are kept in the estimate and count in the
                // totals, but they are not listed.
                if (line.type != "24") {
                    visibleLines.add(line)
                }
            }
            view.showLines(visibleLines)
        } catch (ise: IllegalStateException) {
            Logger.logError("EstimatePresenter", ise.message)
            this.view?.hideProgress()
        }
    }

    private fun showSubtotal(estimateAmounts: EstimateAmounts) {
        val subtotal = BigDecimalUtils.round(estimateAmounts.subtotal, 2)
        val formattedAmount = CurrencyUtils.formatRounded(subtotal, estimate.currencyCode)
        view?.setSubtotal(formattedAmount)
    }

    private fun showTax(estimateAmounts: EstimateAmounts) {
        val totalTax = BigDecimalUtils.round(estimateAmounts.totalTax, 2)
        val formattedAmount = CurrencyUtils.formatRounded(totalTax, estimate.currencyCode)
        view?.setTax(formattedAmount)
    }

    /**
     * Computes subtotal + tax - paid - discount; for example 100 + 8 - 0 - 10 gives 98.
     */
    private fun calculateBalance(estimateAmounts: EstimateAmounts, paidAmount: BigDecimal): BigDecimal {
        return estimateAmounts.subtotal
            .add(estimateAmounts.totalTax)
            .subtract(paidAmount)
            .subtract(estimateAmounts.discountAmount)
    }

    /**
     * Does nothing when sections is null. Sections in group "top" go to showPayments, those in
     * "bottom" go to showDeposits, and sections in any other group are dropped.
     */
    protected fun showSections() {
        val estimate = estimate
        estimate.sections ?: return
        val paymentGroup = ArrayList<SectionTextModel>()
        val depositGroup = ArrayList<SectionTextModel>()
        
        for (section in estimate.sections) {
            when (section.groupName) {
                "top" -> paymentGroup.add(section)
                "bottom" -> depositGroup.add(section)
            }
        }
        
        view?.apply {
            showPayments(paymentGroup, estimate.themeColor)
            showDeposits(depositGroup, estimate.themeColor)
        }
    }

    /**
     * No payment is subtracted, so the amount due is the balance rounded to two decimals.
     */
    protected fun calculateAmountDue(estimateAmounts: EstimateAmounts): BigDecimal {
        return BigDecimalUtils.round(calculateBalance(estimateAmounts, BigDecimal.ZERO), 2)
    }

    /**
     * Resource id of the message shown by checkEstimateDeleted(); it is the proposal wording only
     * when isRichProposal is true.
     */
    private val deletedErrorMessage: Int
        get() = if (estimate.isRichProposal == true) {
            R.string.error_proposal_deleted
        } else {
            R.string.error_estimate_deleted
        }

    protected fun calculateAmounts2(lines: List<LineModel>, discount: BigDecimal): EstimateAmounts {
        val totals = InvoiceTotals.calculateAmounts(lines, discount, estimate.currencyCode)
        return EstimateAmounts(totals)
    }

    /**
     * Applies the discount and always reports it as valid.
     */
    override fun validateRate(discount: BigDecimal): Boolean {
        applyDiscount(discount)
        return true
    }

    /**
     * Stores the discount even when it is zero or negative; in that case saving is disabled, the
     * discount total is reset to 0 and the discount text is cleared.
     */
    protected fun applyDiscount(discount: BigDecimal) {
        estimate.discountValue = discount
        
        if (discount <= BigDecimal.ZERO) {
            estimateView?.setSaveEnabled(false)
            estimate.discountTotalAmount = BigDecimal.ZERO
            estimateView?.showDiscount("")
        } else {
            estimateView?.setSaveEnabled(true)
            val amounts = calculateAmounts2(estimate.lines, discount)
            val totalAmount = amounts.discountAmount
            // Example: a computed discount of 12.5 gives "- " plus the formatted 12.50. The shown
            // figure uses the absolute value, so the sign comes only from this prefix.
            var discountMinus = ""
            if (totalAmount > BigDecimal.ZERO) {
                discountMinus = "- "
            }
            estimate.discountTotalAmount = totalAmount
            val discountTotalAmount = BigDecimalUtils.round(estimate.discountTotalAmount.abs(), 2)
            discountMinus += CurrencyUtils.formatRounded(discountTotalAmount, estimate.currencyCode)
            estimateView?.showDiscount(discountMinus)
        }
        // Runs in both branches so the total view and every derived amount always reflect the
        // discount just stored.
        estimateView?.showTotal(estimate.discountValue)
        updateTotals()
    }

    /**
     * Fills the view in a fixed order: header fields and lines first, then the fetched client,
     * header text, totals and sections. Null text fields are shown as empty strings.
     */
    open suspend fun onEstimateLoaded() {
        view?.apply {
            showEstimate(
                estimate,
                RegionNameResolver.localize(
                    estimate.v3Status ?: "",
                    resources,
                    R.array.statuses,
                    R.array.statuses_keys
                )
            )
            setEditable(estimate.isRichProposal)
            showNotes(estimate.notes ?: "")
            showSignature(estimate.terms ?: "")
            showDueDate(estimate.summary ?: "")
            estimate.createDate?.let { createDate ->
                showFooter(DateUtils.regularFormatDate(createDate))
            }
            showReference(estimate.poNumber ?: "")
            showVisibleLines()
            showPaymentTerms(estimate.getLogoUrl(apiRequestManager.hasAccountToken()))
            showDescription(estimate.themeColor)
        }
        // Client info
        val client = clientRepository.fetchClient(estimate.customerId, this)
        bindClient(client)
        // Reference text
        updateReferenceText()
        // totals
        updateTotals()
        // sections
        showSections()
        // The discount row is shown only when taxes is non-null and non-empty, and the taxes are
        // passed to showTaxes in that case alone.
        view?.apply {
            estimate.taxes?.let { attachments ->
                if (attachments.isNotEmpty()) {
                    setShowDiscount(true)
                    showTaxes(attachments)
                } else {
                    setShowDiscount(false)
                }
            } ?: setShowDiscount(false)
        }
    }

    abstract fun showClientInfo(clientInfo: String)

    abstract fun clearClientInfo()

    abstract fun showSignature(name: String)

    abstract fun showSignatureDate(timeStamp: String)

    abstract fun hideSignature()

    /**
     * Null whenever no view is attached; every view call here goes through a safe call, so updates
     * are skipped in that state.
     */
    abstract val view: EstimateBaseView<*>?

    /**
     * The view as the discount code reaches it.
     */
    protected val estimateView: EstimateBaseView<*>?
        get() = view

    /**
     * A null hint becomes "", which matches none of the known hints and is returned as "".
     */
    override fun getLocalizedString(hint: String?): String {
        return localizeString(hint ?: "")
    }

    /**
     * Maps the three built-in untranslated section hints to their localized strings; any other
     * text is returned unchanged.
     */
    private fun localizeString(hint: String): String {
        var hint = hint
        if (hint == resources.getString(R.string.non_translated_section_overview_hint)) {
            hint = resources.getString(R.string.section_overview_hint)
        } else if (hint == resources.getString(R.string.non_translated_section_scope_of_work_hint)) {
            hint = resources.getString(R.string.section_scope_of_work_hint)
        } else if (hint == resources.getString(R.string.non_translated_section_timeline_hint)) {
            hint = resources.getString(R.string.section_timeline_hint)
        }
        return hint
    }

    /**
     * Lets subclasses check the lateinit estimate before reading it, which would otherwise throw.
     */
    protected fun isEstimateInitialized(): Boolean = ::estimate.isInitialized

    override fun setReference(reference: String) {
        estimate.poNumber = reference
    }

    open fun setCodeIfEmpty(code: String) {
        if (estimate.currencyCode.isNullOrEmpty()) {
            estimate.setReference(code)
        }
    }

    /**
     * Returns false without querying when the estimate has no id; otherwise it shows the deleted
     * message and returns true if the repository reports it deleted.
     */
    open suspend fun checkEstimateDeleted(): Boolean {
        estimate.estimateId?.let {
            if (estimateRepository.isEstimateDeleted(it, this)) {
                view?.showMessage(deletedErrorMessage)
                return true
            }
        }
        return false
    }

    /**
     * Each read calls ensureJob(), so a coroutine launched after stop() gets a fresh job rather
     * than the cancelled one.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + ensureJob()

    /**
     * The fetch happens once; later calls skip it and only repeat onEstimateLoaded() on the
     * estimate that is already loaded.
     */
    override fun start() {
        launch {
            if (!estimateLoaded && estimateId != -1) {
                estimate = estimateRepository.fetchEstimate(estimateId, this)
                estimateLoaded = true
            }
            onEstimateLoaded()
        }
    }

    fun stop() {
        onStop()
    }
    
    /**
     * Cancels every coroutine under the current job, then drops it so the next launch creates a
     * new one.
     */
    open fun onStop() {
        ensureJob().cancel()
        job = null
    }

    private fun ensureJob(): Job = job ?: Job().also {
        job = it
    }

    /**
     * Skips everything for a null client. setStatus gets the full name only when it differs from
     * the display name, and "" otherwise.
     */
    protected open fun bindClient(invoiceClientModel: ClientModel?) {
        invoiceClientModel?.let { client ->
            view?.apply {
                showClientName(client.getDisplayName())
                val clientName = if (client.getDisplayName() == client.fullName)
                    ""
                else
                    client.fullName
                setStatus(clientName)
                val countryName = RegionNameResolver.localizeCountryName(client.country ?: "", resources)
                val provinceName = RegionNameResolver.localizeProvinceName(client.country ?: "", client.province ?: "", resources)
                showAddress(
                    client.getStreet() ?: "",
                    client.getCity() ?: "",
                    provinceName,
                    client.getPostalCode() ?: "",
                    countryName
                )
            }
        }
    }

    /**
     * Copies the three amounts the presenter uses out of the InvoiceTotals result.
     */
    protected class EstimateAmounts(calculatedAmounts: InvoiceTotals.Totals) {
        val discountAmount: BigDecimal
        val subtotal: BigDecimal
        val totalTax: BigDecimal
        
        init {
            discountAmount = calculatedAmounts.discountAmount
            subtotal = calculatedAmounts.subtotal
            totalTax = calculatedAmounts.totalTax
            val isNoCoinsInAmount: Boolean = calculatedAmounts.isNoCoinsInAmount
        }
    }

    /**
     * Reads the "esignatures.access" flag from the "PERMISSIONS" preferences opened in mode 0, the
     * private mode; it defaults to false.
     */
    protected fun hasESignatureAccess(): Boolean {
        return EvviVelApplication.instance
            .applicationContext
            .getSharedPreferences("PERMISSIONS", 0)
            .getBoolean("esignatures.access", false)
    }

    /**
     * Copies client data into the estimate passed in before choosing what to show; an
     * IllegalStateException is only logged.
     */
    protected suspend fun processClientInfoForSignature(estimate: EstimateModel) {
        try {
            val client = clientRepository.fetchClient(estimate.customerId, this)
            estimate.copyFromClient(client)
            // A subtitle is shown when there is a client name, an organization or a signatory
            // name; with none of these, the client info is cleared.
            if (estimate.hasClientName() || estimate.hasOrganization()) {
                showClientInfo(buildSubtitle())
            } else if (estimate.signatoryName.isNullOrEmpty()) {
                clearClientInfo()
            } else {
                showClientInfo(buildSubtitle())
            }
            // With a signatory, the date shown is the estimate's updated time; without one, the
            // name is blanked before the signature area is hidden.
            if (estimate.hasSignatory()) {
                showSignature(estimate.signatoryName)
                showSignatureDate(DateUtils.regularFormatDate(estimate.updated))
            } else {
                showSignature("")
                hideSignature()
            }
        } catch (ise: IllegalStateException) {
            Logger.log(ise.message)
        }
    }

    /**
     * Reads the presenter's estimate field. The signatory name takes precedence over the client
     * name, and the organization is appended after ", " when a name is already present: signatory
     * S with organization O gives "S, O".
     */
    private fun buildSubtitle(): String {
        var subtitle = ""
        if (!estimate.signatoryName.isNullOrEmpty()) {
            subtitle += estimate.signatoryName
        } else if (estimate.hasClientName()) {
            subtitle += estimate.clientName
        }

        if (estimate.hasOrganization()) {
            if (subtitle.isNotEmpty()) {
                subtitle += ", "
            }
            subtitle += estimate.currentOrganization
        }
        return subtitle
    }
}
