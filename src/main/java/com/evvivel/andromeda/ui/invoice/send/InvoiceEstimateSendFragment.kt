/*
 * Shows the email form for sending a document (recipient chips, subject, optional message and a
 * read-only preview) and forwards user actions to a presenter. The presenter arrives through
 * setPresenter, is started on every resume and released in onDestroy. The TYPE argument set by
 * newInstance picks the subject and preview strings. Sending gathers the fields and passes them to
 * presenter.sendEmail, either from the send menu item or after a choice in the email picker. The
 * toggle methods flip the current visibility rather than set it, so paired calls restore the
 * previous state.
 */
package com.evvivel.andromeda.ui.invoice.send

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.afollestad.materialdialogs.MaterialDialog
import com.evvivel.andromeda.R
import com.evvivel.andromeda.util.SnackbarUtils
import com.evvivel.andromeda.util.app.showKeyboard
import com.evvivel.andromeda.util.extensions.onClick
import com.evvivel.andromeda.util.extensions.onFocusChange
import com.evvivel.andromeda.view.AddDottedBorderButton
import com.evvivel.andromeda.view.ChipsEmailEditText
import com.evvivel.andromeda.view.CustomFontTextView
import com.evvivel.andromeda.view.TextInputEditTextNoAutofill
import app.format.DateUtils
import app.mapping.Validators
import java.util.ArrayList
import java.util.Date

@Suppress("DEPRECATION")
class InvoiceEstimateSendFragment : Fragment(), InvoiceEstimateSendView {

    /**
     * Every use goes through ?., so actions that arrive before setPresenter, or with no presenter,
     * do nothing.
     */
    private var presenter: InvoiceEstimateSendPresenter? = null

    override fun setPresenter(presenter: InvoiceEstimateSendPresenter) {
        this.presenter = presenter
    }

    @SuppressLint("StringFormatMatches")
    override fun showEmailPreview(companyName: String, invoiceNo: String?, amount: String, invoiceTimestamp: Date?) {

        // Updates only while attached, since getString and requireView both need a live fragment.
        if (isAdded) {
            requireView().findViewById<CustomFontTextView>(R.id.email_content).text =
                    Html.fromHtml(getString(R.string.invoice_send_email_content_preview,
                                    companyName,
                                    invoiceNo,
                                    amount,
                                    DateUtils.formatDate(invoiceTimestamp))
                    )
        }
    }

    /**
     * Returns the message area to its collapsed state (button shown, field hidden); recipients and
     * the typed message text are not cleared.
     */
    override fun clearForm() {
        requireView().findViewById<TextInputEditTextNoAutofill>(R.id.subject_content).setText("")
        requireView().findViewById<CustomFontTextView>(R.id.email_content).text = ""
        requireView().findViewById<AddDottedBorderButton>(R.id.enter_text_message).visibility = VISIBLE
        requireView().findViewById<TextInputEditTextNoAutofill>(R.id.enter_text_edit)
                .visibility = GONE
    }

    /**
     * The value is passed to setResult as the result code.
     */
    override fun finishWithResult(requestCode: Int) {
        activity?.apply {
            setResult(requestCode)
            finish()
        }
    }

    override fun setupEnterTextListener() {

        requireView().findViewById<TextInputEditTextNoAutofill>(R.id.enter_text_edit).onFocusChange {
            if (!it) {
                val text = requireView().findViewById<TextInputEditTextNoAutofill>(R.id.enter_text_edit)
                // Trimming drops every char up to ' ', so a field holding "  " counts as empty and
                // the presenter is told as if the add-message button were pressed.
                if (text.text?.toString()?.trim { char -> char <= ' ' }?.isEmpty() == true) {
                    presenter?.onEnterTextClicked()
                }
            }
        }
    }

    override fun showEstimatePreview(companyName: String, clientName: String?) {
        // Only PROPOSAL selects the proposal string; any other type, or missing arguments, uses
        // the estimate string.
        requireView().findViewById<CustomFontTextView>(R.id.email_content).text = Html.fromHtml(getString(
                if (arguments?.getSerializable("TYPE") == SendType.PROPOSAL) {
                    R.string.proposal_send_email_content_preview
                } else {
                    R.string.estimate_send_email_content_preview
                }, companyName, clientName))
    }

    override fun addRecipient(email: String) {
        requireView().findViewById<ChipsEmailEditText>(R.id.to_content)
                .addObject(EmailRecipient(email).apply { isSelected = Validators.isValidEmail(email) })
    }

    override fun showMessage(@StringRes message: Int) {
       activity?.apply {
           SnackbarUtils.showStringResource(this, message)
       }
    }

    override fun showEmailPicker(emails: ArrayList<String>?) {
        // A null list shows no dialog.
        emails?: return
        context?.let {
            MaterialDialog.Builder(it).apply {
                title(R.string.pick_client_email)
                items(emails)
                // -1 preselects no item; choosing one selects it on the presenter and sends
                // straight away with no menu item, and returning true accepts the choice.
                itemsCallbackSingleChoice(-1) { _, _, _, text ->
                    presenter?.selectEmail(text.toString())
                    sendEmail()
                    true
                }
            }.show()
        }
    }

    override fun showSubject(companyName: String, clientName: String?) {
        if (isAdded) {
            requireView().findViewById<TextInputEditTextNoAutofill>(R.id.subject_content)
                    .setText(getString(
                            when (arguments?.getSerializable("TYPE")) {
                                SendType.INVOICE -> {
                                    R.string.invoice_send_subject_content
                                }
                                SendType.ESTIMATE -> {
                                    R.string.estimate_send_subject_content
                                }
                                SendType.PROPOSAL -> {
                                    R.string.proposal_send_subject_content
                                }
                                else -> 0
                            }, companyName, clientName))
        }
    }

    override fun toggleTextMessage() {
        with(requireView().findViewById<AddDottedBorderButton>(R.id.enter_text_message)) {
            visibility =
                    if (this.visibility == VISIBLE) {
                        GONE
                    } else {
                        VISIBLE
                    }
        }

        with(requireView().findViewById<TextInputEditTextNoAutofill>(R.id.enter_text_edit)) {
            visibility =
                    if (this.visibility == VISIBLE) {
                        GONE
                    } else {
                        VISIBLE
                    }

            // Focus is requested after 100 ms and the keyboard is shown after 200 ms, so the
            // keyboard opens only once the newly shown field has had its focus request.
            if (visibility == VISIBLE) {
                activity?.let { activity ->
                    postDelayed({
                        requestFocus()
                    }, 100)
                    postDelayed(object : Runnable {
                        override fun run() {
                            showKeyboard(activity,
                            this@with)
                        }
                    }, 200)
                }
            }
        }
    }

    override fun showSendError(messageResource: Int?) {
        context?.let {
            // Stops when the fragment is no longer added, even though a context was found.
            if (!isAdded) {
                return
            }
            with(MaterialDialog.Builder(it)) {
                // A null resource falls back to the generic failure title; pressing OK notifies
                // the presenter.
                title(messageResource ?: R.string.invoice_send_email_failed)
                positiveText(R.string.OK)
                onPositive { _, _ ->
                        presenter?.onSendFailureDismissed() }
            }.show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // add options menu
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.invoice_send, menu)
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_invoice_send, container, false)
    }

    /**
     * The presenter is released before the fragment's own teardown.
     */
    override fun onDestroy() {
        presenter?.release()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.send -> {
                // Completing first turns any half-typed address into a chip so getObjects includes
                // it.
                requireView().findViewById<ChipsEmailEditText>(R.id.to_content).performCompletion()
                sendEmail(item)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on each resume, so the presenter may be started more than once per fragment.
        presenter?.start()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)
        // setup onclick listener for embedded view
        // text message
        requireView().findViewById<AddDottedBorderButton>(R.id.enter_text_message)
                .onClick { presenter?.onEnterTextClicked() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * item is null when the send starts from the email picker rather than the menu.
     */
    private fun sendEmail(item: MenuItem? = null) {
        val to = requireView().findViewById<ChipsEmailEditText>(R.id.to_content).getObjects()
        val subject = requireView().findViewById<TextInputEditTextNoAutofill>(R.id.subject_content).text?.toString()
        val textContent = requireView().findViewById<TextInputEditTextNoAutofill>(R.id.enter_text_edit).text?.toString()
        // The chips are copied into an ArrayList because the presenter's signature requires one.
        presenter?.sendEmail(ArrayList(to), subject, textContent, item)
    }

    override fun toggleProgress() {

        // Shows the progress bar and hides the form, or the reverse; this stays consistent only if
        // the two views start in opposite states.
        with(requireView().findViewById<ProgressBar>(R.id.progress)) {
            visibility =
                    if (this.visibility == VISIBLE) {
                        GONE
                    } else {
                        VISIBLE
                    }
        }

        with(requireView().findViewById<LinearLayout>(R.id.ui_container)) {
            visibility =
                    if (this.visibility == VISIBLE) {
                        GONE
                    } else {
                        VISIBLE
                    }
        }
    }

    companion object {
        /**
         * Stores the type under "TYPE", the key that showSubject and showEstimatePreview read.
         */
        fun newInstance(type: SendType) : InvoiceEstimateSendFragment {
            return InvoiceEstimateSendFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("TYPE", type)
                }
            }
        }
    }
}
