/*
 * Drives a details screen for one estimate, passing its id to the EstimatePresenter base class.
 * The init block injects meManager and connectivityManager before the view gets this presenter.
 * start runs only when the view is added, and once the estimate has loaded, startHiddenMode pushes
 * its status, number, discount and signature flags to the view. User actions check connectivity,
 * consult the shared estimate fields such as signatoryName, isRichProposal and
 * isSignatureRequired, and call estimateRepository. markAsSent resets the repository cache
 * whenever the server call succeeds; accept and delete reset it only while a view exists.
 */
package com.evvivel.andromeda.ui.estimates.detail

import app.abilities.MeManager
import app.di.DependencyProvider
import app.format.DateUtils
import app.mapping.ConnectivityManager2
import app.net.response.ResultCallbacks
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.estimates.common.EstimatePresenter
import com.evvivel.andromeda.util.RegionNameResolver
import com.evvivel.api2.entities.masterlock.BusinessMembership
import com.evvivel.api2.entities.masterlock.Me
import com.evvivel.core_db.model.ClientModel
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * The view may be null, so each view call here goes through a null-safe call or an earlier guard,
 * and the presenter keeps working with no screen.
 */
class EstimateDetailsPresenter2(
    estimateId: Int,
    view: EstimateDetailsView?
) : EstimatePresenter(estimateId = estimateId), EstimateDetailsPresenter {

    /**
     * Holding the constructor view in a val lets the null check in start smart-cast it.
     */
    override val view: EstimateDetailsView? = view

    /**
     * Both lateinit fields are set by the injection in init; reading them before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var meManager: MeManager
    lateinit var connectivityManager: ConnectivityManager2

    init {
        // Injection runs first so the lateinit fields are set before the view is handed this
        // presenter.
        DependencyProvider.events.injectEstimateDetail(this)
        view?.setPresenter(this)
    }

    override fun start() {
        // A null view compares false against true here, so start does nothing without an attached
        // view.
        if (view?.isAdded() == true) {
            view.setEditEnabled(true)
            super.start()
        }
    }

    override suspend fun onEstimateLoaded() {
        super.onEstimateLoaded()
        // The base load logic runs first, so the estimate is in place before it is shown.
        startHiddenMode()
    }

    override fun onPay() {
        if (!connectivityManager.isConnected()) {
            view?.showMessage(R.string.error_action_failed_no_network)
            return
        }
        view?.setSendEnabled(estimate.isRichProposal)
    }

    override fun showSignature(signature: String) {
        view?.showPaymentLink(signature)
    }

    override fun onEditRequested() {
        view?.showTab(estimate.estimateId)
    }

    suspend fun startHiddenMode() {
        // Returning early keeps all of the view calls below from running on a detached screen.
        if (view == null || !view.isAdded()) return

        // A null v3Status becomes an empty key; otherwise the status is uppercased with the
        // default locale, so "sent" becomes "SENT", before being passed to localize with the
        // statuses and statuses_keys arrays.
        val statusKey = estimate.v3Status?.uppercase(Locale.getDefault()).orEmpty()
        val status = RegionNameResolver.localize(
            statusKey,
            resources,
            R.array.statuses,
            R.array.statuses_keys
        )

        view.showEstimate(estimate, status)
        applyDraftStatus(view)
        view.showNumber("# ${estimate.summary}")
        view.setSendAllowed(false)

        applyDiscount(estimate.discountValue)

        // A named signatory disables approval; without one, approval is left as the view had it.
        if (!estimate.signatoryName.isNullOrEmpty())
            view.setApproveEnabled(false)

        // isRichProposal is what arrives as the isSigned flag of updateSignatureUi.
        updateSignatureUi(estimate.isRichProposal)
        // Delete is enabled only when a non-empty poNumber exists.
        view.setDeleteEnabled(!estimate.poNumber.isNullOrEmpty())
        view.setLaunchProgressVisible(false)
        view.setEditEnabled(false)
    }

    override fun showSignatureDate(signDate: String) {
        view?.showEmail(DateUtils.regularFormatDate(estimate.updated))
    }

    override fun hideSignature() {
        view?.showLoading()
    }

    override fun showClientInfo(clientAndOrganization: String) {
        view?.showClientAndOrganization(clientAndOrganization)
    }

    override fun clearClientInfo() {
        view?.hideLoading()
    }

    override fun onArchive() {
        if (!connectivityManager.isConnected()) {
            view?.showMessage(R.string.error_action_failed_no_network)
            return
        }
        // An unsigned estimate shows its status; a signed one gets an error dialog instead.
        if (estimate.signatoryName.isNullOrEmpty()) {
            view?.showEstimateStatus(estimate)
        } else {
            view?.showErrorDialog(R.string.cannot_edit_if_signed, R.string.signature_proposal_signed)
        }
    }

    override fun onDuplicate() {
        stop()
    }

    /**
     * True only when all three hold, so a plain estimate, or one that needs no signature, never
     * counts as missing a signature.
     */
    private fun isSignatureMissing(): Boolean {
        return estimate.isRichProposal && estimate.isSignatureRequired && estimate.signatoryName.isNullOrEmpty()
    }

    override fun onSendEmail() {
        if (isSignatureMissing()) {
            view?.showToast(R.string.cannot_accept_if_not_signed)
        } else {
            // Edit is enabled while the accept request runs and disabled afterwards, whatever the
            // result.
            launch {
                view?.setEditEnabled(true)
                val accepted = estimateRepository.acceptEstimate(estimate)
                if (accepted) {
                    view?.let {
                        // The cache is reset only if the view still exists when the request
                        // returns.
                        estimateRepository.resetCache()
                        it.setLaunchProgressVisible(true)
                        it.hideProgress()
                    }
                } else {
                    view?.showMessage(R.string.error_generic_error_message)
                }

                view?.setEditEnabled(false)
                view?.hideProgress()
            }
        }
    }

    override fun onMarkSent() {
        // Checks run in order: connectivity, deletion, missing signature, then invoicing state;
        // the first one that applies decides the outcome.
        launch {
            if (!connectivityManager.isConnected()) {
                view?.showMessage(R.string.error_action_failed_no_network)
                return@launch
            }
            if (checkEstimateDeleted()) return@launch

            if (isSignatureMissing()) {
                view?.showToast(R.string.cannot_convert_if_not_signed)
            } else if (!estimate.isInvoiced) {
                // An estimate that is not yet invoiced opens the range view with its estimate and
                // customer ids.
                view?.showRange(estimate.estimateId, estimate.customerId)
            } else {
                view?.let {
                    // Plain estimates get the estimate message and rich proposals get the proposal
                    // message.
                    val message = if (!estimate.isRichProposal)
                        R.string.invoice_already_converted_estimate
                    else
                        R.string.invoice_already_converted_proposal
                    it.showMessage(message)
                }
            }
        }
    }

    override fun markAsSent() {
        launch {
            // The server marks the estimate sent first; then the cache is reset and both uiStatus and
            // v3Status are set to "sent" so the view shows it at once.
            if (!estimateRepository.markAsSent(estimate.estimateId)) {
                view?.showMessage(R.string.error_generic_error_message)
                return@launch
            }
            estimateRepository.resetCache()
            view?.let {
                estimate.setUiStatus("sent")
                estimate.v3Status = "sent"
                // The localized label is built the same way as in startHiddenMode, now from
                // "sent", so the key is "SENT".
                val statusKey = estimate.v3Status?.uppercase(Locale.getDefault()).orEmpty()
                val status = RegionNameResolver.localize(
                    statusKey,
                    resources,
                    R.array.statuses,
                    R.array.statuses_keys
                )

                it.showEstimate(estimate, status)
            }
        }
    }

    override fun onShareLink() {
        if (!connectivityManager.isConnected()) {
            view?.showMessage(R.string.error_action_failed_no_network)
            return
        }
        // The duplicate control is enabled while Me is fetched; the error paths below turn it off
        // again.
        view?.setDuplicateEnabled(true)
        val getMeCallbacks = ResultCallbacks<Me>()
        getMeCallbacks.setSuccess {
            // A null Me result is ignored. The duplicate control then stays enabled, because only
            // the error paths and obtainPdf disable it.
            if (it != null) {
                val membership = meManager.findBusinessMembership(it)
                // A null estimateId skips the PDF work, and the null check lets it be passed to
                // obtainPdf as an Int.
                if (estimate.estimateId != null) {
                    // Without a business membership, an error is shown instead of the PDF.
                    if (membership == null) {
                        view?.let { v ->
                            v.setDuplicateEnabled(false)
                            v.showMessage(R.string.error_generic_error_message)
                        }
                    } else {
                        obtainPdf(membership, estimate.estimateId)
                    }
                }
            }
        }
        getMeCallbacks.setError { view?.let { v ->
            v.setDuplicateEnabled(false)
            v.showMessage(R.string.error_generic_error_message)
        } }

        // The success or error callback set above handles the result of this request.
        meManager.getMe(getMeCallbacks)
    }

    override fun onPreview() {
        if (!connectivityManager.isConnected()) {
            view?.showMessage(R.string.error_action_failed_no_network)
            return
        }
        launch {
            // A preview needs a client record for customerId; without one, a message is shown and
            // details are not opened.
            val client = clientRepository.getClient(estimate.customerId)
            if (client == null) {
                view?.showMessage(R.string.error_send_estimate_with_no_client)
                return@launch
            }

            view?.showEstimateDetails(estimate)
        }
    }

    override fun bindClient(model: ClientModel?) {
        // With no client model, the client fields are filled from the estimate's own copies;
        // otherwise the base class binds the model. Either way, edit ends up disabled.
        if (model == null) {
            view?.showClientName(estimate.clientName)
            // The organization is blanked when it equals the client name or is null, e.g.
            // clientName "A" with currentOrganization "A" gives "".
            view?.setStatus(organization = if (estimate.clientName == estimate.currentOrganization) "" else estimate.currentOrganization ?: "")

            val country = RegionNameResolver.localizeCountryName(estimate.country, resources)
            val province = RegionNameResolver.localizeProvinceName(estimate.country, estimate.province, resources)

            view?.showAddress(estimate.street, estimate.city, province, estimate.postalCode, country)
        } else {
            super.bindClient(model)
        }

        view?.setEditEnabled(false)
    }

    override fun onSectionSelected(index: Int) {
        // Only indexes below the size of estimate.taxes are used, so an empty list shows nothing.
        if (index < estimate.taxes.size) {
            view?.showAttachment(estimate.taxes[index].mediaType, estimate.taxes[index].jwt)
        }
    }

    override fun onRefresh() {
        launch {
            if (!connectivityManager.isConnected()) {
                view?.showMessage(R.string.error_action_failed_no_network)
                return@launch
            }
            if (checkEstimateDeleted()) return@launch

            // This follows the same checks as onMarkSent; once the signature is present or not
            // needed, the mark-sent control follows isRichProposal.
            if (isSignatureMissing()) {
                view?.showToast(R.string.cannot_accept_if_not_signed)
            } else {
                view?.setMarkSentEnabled(estimate.isRichProposal)
            }
        }
    }

    private fun obtainPdf(membership: BusinessMembership, estimateId: Int) {
        // The duplicate control is turned off once the PDF request returns, success or not,
        // provided the view remains.
        launch {
            val pdf = estimateRepository.getPdfFile(apiRequestManager, estimateId, estimate.summary)

            view?.let {
                it.setDuplicateEnabled(false)

                if (pdf == null) {
                    it.showMessage(R.string.error_generic_error_message)
                } else {
                    // The business must exist at this point; a null business throws here. An
                    // estimate without a client shows a message instead.
                    val business = membership.business!!
                    // The client is looked up only after a PDF exists, and a missing client
                    // replaces the preview with a message.
                    val client = clientRepository.getClient(estimate.customerId)

                    if (client == null) {
                        it.showMessage(R.string.error_send_estimate_with_no_client)
                    } else {
                        it.showPdfPreview(pdf, estimate, business, client)
                    }
                }
            }
        }
    }

    private fun applyDraftStatus(view: EstimateDetailsView) {
        // Print is allowed for any non-null status other than "draft": "sent" enables it, while
        // "draft" and null disable it. The comparison is case-sensitive.
        if (estimate.v3Status != null) {
            view.setPrintEnabled(estimate.v3Status != "draft")
        } else {
            view.setPrintEnabled(false)
        }
    }

    override fun onDelete() {
        launch {
            // This mirrors the accept flow: edit is enabled during the request and disabled after
            // it.
            view?.setEditEnabled(true)
            val accepted = estimateRepository.deleteEstimate(estimate.estimateId)
            if (accepted) {
                view?.let {
                    estimateRepository.resetCache()
                    it.setLaunchProgressVisible(true)
                    it.hideProgress()
                }
            } else {
                view?.showMessage(R.string.error_generic_error_message)
            }

            view?.setEditEnabled(false)
        }
    }

    suspend fun updateSignatureUi(isSigned: Boolean) {
        view?.let {
            // Share needs both isSigned and e-signature access, and refund is enabled in every
            // other case, e.g. isSigned true with no access gives share off and refund on.
            it.setShareEnabled(isSigned && hasESignatureAccess())
            it.setArchiveEnabled(estimate.isSignatureRequired)
            // Convert needs both the flag and a required signature; archive depends only on
            // isSignatureRequired.
            it.setConvertEnabled(isSigned && estimate.isSignatureRequired)
            it.setRefundEnabled(!isSigned || !hasESignatureAccess())
        }

        // processClientInfoForSignature runs even when the view is null.
        processClientInfoForSignature(estimate)
    }

    fun restart() {
        // Clearing estimateLoaded before start means start runs with the estimate marked as not
        // loaded.
        estimateLoaded = false
        start()
    }
}
