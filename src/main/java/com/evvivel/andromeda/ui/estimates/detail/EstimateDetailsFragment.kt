/*
 * Renders one estimate and drives its actions. The activity supplies an EstimateDetailsPresenter
 * in onResume. The presenter then pushes formatted values through the EstimateBaseView and
 * EstimateDetailsView calls, and each call writes one view, found by id at the time of the call.
 * Visible menu items are tracked in enabledActions and applied in onPrepareOptionsMenu, and each
 * selected item becomes one presenter call. Results of screens started from here arrive through
 * onResultReceived; they either reload the estimate on the next resume or close the screen.
 */
package com.evvivel.andromeda.ui.estimates.detail

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.ShareCompat
import androidx.core.content.FileProvider
import com.bumptech.glide.Glide
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.attachments.common.FullScreenAttachmentActivity
import com.evvivel.andromeda.ui.common.BaseFragment
import com.evvivel.andromeda.ui.common.ToolbarActivity
import com.evvivel.andromeda.ui.estimates.edit.EstimateCreateActivity
import com.evvivel.andromeda.ui.estimates.lines.LineItemsFragment
import com.evvivel.andromeda.ui.estimates.lines.LineItemsPresenter
import com.evvivel.andromeda.ui.invoice.edit.InvoiceCreateActivity
import com.evvivel.andromeda.ui.invoice.send.InvoiceEstimateSendActivity
import com.evvivel.andromeda.util.SnackbarUtils
import com.evvivel.andromeda.view.attachments.AttachmentsLayout
import com.evvivel.api2.entities.masterlock.Business
import com.evvivel.core_db.model.AttachmentModel
import com.evvivel.core_db.model.ClientModel
import com.evvivel.core_db.model.EstimateModel
import com.evvivel.core_db.model.LineModel
import com.evvivel.core_db.model.SectionTextModel
import java.io.File
import java.math.BigDecimal

/**
 * One estimate or proposal: its header, client, lines, sections and totals, with the actions of
 * its menu (edit, send, share PDF, accept, convert to invoice, mark as sent, delete).
 */
class EstimateDetailsFragment : BaseFragment(), EstimateDetailsView, AttachmentsLayout.OnAttachmentClickListener {

    /**
     * Null until the first onResume; every call through it is null-safe, so view events that
     * arrive earlier are dropped.
     */
    private var presenter: EstimateDetailsPresenter? = null
    private var progressDialog: AlertDialog? = null
    private var isRichProposal = false
    /**
     * The last estimate passed to showEstimate, which showTab reuses to open the editor.
     */
    private var shownEstimate: EstimateModel? = null
    /**
     * Maps a menu item id to its visibility; items never set keep the visibility from the menu
     * resource.
     */
    private val enabledActions = HashMap<Int, Boolean>()
    /**
     * Set by a RESULT_OK result and read on the next onResume, which runs after onActivityResult.
     */
    private var reloadPending = false

    override fun setPresenter(presenter: EstimateDetailsPresenter) {
        this.presenter = presenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_estimate_details, container, false)

    override fun onResume() {
        super.onResume()
        // Without an EstimateDetailsActivity no presenter can be built, so the activity is
        // finished; the return inside run leaves onResume.
        if (presenter == null) {
            (activity as? EstimateDetailsActivity)?.let { setPresenter(it.createPresenter(this)) } ?: run {
                activity?.finish()
                return
            }
        }
        // The listener is reattached on each resume so that a recreated view also reports taps.
        requireView().findViewById<AttachmentsLayout>(R.id.attachments_layout).setOnAttachmentClickListener(this)
        // After an edit or send returns RESULT_OK, the presenter restarts instead of starting. The
        // restart call is reached only when the presenter is an EstimateDetailsPresenter2;
        // otherwise nothing is called.
        if (reloadPending) {
            reloadPending = false
            (presenter as? EstimateDetailsPresenter2)?.restart()
        } else {
            presenter?.start()
        }
    }

    /**
     * An edit, a send or a delete made from this screen comes back here (through the activity,
     * which started them): the estimate is loaded again, or the screen closes when the editor
     * deleted it.
     */
    fun onResultReceived(resultCode: Int) {
        when (resultCode) {
            // Only sets the flag; onResume performs the reload.
            Activity.RESULT_OK -> reloadPending = true
            // This value must match the one the editor returns on delete (RESULT_DELETED in
            // EstimateModifyPresenter); the screen then closes with RESULT_OK.
            RESULT_DELETED -> setLaunchProgressVisible(true)
        }
    }

    override fun onStop() {
        super.onStop()
        // Runs on every stop, including when another screen covers this one.
        presenter?.onDuplicate()
    }

    override fun onAttachmentClick(position: Int) {
        presenter?.onSectionSelected(position)
    }

    /**
     * Does nothing when the view is gone or has no TextView with that id; a null value clears the
     * text.
     */
    private fun text(id: Int, value: CharSequence?) {
        view?.findViewById<TextView>(id)?.text = value
    }

    // region EstimateBaseView

    override fun showEstimate(estimate: EstimateModel, status: String) {
        shownEstimate = estimate
        text(R.id.status_value, status)
    }

    override fun setEditable(isRichProposal: Boolean) {
        this.isRichProposal = isRichProposal
    }

    override fun showHeader(amountDueHeader: String) = text(R.id.amount_due_header_small, amountDueHeader)

    override fun showNotes(notes: String) = text(R.id.notes_input, notes)

    override fun showSignature(terms: String) = text(R.id.terms_input, terms)

    override fun showDueDate(estimateNumber: String) = text(R.id.invoice_no_input, estimateNumber)

    override fun showFooter(dateOfIssue: String) = text(R.id.date_of_issue_input, dateOfIssue)

    override fun showReference(reference: String) = text(R.id.reference_input, reference)

    override fun showPaymentTerms(logoUrl: String?) {
        val logo = view?.findViewById<ImageView>(R.id.logo_image) ?: return
        // A null or empty URL hides the image instead of leaving the old one showing.
        logo.visibility = if (logoUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
        if (!logoUrl.isNullOrEmpty()) {
            // Glide is bound to the application context, so the load is not cancelled together
            // with this fragment.
            Glide.with(requireActivity().applicationContext).load(logoUrl).into(logo)
        }
    }

    override fun showDescription(accentColor: String?) {
    }

    override fun showClientName(name: String) = text(R.id.client_name, name)

    override fun setStatus(organization: String) = text(R.id.organization_name, organization)

    override fun showAddress(street: String, city: String, state: String, zipCode: String, country: String) =
        text(R.id.address, listOf(street, city, state, zipCode, country).filter { it.isNotEmpty() }.joinToString(", "))

    override fun showLines(lines: List<LineModel>) {
        // childFragmentManager can't be used before the fragment is attached, so lines that arrive
        // earlier are dropped.
        if (!isAdded) return
        // Each call replaces the previous line list with a new one, and this fragment does not
        // keep the presenter built next to it.
        val fragment = LineItemsFragment.newInstance()
        LineItemsPresenter(fragment, lines)
        childFragmentManager.beginTransaction().replace(R.id.line_list, fragment).commit()
    }

    override fun showPayments(sections: List<SectionTextModel>, accentColor: String?) =
        text(R.id.top_sections_text, sections.joinToString("\n\n") { (it.title ?: "") + "\n" + (it.body ?: "") })

    override fun showDeposits(sections: List<SectionTextModel>, accentColor: String?) =
        text(R.id.bottom_sections_text, sections.joinToString("\n\n") { (it.title ?: "") + "\n" + (it.body ?: "") })

    override fun setShowDiscount(visible: Boolean) {
        view?.findViewById<View>(R.id.attachments_layout)?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun showTaxes(attachments: List<AttachmentModel>) {
        // Hands the list to the attachments layout; taps come back through onAttachmentClick with
        // the tapped position.
        view?.findViewById<AttachmentsLayout>(R.id.attachments_layout)?.setAttachments(attachments)
    }

    override fun setSubtotal(subtotal: String) = text(R.id.subtotal, subtotal)

    override fun setTax(tax: String) = text(R.id.tax, tax)

    override fun showCurrency(amountDue: String) = text(R.id.amount_due_input_small, amountDue)

    override fun setSaveEnabled(hasDiscount: Boolean) {
        // Hides the discount row when there is no discount, so an empty row doesn't show.
        view?.findViewById<View>(R.id.discount)?.visibility = if (hasDiscount) View.VISIBLE else View.GONE
    }

    override fun showDiscount(discountAmount: String) = text(R.id.discount, discountAmount)

    override fun showTotal(discount: BigDecimal) {
    }

    override fun hideProgress() {
        setEditEnabled(false)
    }

    override fun showMessage(message: Int) {
        activity?.let { SnackbarUtils.showStringResource(it, message) }
    }

    // endregion

    override fun setEditEnabled(loading: Boolean) = toggleProgress(loading)

    override fun setDuplicateEnabled(loading: Boolean) = toggleProgress(loading)

    /**
     * Edit progress and duplicate progress share this one dialog. Any previous dialog is dismissed
     * first, so at most one is up, and hiding either kind hides both.
     */
    private fun toggleProgress(show: Boolean) {
        progressDialog?.dismiss()
        // The dialog is indeterminate and can't be cancelled; without a context (when detached)
        // nothing is shown and the field is cleared.
        progressDialog = if (show && context != null) ProgressDialog.show(context, null, null, true, false) else null
    }

    override fun showNumber(number: String) {
        (activity as? ToolbarActivity<*>)?.setToolbarTitle(number)
    }

    override fun showPaymentLink(signatoryName: String) = text(R.id.text_signature, signatoryName)

    override fun showEmail(signDate: String) =
        text(R.id.text_sign_date, getString(R.string.signature_date_format, signDate))

    /**
     * Hides the signature block; showClientAndOrganization makes it visible again.
     */
    override fun showLoading() {
        view?.findViewById<View>(R.id.signature_block)?.visibility = View.GONE
    }

    override fun showClientAndOrganization(text: String) {
        view?.findViewById<View>(R.id.signature_block)?.visibility = View.VISIBLE
        text(R.id.text_client, text)
    }

    /**
     * Clears the client text but leaves the signature block visible.
     */
    override fun hideLoading() = text(R.id.text_client, "")

    override fun showAttachment(mediaType: String, imagePath: String) {
        startActivity(FullScreenAttachmentActivity.createIntent(requireActivity(), mediaType, imagePath))
    }

    private fun setAction(id: Int, enabled: Boolean) {
        // The menu is rebuilt after each change so that onPrepareOptionsMenu applies the new
        // visibility.
        enabledActions[id] = enabled
        activity?.invalidateOptionsMenu()
    }

    /**
     * Inverted: the mark-as-sent item shows only when sending is not allowed.
     */
    override fun setSendAllowed(allowed: Boolean) = setAction(R.id.estimate_mark_sent, !allowed)

    override fun setApproveEnabled(enabled: Boolean) = setAction(R.id.estimate_accept, enabled)

    override fun setDeleteEnabled(enabled: Boolean) = setAction(R.id.estimate_delete, true)

    override fun setPrintEnabled(enabled: Boolean) = setAction(R.id.estimate_share_pdf, enabled)

    override fun setShareEnabled(enabled: Boolean) = setAction(R.id.estimate_send, true)

    override fun setArchiveEnabled(enabled: Boolean) = setAction(R.id.estimate_edit, true)

    override fun setConvertEnabled(enabled: Boolean) = setAction(R.id.estimate_convert, true)

    override fun setRefundEnabled(enabled: Boolean) {
    }

    override fun showTab(estimateId: Int?) {
        // Opens the editor on the estimate from the last showEstimate call, which is null if none
        // has arrived yet.
        activity?.let { EstimateCreateActivity.startEdit(it, shownEstimate) }
    }

    override fun showEstimateStatus(estimate: EstimateModel) {
        activity?.let { EstimateCreateActivity.startEdit(it, estimate) }
    }

    override fun showEstimateDetails(estimate: EstimateModel) {
        // Without a server id the send screen can't be opened, so nothing happens.
        val id = estimate.estimateId ?: return
        activity?.let { InvoiceEstimateSendActivity.startEstimateSend(it, id, estimate.isRichProposal) }
    }

    override fun showRange(estimateId: Int?, clientId: Int?) {
        activity?.let { InvoiceCreateActivity.startCreateFromEstimate(it, estimateId, clientId) }
    }

    override fun showPdfPreview(pdf: File, estimate: EstimateModel, business: Business, client: ClientModel) {
        // A FileProvider content URI lets the receiving app read the PDF without file access; its
        // MIME type comes from the content resolver.
        val uri = FileProvider.getUriForFile(requireActivity(), "com.evvivel.andromeda.fileprovider", pdf)
        val builder = ShareCompat.IntentBuilder.from(requireActivity())
            .addStream(uri)
            .setType(requireActivity().contentResolver.getType(uri))
            .setSubject(business.name)
            .setChooserTitle(R.string.choose_app)
        // The client's email is added as a recipient only when it is present.
        client.email?.let { builder.addEmailTo(it) }
        builder.startChooser()
    }

    override fun setMarkSentEnabled(isRichProposal: Boolean) {
        // Accept confirmation: yes calls onSendEmail on the presenter, and no just closes the
        // dialog.
        AlertDialog.Builder(context)
            .setMessage(if (isRichProposal) R.string.proposal_accept_question else R.string.estimate_accept_question)
            .setPositiveButton(R.string.action_yes) { _, _ -> presenter?.onSendEmail() }
            .setNegativeButton(R.string.action_no, null)
            .show()
    }

    override fun setSendEnabled(isRichProposal: Boolean) {
        // Delete confirmation, worded for a proposal or an estimate; confirming calls onDelete.
        AlertDialog.Builder(context)
            .setMessage(if (isRichProposal) R.string.proposal_delete_confirm_message else R.string.estimate_delete_confirm_message)
            .setPositiveButton(R.string.action_delete) { _, _ -> presenter?.onDelete() }
            .setNegativeButton(R.string.action_cancel, null)
            .show()
    }

    override fun showErrorDialog(titleId: Int, messageId: Int) {
        AlertDialog.Builder(context).setTitle(titleId).setMessage(messageId).setPositiveButton(R.string.action_okay, null).show()
    }

    override fun showToast(messageId: Int) {
        Toast.makeText(context, messageId, Toast.LENGTH_LONG).show()
    }

    override fun setLaunchProgressVisible(reloadNeeded: Boolean) {
        // Sets RESULT_OK and finishes, so the screen that opened this one reloads; false does
        // nothing.
        if (reloadNeeded) {
            activity?.setResult(Activity.RESULT_OK)
            activity?.finish()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.estimate_detail, menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // Ids not present in the inflated menu are skipped by the null check on findItem.
        enabledActions.forEach { (id, enabled) -> menu.findItem(id)?.isVisible = enabled }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Each item maps to one presenter call; the presenter decides what the action does and
        // reports back through the view calls.
        when (item.itemId) {
            R.id.estimate_edit -> presenter?.onArchive()
            R.id.estimate_send -> presenter?.onPreview()
            R.id.estimate_share_pdf -> presenter?.onShareLink()
            R.id.estimate_accept -> presenter?.onRefresh()
            R.id.estimate_convert -> presenter?.onMarkSent()
            R.id.estimate_mark_sent -> presenter?.markAsSent()
            R.id.estimate_delete -> presenter?.onPay()
            else -> return super.onOptionsItemSelected(item)
        }
        // Handled items are consumed so that the activity doesn't act on them as well.
        return true
    }

    companion object {
        /**
         * The same value the editor presenter returns on delete.
         */
        private const val RESULT_DELETED = 28

        fun newInstance() = EstimateDetailsFragment()
    }
}
