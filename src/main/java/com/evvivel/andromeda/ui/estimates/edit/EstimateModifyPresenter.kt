/*
 * Holds the editor logic shared by creating and changing an estimate. The form reports edits
 * through the EstimateEditView calls, which change the working `estimate` held by
 * EstimatePresenter, and the presenter answers through EstimateModifyActions. Dependencies are
 * injected and the presenter registers with its view during construction, so both are ready before
 * the form calls in. Saving checks the network, the client and the number, sends the estimate to
 * the API, reads it back and resets the `invoice` baseline. Both estimates go into saved state so
 * a recreated form keeps its unsaved-change check.
 */
package com.evvivel.andromeda.ui.estimates.edit

import android.os.Bundle
import app.abilities.MeManager
import app.analytics.AnalyticsTracker
import app.di.DependencyProvider
import app.format.DateUtils
import app.format.Logger
import app.invoice.repository.TaxRepository
import app.mapping.ConnectivityManager2
import app.mapping.EntityMapper
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.estimates.common.EstimatePresenter
import com.evvivel.core_db.model.ClientModel
import com.evvivel.core_db.model.EstimateModel
import com.evvivel.core_db.model.LineModel
import com.evvivel.core_db.model.SectionTextModel
import kotlinx.coroutines.launch
import retrofit2.HttpException
import java.io.IOException
import java.util.Date

/**
 * Base of the estimate editor presenters (EstimateCreatePresenter, EstimateEditPresenter). The
 * form edits `estimate`; `invoice` is the copy it is compared with for unsaved changes.
 */
abstract class EstimateModifyPresenter(
    view: EstimateModifyActions,
    estimateId: Int
) : EstimatePresenter(estimateId), EstimateEditView {

    /**
     * These fields are set by injectEstimateEdit in init; reading any of them before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var meManager: MeManager
    lateinit var analyticsDispatcher: AnalyticsTracker
    lateinit var connectivityManager: ConnectivityManager2
    lateinit var taxRepository: TaxRepository

    final override val view: EstimateModifyActions? = view

    protected val modifyView: EstimateModifyActions?
        get() = view

    /**
     * The estimate as it was loaded or created, to tell unsaved changes apart.
     */
    protected var invoice: EstimateModel? = null

    /**
     * The account's default currency code, handed in by the form.
     */
    protected var defaultReference: String? = null

    /**
     * The line opened for editing by removeLine; editLine replaces it and then clears this field.
     */
    private var editedLine: LineModel? = null
    /**
     * Blocks a second save while one is running; it is set and cleared around each save.
     */
    private var saveInProgress = false

    init {
        // Injection runs first so that the lateinit fields are set before the view, which now has
        // this presenter, can call back.
        DependencyProvider.events.injectEstimateEdit(this)
        view.setPresenter(this)
    }

    fun isEstimateLoaded(): Boolean = estimateLoaded

    fun setInvoiceLoaded(loaded: Boolean) {
        estimateLoaded = loaded
    }

    /**
     * A null or non-positive customerId counts as no client.
     */
    private fun hasClient(): Boolean = (estimate.customerId ?: 0) > 0

    /**
     * Compares with equals; with no baseline yet, there are never unsaved changes.
     */
    private fun hasUnsavedChanges(): Boolean = invoice != null && estimate != invoice

    /**
     * Shows the form state that follows from the estimate: save, client and signature controls.
     */
    protected fun refreshView() {
        val view = modifyView ?: return
        // Each control follows one flag. setSendEnabled needs a client, and setDiscountInPercent
        // is false for invoiced estimates. setTaxInclusive follows whether a client signature is
        // required (null counts as false), and setDiscountEnabled follows whether a signatory is
        // set.
        view.setSendEnabled(hasClient())
        view.setDiscountInPercent(!estimate.isInvoiced)
        view.setTaxInclusive(estimate.isRequireClientSignature == true)
        view.setDiscountEnabled(estimate.hasSignatory())
    }

    protected fun updateRichProposalState(isRichProposal: Boolean) {
        val view = modifyView ?: return
        // Signature options need both a rich proposal and e-signature access, and the other two
        // controls also need the signature to be required. For example, a rich proposal with
        // access but a null requirement gives setLoading(true), setEditable2(false) and
        // setDirty(false).
        val signatureAvailable = isRichProposal && hasESignatureAccess()
        view.setLoading(signatureAvailable)
        view.setEditable2(signatureAvailable && estimate.isRequireClientSignature == true)
        view.setDirty(signatureAvailable && estimate.isRequireClientSignature == true)
    }

    protected fun selectClient(clientId: Int) {
        // Runs in a coroutine. A deleted client sends the form to onCreateClicked, and a client
        // that can't be fetched stops here without any change.
        launch {
            if (clientRepository.isClientDeleted(clientId, this)) {
                modifyView?.onCreateClicked()
                return@launch
            }
            val client: ClientModel = clientRepository.fetchClient(clientId, this) ?: return@launch
            estimate.copyFromClient(client)
            // Runs before the lines are re-coded, so the lines take whatever code is left after
            // the fallback to defaultReference.
            setCodeIfEmpty(defaultReference ?: "")
            estimate.lines.forEach { it.setCode2(estimate.currencyCode) }
            bindClient(client)
            processClientInfoForSignature(estimate)
            updateReferenceText()
            view?.showLines(estimate.lines)
            updateTotals()
            // Sending is enabled directly because a client has just been set.
            modifyView?.setSendEnabled(true)
        }
    }

    private fun showSectionGroups() {
        showSections()
    }

    private fun refreshLines() {
        view?.showLines(estimate.lines)
        updateTotals()
    }

    fun onBackPressed() {
        if (hasUnsavedChanges()) {
            modifyView?.load()
        } else {
            modifyView?.hideProgress()
        }
    }

    fun saveInstanceState(outState: Bundle) {
        // Nothing is saved before the estimate exists; restore then finds no STATE_ESTIMATE and
        // leaves the presenter unchanged.
        if (!isEstimateInitialized()) return
        outState.putParcelable(STATE_ESTIMATE, estimate)
        // The baseline is saved too, so the unsaved-change check still works after recreation.
        outState.putParcelable(STATE_ORIGINAL, invoice)
    }

    fun restoreInstanceState(savedInstanceState: Bundle) {
        val saved = savedInstanceState.getParcelable<EstimateModel>(STATE_ESTIMATE) ?: return
        estimate = saved
        invoice = savedInstanceState.getParcelable(STATE_ORIGINAL)
        // Marks the estimate as loaded so that isEstimateLoaded reports true for the restored
        // copy.
        estimateLoaded = true
    }

    // The signature block of a rich proposal

    override fun showClientInfo(clientInfo: String) {
        modifyView?.setClientName(clientInfo)
    }

    override fun clearClientInfo() {
        modifyView?.onBackPressed2()
    }

    override fun showSignature(name: String) {
        modifyView?.setCurrency(name)
    }

    override fun showSignatureDate(timeStamp: String) {
        modifyView?.setFooter(timeStamp)
    }

    override fun hideSignature() {
        modifyView?.showAddLine()
    }

    // What the form asks for

    override fun setTitle(title: String?) {
        estimate.notes = title
    }

    override fun showMessage(message: String) {
        estimate.terms = message
    }

    override fun setNotes(notes: String?) {
        estimate.setSummary(notes)
        modifyView?.setSendEnabled(hasClient())
    }

    override fun setPoNumber(poNumber: String?) {
        defaultReference = poNumber
    }

    /**
     * Falls back from the estimate's currency code to defaultReference, then to an empty string.
     */
    override fun getSectionTitle(): String = estimate.currencyCode ?: defaultReference ?: ""

    override fun setClientId(clientId: Long) {
        // The value is read as milliseconds since the epoch; it becomes the creation date and is
        // shown through showFooter.
        val date = Date(clientId)
        estimate.setCreateDate(date)
        view?.showFooter(DateUtils.regularFormatDate(date))
    }

    override fun showSaved() {
        // The order matters: with no client, save is called first. With a client, billable lines
        // lead to clearDueDate, and only when there are none does moveLine get the customer id.
        when {
            !hasClient() -> modifyView?.save()
            estimate.billableLines.isNotEmpty() -> modifyView?.clearDueDate()
            else -> modifyView?.moveLine(estimate.customerId)
        }
    }

    override fun showSection(position: Int) {
        modifyView?.selectLine(position)
    }

    override fun showProgress() {
        modifyView?.save()
    }

    override fun showLineError(position: Int) {
        selectClient(position)
    }

    override fun openLine(line: LineModel) {
        line.setCode2(estimate.currencyCode)
        estimate.lines.add(line)
        refreshLines()
    }

    override fun removeLine(model: LineModel) {
        editedLine = model
        modifyView?.updateLine(model)
    }

    override fun editLine(line: LineModel) {
        // indexOf uses equals and gives -1 for a null or unknown editedLine, in which case the
        // line is appended. For example, lines [A, B], then removeLine(B) and editLine(C), give
        // [A, C].
        val index = estimate.lines.indexOf(editedLine)
        line.setCode2(estimate.currencyCode)
        if (index >= 0) {
            estimate.lines[index] = line
        } else {
            estimate.lines.add(line)
        }
        editedLine = null
        refreshLines()
    }

    override fun addLine(line: LineModel) {
        estimate.removeLine(line)
        refreshLines()
    }

    override fun showPrompt(title: String, message: String, cancel: String) {
        // The three arguments become the section's type, group name and title, and the section is
        // appended at the end.
        val section = SectionTextModel()
        section.type = title
        section.groupName = message
        section.title = cancel
        estimate.sections.add(section)
        showSectionGroups()
    }

    override fun showTax(model: SectionTextModel, content: String?, heading: String?) {
        // A null body becomes empty, while a null heading keeps the current title; the view isn't
        // refreshed here.
        model.body = content ?: ""
        if (heading != null) {
            model.title = heading
        }
    }

    override fun setTax(model: SectionTextModel) {
        estimate.sections.remove(model)
        showSectionGroups()
    }

    override fun showCurrency(position: Int) {
        // getOrNull makes an out-of-range position do nothing.
        val attachment = estimate.taxes.getOrNull(position) ?: return
        modifyView?.addCustomLine(attachment.mediaType, attachment.jwt, position)
    }

    override fun setSelectedPosition(position: Int) {
        // Out-of-range positions are ignored, so removeAt can't throw.
        if (position < 0 || position >= estimate.taxes.size) return
        estimate.taxes.removeAt(position)
        modifyView?.setPosition(position)
        // The attachments block is hidden once the last attachment is removed.
        view?.setShowDiscount(estimate.taxes.isNotEmpty())
    }

    override fun setSaveEnabled(enabled: Boolean) {
        estimate.setRequireClientSignature(enabled)
        // The proposal controls depend on the signature requirement, so they are recomputed right
        // away.
        updateRichProposalState(estimate.isRichProposal)
    }

    override fun showEmptyState() {
        launch {
            val number = estimateRepository.getNextEstimateNumber(this) ?: return@launch
            estimate.setSummary(number)
            view?.showDueDate(number)
            // Saves without the number-taken check that showDatePicker makes.
            saveEstimate()
        }
    }

    override fun hideKeyboard() {
        modifyView?.setSendEnabled(hasClient())
    }

    override fun hideProgress() {
        modifyView?.hideProgress()
    }

    override fun finishScreen() {
        onBackPressed()
    }

    override fun showDatePicker() {
        // A save that is already running makes this a no-op, so repeated taps start only one save.
        if (saveInProgress) return
        // The checks run in this order, and the first failure shows its message: network, then
        // client, then a non-blank number.
        when {
            !connectivityManager.isConnected() -> view?.showMessage(R.string.error_action_failed_no_network)
            !hasClient() -> view?.showMessage(R.string.error_send_estimate_with_no_client)
            estimate.summary.isNullOrBlank() -> view?.showMessage(R.string.invoice_num_empty_error)
            else -> {
                // Set before launch so that a tap arriving while the coroutine starts is already
                // blocked.
                saveInProgress = true
                launch {
                    try {
                        if (estimateRepository.isEstimateNumberTaken(estimate, this)) {
                            // A number that is already taken goes back to the form instead of
                            // being saved.
                            modifyView?.setSubject(estimate.summary)
                        } else {
                            saveEstimate()
                        }
                    } finally {
                        // saveEstimate resets the flag too; this finally block also covers a
                        // failure in the number check.
                        saveInProgress = false
                    }
                }
            }
        }
        // Runs on every path, before the coroutine finishes.
        modifyView?.setSendEnabled(hasClient())
    }

    override fun onDelete() {
        launch {
            if (!connectivityManager.isConnected()) {
                view?.showMessage(R.string.error_action_failed_no_network)
                return@launch
            }
            // Success hands RESULT_DELETED to the form; the detail screen closes on the same code.
            if (estimateRepository.deleteEstimate(estimate.estimateId)) {
                modifyView?.removeSection(RESULT_DELETED)
            } else {
                view?.showMessage(R.string.error_generic_error_message)
            }
        }
    }

    /**
     * Sends the estimate (POST when new, PUT otherwise), reads the stored copy back and hands it
     * to the form, which returns it to its caller.
     */
    private suspend fun saveEstimate() {
        // Nothing is sent for an estimate that checkEstimateDeleted reports as deleted.
        if (checkEstimateDeleted()) return
        val accountId = meManager.fetchAccountId()
        if (accountId == null) {
            view?.showMessage(R.string.error_generic_error_message)
            return
        }
        saveInProgress = true
        try {
            val payload = EntityMapper.toEstimatePayload(estimate)
            val serverId = estimate.estimateId
            // No server id means the estimate was never stored, so POST creates it; otherwise PUT
            // updates that id.
            val response = if (serverId == null) {
                apiRequestManager.evolveHttp.postEstimate(accountId, payload)
            } else {
                apiRequestManager.evolveHttp.updateEstimate(accountId, payload, serverId.toLong())
            }
            // The response id is a string: "123" gives 123, while a missing or non-numeric id
            // falls back to the previous server id, which is null for a new estimate.
            val savedId = response.estimate?.id?.toIntOrNull() ?: serverId
            estimateRepository.resetCache()
            if (serverId == null) {
                // Only creations are tracked, labelled as either proposal or estimate.
                analyticsDispatcher.trackItemCreated(if (estimate.isRichProposal) "proposal" else "estimate", savedId, accountId)
            }
            // If the read-back returns nothing, the form gets the local estimate instead.
            val saved = estimateRepository.getEstimateFromApi(savedId) ?: estimate
            // The new baseline is built from the working estimate, not from the read-back copy, so
            // hasUnsavedChanges compares later edits with what was just sent.
            invoice = EstimateModel(estimate)
            modifyView?.bindEstimate(saved)
        } catch (e: HttpException) {
            Logger.logError(TAG, e.message())
            view?.showMessage(R.string.error_generic_error_message)
        } catch (e: IOException) {
            Logger.logError(TAG, e.message)
            view?.showMessage(R.string.error_action_failed_no_network)
        } finally {
            saveInProgress = false
        }
    }

    companion object {
        private const val TAG = "EstimateModifyPresenter"
        private const val STATE_ESTIMATE = "STATE_ESTIMATE"
        private const val STATE_ORIGINAL = "STATE_ORIGINAL_ESTIMATE"
        /**
         * Result the form returns when the estimate was deleted (the invoice form uses the same).
         */
        private const val RESULT_DELETED = 28
    }
}
