/*
 * The calls the detail presenter makes on the detail screen beyond the shared ones: progress, the
 * signature block, menu visibility, and the screens and dialogs that actions open.
 */
package com.evvivel.andromeda.ui.estimates.detail

import androidx.annotation.StringRes
import com.evvivel.andromeda.ui.estimates.common.EstimateBaseView
import com.evvivel.api2.entities.masterlock.Business
import com.evvivel.core_db.model.ClientModel
import com.evvivel.core_db.model.EstimateModel
import java.io.File

/**
 * What EstimateDetailsPresenter2 calls on the estimate detail screen (implemented by
 * EstimateDetailsFragment); the shared estimate calls come from EstimateBaseView.
 */
interface EstimateDetailsView : EstimateBaseView<EstimateDetailsPresenter> {
    /**
     * Matches Fragment.isAdded, so the fragment satisfies it without extra code.
     */
    fun isAdded(): Boolean

    // Progress of loading and of the accept and delete requests
    fun setEditEnabled(loading: Boolean)
    // Progress of the PDF request
    fun setDuplicateEnabled(loading: Boolean)

    fun showNumber(number: String)
    fun showPaymentLink(signatoryName: String)
    fun showEmail(signDate: String)
    fun showLoading()
    fun showClientAndOrganization(text: String)
    fun hideLoading()
    fun showAttachment(mediaType: String, imagePath: String)

    // Menu actions available
    fun setSendAllowed(allowed: Boolean)
    fun setApproveEnabled(enabled: Boolean)
    fun setDeleteEnabled(enabled: Boolean)
    fun setPrintEnabled(enabled: Boolean)
    fun setShareEnabled(enabled: Boolean)
    fun setArchiveEnabled(enabled: Boolean)
    fun setConvertEnabled(enabled: Boolean)
    fun setRefundEnabled(enabled: Boolean)

    // Screens and dialogs the actions open
    fun showTab(estimateId: Int?)
    fun showEstimateStatus(estimate: EstimateModel)
    fun showEstimateDetails(estimate: EstimateModel)
    fun showRange(estimateId: Int?, clientId: Int?)
    /**
     * The fragment shares this file through the system chooser, addressed to the client's email
     * when it is known.
     */
    fun showPdfPreview(pdf: File, estimate: EstimateModel, business: Business, client: ClientModel)
    /**
     * Opens the accept confirmation; answering yes leads to onSendEmail.
     */
    fun setMarkSentEnabled(isRichProposal: Boolean)
    /**
     * Opens the delete confirmation; confirming leads to onDelete.
     */
    fun setSendEnabled(isRichProposal: Boolean)
    /**
     * Both ids are string resources: the title and the message of a dialog with one OK button.
     */
    fun showErrorDialog(@StringRes titleId: Int, @StringRes messageId: Int)
    fun showToast(@StringRes messageId: Int)

    // Tells the list behind this screen to load again
    fun setLaunchProgressVisible(reloadNeeded: Boolean)
}
