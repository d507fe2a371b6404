/*
 * Shows one invoice read-only and acts as the view that an InvoiceDetailPresenter drives. The
 * presenter pushes text, amounts, colours, visibility and child lists into the inflated layout
 * through the setters here. Menu items, the add button, the delete FAB and attachment taps are
 * routed back to the presenter. The presenter arrives through setPresenter or is rebuilt in
 * onResume from an InvoiceDetailsActivity host, and onResume then calls start. Progress dialogs,
 * the short edit lock in the menu and the delayed "converted" snackbar are tracked in fields that
 * live as long as the fragment.
 */
package com.evvivel.andromeda.ui.invoice.detail

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.InputFilter
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.app.ShareCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.content.res.ResourcesCompat
import androidx.preference.PreferenceManager
import app.data.ViewIds
import app.format.CurrencyUtils
import app.format.DateUtils
import app.currency.CurrencyInfo
import com.bumptech.glide.Glide
import com.evvivel.api2.entities.masterlock.Business
import com.evvivel.andromeda.R
import com.evvivel.andromeda.global.EvviVelApplication
import com.evvivel.andromeda.ui.activitylog.ActivityLogActivity
import com.evvivel.andromeda.ui.attachments.common.FullScreenAttachmentActivity
import com.evvivel.andromeda.ui.common.BaseFragment
import com.evvivel.andromeda.ui.common.ToolbarActivity
import com.evvivel.andromeda.ui.common.list.HeaderFooterAdapter
import com.evvivel.andromeda.ui.estimates.lines.LineItemsFragment
import com.evvivel.andromeda.ui.estimates.lines.LineItemsPresenter
import com.evvivel.andromeda.ui.payments.list.PaymentsFragment
import com.evvivel.andromeda.ui.payments.list.PaymentsPresenter
import com.evvivel.andromeda.ui.invoice.edit.InvoiceCreateActivity
import com.evvivel.andromeda.ui.invoice.send.InvoiceEstimateSendActivity
import com.evvivel.andromeda.ui.launch.LaunchActivity
import com.evvivel.andromeda.ui.payment.edit.PaymentCreateActivity
import com.evvivel.andromeda.util.DecimalInputFilter
import com.evvivel.andromeda.util.InvoiceStatusColors
import com.evvivel.andromeda.util.LocaleUtils
import com.evvivel.andromeda.util.NetworkUtils
import com.evvivel.andromeda.util.SnackbarUtils
import com.evvivel.andromeda.util.UiUtils
import com.evvivel.andromeda.util.extensions.onClick
import com.evvivel.andromeda.view.AddDottedBorderButton
import com.evvivel.andromeda.view.CustomFontButton
import com.evvivel.andromeda.view.CustomFontEditText
import com.evvivel.andromeda.view.CustomFontTextView
import com.evvivel.andromeda.view.attachments.AttachmentsLayout
import com.evvivel.core_db.model.AttachmentModel
import com.evvivel.core_db.model.ClientModel
import com.evvivel.core_db.model.InvoiceModel
import com.evvivel.core_db.model.LineModel
import com.evvivel.core_db.model.Payment2
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.textfield.TextInputLayout
import java.io.File
import java.math.BigDecimal
import java.util.Locale

class InvoiceDetailFragment : BaseFragment(), InvoiceDetailView, AttachmentsLayout.OnAttachmentClickListener {
    /**
     * Nullable because it is injected after construction; when still null at onResume it is
     * rebuilt from the host activity, and every call through it is skipped while it stays null.
     */
    private var presenter: InvoiceDetailPresenter? = null
    /**
     * Null when no type was passed. onResume treats 0 as no message, 1 as converted from an
     * estimate, and any other value as converted from a proposal.
     */
    private var parentEstimateType: Int? = null
    /**
     * Holds only the most recently shown progress dialog, so hiding always dismisses that one.
     */
    private var progressDialog: AlertDialog? = null
    /**
     * Set once the converted snackbar has run, so later resumes of the same instance don't post it
     * again.
     */
    private var convertedMessageShown: Boolean = false
    /**
     * Only read when choosing how many decimals the deposit field accepts.
     */
    private var depositAllowed: Boolean = false
    /**
     * While false, the next onPrepareOptionsMenu flips it back to true and locks the edit item for
     * two seconds, so each false value gives one lock.
     */
    private var noEditLock : Boolean = true
    /**
     * Passed into the activity log intent by openActivityLog; null if never set.
     */
    private var prePopulatedMessage: String? = null
    /**
     * Null and -1 both mean that no activity log is pending.
     */
    private var pendingActivityLogId: Int? = -1
    /**
     * Copied into the add_payment menu item in onPrepareOptionsMenu, so changes only show after
     * the menu is invalidated.
     */
    private var addPaymentEnabled = true
    /**
     * Cached in onViewCreated; writes through it are dropped until then because the field is still
     * null.
     */
    private var amountDueInputView: TextView? = null
    private var amountDueHeaderView: TextView? = null

    /**
     * Finds both views inside the top amount-due section rather than the whole layout, so those
     * ids resolve within that section.
     */
    private fun bindAmountDueViews() {
        val section = requireView().findViewById<View>(ViewIds.section_amount_due_top)
        amountDueInputView = section.findViewById(R.id.amount_due_input)
        amountDueHeaderView = section.findViewById(R.id.amount_due_header)
    }

    companion object {

        const val ARG_PARENT_ESTIMATE_TYPE = "ARG_PARENT_ESTIMATE_TYPE"
        const val ARG_NO_EDIT_LOCK = "ARG_NO_EDIT_LOCK"

        /**
         * An empty bundle: onCreate then leaves parentEstimateType null and noEditLock true.
         */
        fun newInstance(): InvoiceDetailFragment {
            val fragment = InvoiceDetailFragment()

            val args = Bundle().apply {
            }

            fragment.arguments = args
            return fragment
        }


        /**
         * An absent or null type leaves the key unset, so onCreate reads the -1 default and stores
         * null.
         */
        fun newInstance(parentEstimateType: Int?): InvoiceDetailFragment {
            val fragment = InvoiceDetailFragment()

            val args = Bundle().apply {
                parentEstimateType?.let {
                    putInt(ARG_PARENT_ESTIMATE_TYPE, it)
                }
            }

            fragment.arguments = args
            return fragment
        }


        fun newInstance(parentEstimateType: Int?, noEditLock: Boolean): InvoiceDetailFragment {
            val fragment = InvoiceDetailFragment()

            val args = Bundle().apply {
                // Stores the negation of the argument: passing true stores false, which makes the
                // first menu preparation lock the edit item for two seconds; passing false stores
                // true and no lock happens.
                putBoolean(ARG_NO_EDIT_LOCK, !noEditLock)
                parentEstimateType?.let {
                    putInt(ARG_PARENT_ESTIMATE_TYPE, it)
                }
            }

            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Arguments are read here, before any view exists, so the values are ready for onResume and
     * the menu.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.also { bundle ->
            parentEstimateType = bundle.getInt(ARG_PARENT_ESTIMATE_TYPE, -1).let {
                when (it) {
                    -1 -> null
                    else -> bundle.getInt(ARG_PARENT_ESTIMATE_TYPE)
                }
            }
            // A missing key defaults to true, meaning no edit lock.
            noEditLock = bundle.getBoolean(ARG_NO_EDIT_LOCK, true)

        }

        // Needed so onCreateOptionsMenu and onPrepareOptionsMenu are called for this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_invoice_details, container, false)
    }

    /**
     * Wires listeners and caches views first, then puts the controls into their read-only state.
     * The presenter's setters fill the values later, from onResume.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupClickListeners()
        // Must run before the presenter calls setStatus or showAmount, which write through the
        // cached amount-due views.
        bindAmountDueViews()
        setupClientPicker()

        // Discount, deposit, invoice number and reference stay disabled, so on this screen they
        // only display values.
        requireView().findViewById<CustomFontButton>(ViewIds.add_discount_button).isEnabled = false
        requireView().findViewById<CustomFontButton>(ViewIds.request_a_deposit_button).isEnabled = false
        requireView().findViewById<CustomFontEditText>(ViewIds.invoice_no_input).isEnabled = false
        requireView().findViewById<CustomFontEditText>(ViewIds.reference_input).isEnabled = false

        // INVISIBLE keeps the button's space in the layout, unlike the GONE used by
        // hideSchedulePayments.
        requireView().findViewById<CustomFontButton>(ViewIds.add_schedule_payment_button).visibility = View.INVISIBLE

        // Resources.getColor with a theme exists only from API 23; older versions use
        // ResourcesCompat without a theme. On API 23+ the colour is skipped if no activity is
        // attached.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity?.let {
                val text_color_secondary = getResources().getColor(R.color.textColorSecondary, it.theme)
                requireView().findViewById<CustomFontButton>(ViewIds.add_discount_button).setTextColor(text_color_secondary)
                requireView().findViewById<CustomFontButton>(ViewIds.request_a_deposit_button).setTextColor(text_color_secondary)
            }
        } else {
            val text_color_secondary = ResourcesCompat.getColor(getResources(), R.color.textColorSecondary, null)
            requireView().findViewById<CustomFontButton>(ViewIds.add_discount_button).setTextColor(text_color_secondary)
            requireView().findViewById<CustomFontButton>(ViewIds.request_a_deposit_button).setTextColor(text_color_secondary)
        }

        val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(activity)

        // Two decimals are allowed unless the default currency has no minor unit or depositAllowed
        // is set; in those cases only whole numbers are accepted.
        val depositAllowedDecimal: Int =
                if (!CurrencyUtils.isDefaultCurrencyZeroDecimal(sharedPrefs) && !depositAllowed) 2 else 0
        requireView().findViewById<CustomFontTextView>(ViewIds.request_a_deposit).filters = arrayOf(DecimalInputFilter(depositAllowedDecimal))
    }

    /**
     * Collapses the schedule button, both row columns and the title, so nothing of the section
     * takes space.
     */
    private fun hideSchedulePayments() {
        requireView().findViewById<CustomFontButton>(ViewIds.add_schedule_payment_button).visibility = View.GONE
        requireView().findViewById<LinearLayout>(ViewIds.schedule_names_container).visibility = View.GONE
        requireView().findViewById<LinearLayout>(ViewIds.schedule_values_container).visibility = View.GONE
        requireView().findViewById<CustomFontTextView>(ViewIds.payment_schedule_title).visibility = View.GONE
    }

    /**
     * Showing creates a new indeterminate, non-cancelable dialog and keeps its reference. Hiding
     * dismisses whichever dialog was stored last and does nothing if none was ever shown.
     */
    private fun toggleProgress(title: String?, msg: String?, show: Boolean) {
        if (show) {
            progressDialog = ProgressDialog.show(context, title,
                    msg, true, false)
            return
        }

        progressDialog?.run {
            dismiss()
        }
    }

    /**
     * The FAB asks the presenter for delete confirmation. The add button opens the payment sheet
     * only while it is enabled.
     */
    private fun setupClickListeners() {
        requireView().findViewById<FloatingActionButton>(ViewIds.fab).onClick {
            presenter?.showDeleteConfirmation()
        }

        requireView().findViewById<ImageView>(ViewIds.btn_add).onClick {
            if(requireView().findViewById<ImageView>(ViewIds.btn_add).isEnabled) {
                // While a sync runs, the payment sheet is not opened and a wait message is shown
                // instead.
                if(!EvviVelApplication.isSyncing) {
                    presenter?.showPaymentSheet()
                } else {
                    showMessage(R.string.wait_for_sync_complete_message)
                }
            }
        }
    }

    private fun setupClientPicker() {
        // Passes false to the picker's icon and margin update; no click handler is set here.
        requireView().findViewById<AddDottedBorderButton>(ViewIds.client_picker).updateIconAndMargins(false)
    }

    /**
     * True only when the constructor arguments carried an estimate type other than -1.
     */
    fun hasParentEstimate(): Boolean = parentEstimateType != null

    fun setPrePopulatedMessage(prePopulatedMessage: String) {
        this.prePopulatedMessage = prePopulatedMessage
    }

    /**
     * The value is a string resource id. Calls made before the fragment is attached are ignored.
     */
    override fun setAcceptCreditCards(value: Int) {
        if (isAdded) {
            requireView().findViewById<CustomFontTextView>(ViewIds.setting_accept_credit_cards_value).setText(value)
        }
    }

    /**
     * The link and PDF variants share toggleProgress, so only one stored dialog is dismissed when
     * loading ends.
     */
    override fun toggleLinkProgress(loading: Boolean) {
        toggleProgress(null, getString(R.string.invoice_details_preparing_link_progress_msg), loading)
    }

    override fun togglePdfProgress(loading: Boolean) {
        toggleProgress(getString(R.string.invoice_details_preparing_pdf_progress_title), getString(R.string.invoice_details_preparing_pdf_progress_msg), loading)
    }

    /**
     * Consumed and reset to -1 by the next onResume, so each id opens the log at most once.
     */
    fun setPendingActivityLogId(activityId: Int?) {
        pendingActivityLogId = activityId
    }

    /**
     * Labels are read from resources built for the given locale, so they follow that locale rather
     * than the device language. Nothing happens when the fragment has no context or activity.
     */
    override fun setLocale(locale: Locale) {
        context ?: return
        val activity = activity ?: return
        val localizedContext = LocaleUtils.createLocalizedResources(activity, locale)

        // Update all UI text elements with localized strings
        requireView().findViewById<CustomFontTextView>(ViewIds.billed_to_header).setText(localizedContext.getString(R.string.invoice_billed_to))
        requireView().findViewById<CustomFontTextView>(ViewIds.item_no_header).setText(localizedContext.getString(R.string.invoice_invoice_no))
        requireView().findViewById<CustomFontTextView>(ViewIds.date_of_issue_header).setText(localizedContext.getString(R.string.invoice_date_of_issue))
        requireView().findViewById<CustomFontTextView>(ViewIds.due_date_header).setText(localizedContext.getString(R.string.invoice_create_due_date))
        requireView().findViewById<CustomFontTextView>(ViewIds.reference_header).setText(localizedContext.getString(R.string.invoice_create_reference))
        requireView().findViewById<CustomFontTextView>(ViewIds.description_header).setText(localizedContext.getString(R.string.invoice_description))
        requireView().findViewById<CustomFontTextView>(ViewIds.line_total_header).setText(localizedContext.getString(R.string.invoice_line_total))
        requireView().findViewById<CustomFontTextView>(ViewIds.invoice_subtotal).setText(localizedContext.getString(R.string.invoice_subtotal))
        requireView().findViewById<CustomFontTextView>(ViewIds.invoice_tax).setText(localizedContext.getString(R.string.invoice_tax))
        requireView().findViewById<CustomFontTextView>(ViewIds.total_header).setText(localizedContext.getString(R.string.invoice_total))
        requireView().findViewById<CustomFontTextView>(ViewIds.amount_paid_header).setText(localizedContext.getString(R.string.invoice_amount_paid))
        requireView().findViewById<CustomFontTextView>(ViewIds.payment_schedule_title).setText(localizedContext.getString(R.string.invoice_payment_schedules))
        requireView().findViewById<TextInputLayout>(ViewIds.notes_header).hint = localizedContext.getString(R.string.invoice_notes)
        requireView().findViewById<TextInputLayout>(ViewIds.terms_header).hint = localizedContext.getString(R.string.invoice_terms)
    }

    /**
     * Looks up the button through the activity's view hierarchy. It then stores the flag and
     * invalidates the menu, so onPrepareOptionsMenu applies the same state to the add_payment
     * item.
     */
    override fun setAddEnabled(enabled: Boolean) {
        activity?.apply {
            findViewById<ImageView>(ViewIds.btn_add).setImageDrawable(ContextCompat.getDrawable(this, if(enabled) R.drawable.green_circle_with_plus else R.drawable.gray_with_plus))
            findViewById<ImageView>(ViewIds.btn_add).isEnabled = enabled
            addPaymentEnabled = enabled
            invalidateOptionsMenu()
        }
    }

    override fun setInvoiceNumber(invoiceNo: String?) {
        requireView().findViewById<CustomFontEditText>(ViewIds.invoice_no_input).setText(invoiceNo)
    }

    /**
     * Writes into the notes input.
     */
    override fun setEmailAddress(notes: String?) {
        requireView().findViewById<AppCompatEditText>(ViewIds.notes_input).setText(notes)
    }

    /**
     * Writes into the terms input.
     */
    override fun setTerms2(terms: String?) {
        requireView().findViewById<AppCompatEditText>(ViewIds.terms_input).setText(terms)
    }

    /**
     * Writes the given string into the date-of-issue field.
     */
    override fun setAmountText(date: String?) {
        requireView().findViewById<CustomFontTextView>(ViewIds.date_of_issue_input).setText(date)
    }

    override fun setDueDateText(due: String?) {
        requireView().findViewById<CustomFontTextView>(ViewIds.due_date_input).setText(due)
    }

    /**
     * Writes the amount due into both the large and the small amount-due views; the large one is
     * skipped until bindAmountDueViews has run.
     */
    override fun setStatus(amountDue: String) {
        amountDueInputView?.text = amountDue
        requireView().findViewById<CustomFontTextView>(ViewIds.amount_due_input_small).text = amountDue
    }

    /**
     * Writes into the subtotal view.
     */
    override fun setDate(subtotal: String) {
        requireView().findViewById<CustomFontTextView>(ViewIds.subtotal).setText(subtotal)
    }

    override fun setTax(tax: String) {
        requireView().findViewById<CustomFontTextView>(ViewIds.tax).setText(tax)
    }

    /**
     * Writes into the total view.
     */
    override fun setTerms(total: String) {
        requireView().findViewById<CustomFontTextView>(ViewIds.total).setText(total)
    }

    override fun setAmountPaid(amountPaid: String) {
        requireView().findViewById<CustomFontTextView>(ViewIds.amount_paid).setText(amountPaid)
    }

    /**
     * The dialog can't be cancelled by touching outside it. Only the agree button reaches the
     * presenter, with true; disagree just closes the dialog.
     */
    override fun showShareableLinkDialog() {
        AlertDialog.Builder(context)
                .setCancelable(false)
                .setMessage(R.string.invoice_details_create_shareable_link_message)
                .setPositiveButton(R.string.agree) { _, _ ->
                    presenter?.setDeleteEnabled(true)
                }
                .setNegativeButton(R.string.disagree, null)
                .create()
                .show()
    }

    /**
     * Invalidating the menu makes the new value take effect on the next onPrepareOptionsMenu.
     */
    fun setNoEditLock(check: Boolean) {
        noEditLock = check
        activity?.invalidateOptionsMenu()
    }

    /**
     * Uses no title and no message, and shares the single stored dialog reference with the link
     * and PDF progress.
     */
    override fun showProgress(loading: Boolean) {
        toggleProgress(null, null, loading)
    }

    override fun setPresenter(presenter: InvoiceDetailPresenter) {
        this.presenter = presenter
    }

    /**
     * Without a network connection, only an error snackbar appears. Otherwise a confirm dialog
     * calls presenter.onDelete on the positive button.
     */
    fun confirmDelete() {
        if(!NetworkUtils.isNetworkAvailable(EvviVelApplication.instance)) {
            showMessage(R.string.error_action_failed_no_network)
            return
        }
        UiUtils.showDialog(context, R.string.invoice_delete_confirm_message, R.string.action_delete, R.string.action_cancel, {
            presenter?.onDelete()
        }, null)
    }

    /**
     * Returns without sharing when the activity or business is missing. It also does nothing
     * unless the client has an email address. The PDF is exposed as a content URI, so the
     * authority here must match a FileProvider declared in the manifest.
     */
    override fun sharePdf(pdf: File, invoice: InvoiceModel, activeBusiness: Business?, client: ClientModel?) {
        if (activity == null || activeBusiness == null) return

        val uri = FileProvider.getUriForFile(requireActivity(), "com.evvivel.andromeda.fileprovider", pdf)
        val email: String? = client?.email
        if (uri != null && email != null) {
            val subject = getString(R.string.invoice_details_placeholder_share_pdf_subject, activeBusiness.name, invoice.number)
            // Arguments are business name, invoice number, currency symbol, the amount as a
            // Double, currency code and formatted due date, in the order the placeholders of the
            // string resource expect.
            val msg = getString(R.string.invoice_details_placeholder_share_pdf_msg, activeBusiness.name, invoice.number, CurrencyInfo.getCurrencySymbol(invoice.currencyCode), invoice.amount.toDouble(), invoice.currencyCode, DateUtils.formatDate(invoice.dueDate))
            // Inside apply, this is the client's email string, which becomes the recipient.
            client?.email?.apply {
            ShareCompat.IntentBuilder.from(requireActivity())
                    .addStream(uri)
                    .setType(requireActivity().contentResolver.getType(uri))
                    .setSubject(subject)
                    .setText(msg)
                    .addEmailTo(this)
                    .setChooserTitle(R.string.choose_app)
                    .startChooser()
            }
        }
    }

    /**
     * Shares only the link text as plain text; the invoice argument isn't used.
     */
    override fun shareInvoiceLink(invoice: InvoiceModel, link: String) {
        activity?.run {
            ShareCompat.IntentBuilder.from(requireActivity())
                    .setType("text/plain")
                    .setText(link)
                    .startChooser()
        }
    }

    @SuppressLint("RestrictedApi")
    override fun setFabVisible(show: Boolean) {
        // The menu is invalidated before the FAB visibility changes, and both are skipped when no
        // activity is attached.
        activity?.run {
            invalidateOptionsMenu()
            requireView().findViewById<FloatingActionButton>(ViewIds.fab).visibility = if (show) View.VISIBLE else View.GONE
        }
    }

    /**
     * Opens the editor for the given invoice id only while the fragment is attached.
     */
    override fun openInvoiceCreate(invoiceId: Int) {
        if (isAdded) {
            InvoiceCreateActivity.startEdit(requireActivity(), invoiceId)

        }
    }

    override fun openEstimateSend(estimateId: Int) {
        activity?.run {
            InvoiceEstimateSendActivity.startInvoiceSend(this, estimateId)
        }
    }

    /**
     * Request code 0. The intent carries the prepopulated message and the simple class name of
     * InvoiceModel as the entity type.
     */
    override fun openActivityLog(estimateId: Int) {
        if (context != null) {
            startActivityForResult(ActivityLogActivity.createIntent(requireContext(), estimateId, prePopulatedMessage, InvoiceModel::class.java.simpleName), 0)
        }
    }

    /**
     * Shown as a snackbar on the host activity, and only while attached.
     */
    override fun showMessage(@StringRes resourceId: Int) {
        if (isAdded) {
            activity?.run {
                SnackbarUtils.showStringResource(this, resourceId)
            }
        }
    }

    override fun navigateBack() {
        activity?.onBackPressed()
    }

    /**
     * The parameter holds a colour string. Null or empty text falls back to the default invoice
     * colour, applied only when an activity is attached. Other text goes to Color.parseColor,
     * which throws IllegalArgumentException on text it can't parse.
     */
    override fun setCurrencyCode(colorHex: String?) {
        if (colorHex == null || TextUtils.isEmpty(colorHex)) {
            activity?.run {
                applyTextColor(ContextCompat.getColor(this, R.color.default_invoice_text_color))
            }
        } else {
            applyTextColor(Color.parseColor(colorHex))
        }
    }

    @SuppressLint("RestrictedApi")
    fun applyTextColor(@ColorInt color: Int) {
        amountDueHeaderView?.setTextColor(color)
        requireView().findViewById<CustomFontTextView>(ViewIds.billed_to_header).setTextColor(color)
        requireView().findViewById<CustomFontTextView>(ViewIds.item_no_header).setTextColor(color)
        requireView().findViewById<CustomFontTextView>(ViewIds.date_of_issue_header).setTextColor(color)
        requireView().findViewById<CustomFontTextView>(ViewIds.reference_header).setTextColor(color)
        requireView().findViewById<CustomFontTextView>(ViewIds.line_total_header).setTextColor(color)
        requireView().findViewById<CustomFontTextView>(ViewIds.description_header).setTextColor(color)
        requireView().findViewById<CustomFontTextView>(ViewIds.due_date_header).setTextColor(color)
        requireView().findViewById<CustomFontTextView>(ViewIds.amount_due_header_small).setTextColor(color)

        requireView().findViewById<View>(ViewIds.item_client_due_separator).setBackgroundColor(color)

        val colorState = ColorStateList.valueOf(color)
        requireView().findViewById<AppCompatEditText>(ViewIds.notes_input).supportBackgroundTintList = colorState
        UiUtils.setTextInputColors(requireView().findViewById<TextInputLayout>(ViewIds.notes_header), color, color)

        requireView().findViewById<AppCompatEditText>(ViewIds.terms_input).supportBackgroundTintList = colorState
        UiUtils.setTextInputColors(requireView().findViewById<TextInputLayout>(ViewIds.terms_header), color, color)
    }

    override fun setToolbarTitle(title: String) {
        // Only hosts that are ToolbarActivity have a toolbar title to set; other hosts are left
        // unchanged.
        if (activity is ToolbarActivity<*>) {
            activity?.run {
                (this as ToolbarActivity<*>).setToolbarTitle(title)
            }
        }
    }

    override fun setReference(refName: String?) {
        requireView().findViewById<CustomFontEditText>(ViewIds.reference_input).setText(refName)
    }

    /**
     * Sets the picker's primary line, which shows the client name.
     */
    override fun setNotes(clientName: String) {
        requireView().findViewById<AddDottedBorderButton>(ViewIds.client_picker).setPrimaryText(clientName)
    }

    override fun setCompanyName(companyName: String) {
        requireView().findViewById<AddDottedBorderButton>(ViewIds.client_picker).setSecondaryText(companyName)
    }

    /**
     * The five values are split across three lines of the picker: street, city with state, and
     * country with zip code.
     */
    override fun showInvoiceSummary(street: String, city: String, state: String, zipCode: String, country: String) {
        requireView().findViewById<AddDottedBorderButton>(ViewIds.client_picker).setAddress(street)
        requireView().findViewById<AddDottedBorderButton>(ViewIds.client_picker).setCityState(city, state)
        requireView().findViewById<AddDottedBorderButton>(ViewIds.client_picker).setCountryZipCode(country, zipCode)
    }

    /**
     * The logo is shown only when emptyLogo is false and a URL exists. Glide loads with the
     * application context, so the request isn't bound to this fragment's lifecycle. Visibility
     * becomes VISIBLE even if no activity is attached to start the load.
     */
    override fun setFieldValue(logoUrl: String?, emptyLogo: Boolean) {
        if (!emptyLogo && logoUrl != null) {
            if (activity != null) {
                Glide.with(requireActivity().applicationContext)
                        .load(logoUrl)
                        .into(requireView().findViewById<ImageView>(ViewIds.logo_image))
            }
            requireView().findViewById<ImageView>(ViewIds.logo_image).visibility = View.VISIBLE
        }
        else {
            requireView().findViewById<ImageView>(ViewIds.logo_image).visibility = View.GONE
        }
    }

    override fun setClientSummary(primaryText: String?, secondaryText: String?) {
        // Null parts become empty strings before they reach the picker.
        requireView().findViewById<AddDottedBorderButton>(ViewIds.client_picker).setTaxInfo(primaryText ?: "", secondaryText ?: "")
    }

    /**
     * A positive discount gives its toString, the percent symbol and the localized discount word;
     * for example 10 gives "10", the symbol, then the word. Zero or negative shows the word alone.
     * The percent symbol comes from the fragment's own resources, not the localized ones.
     */
    override fun showTotal(discount: BigDecimal, locale: Locale) {
        if (activity == null) { return }
        val localizedContext = LocaleUtils.createLocalizedResources(requireActivity(), locale)
        if (discount > BigDecimal.ZERO) {
            requireView().findViewById<CustomFontButton>(ViewIds.add_discount_button).text = String.format("%s%s %s", discount.toString(), resources.getText(R.string.percent_symbol), localizedContext.getText(R.string.discount))
        }
        else {
            requireView().findViewById<CustomFontButton>(ViewIds.add_discount_button).text = localizedContext.getText(R.string.discount)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun showBalance(depositRequested: BigDecimal?, depositAmount: BigDecimal, locale: Locale) {
        if (activity == null) { return }
        val localizedContext = LocaleUtils.createLocalizedResources(requireActivity(), locale)
        // The raw amount is written with BigDecimal.toString, before the button label is chosen.
        requireView().findViewById<CustomFontTextView>(ViewIds.request_a_deposit).text = depositAmount.toString()

        // compareTo is used so that 0 and 0.00 both count as zero. stripTrailingZeros then
        // toPlainString turns 10.50 into "10.5" and 20.00 into "20".
        if (depositRequested != null && depositRequested.compareTo(BigDecimal.ZERO) != 0) {
            requireView().findViewById<CustomFontButton>(ViewIds.request_a_deposit_button).text = String.format("%s%s %s", depositRequested.stripTrailingZeros().toPlainString(), resources.getText(R.string.percent_symbol), localizedContext.getText(R.string.request_a_deposit_deposit_requested))
        }
        else {
            requireView().findViewById<CustomFontButton>(ViewIds.request_a_deposit_button).text = localizedContext.getText(R.string.request_a_deposit_deposit_requested)
        }
    }

    override fun setAttachmentsVisible(show: Boolean) {
        requireView().findViewById<LinearLayout>(ViewIds.attachments_block).visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun setAttachments(attachments: List<AttachmentModel>) {
        requireView().findViewById<AttachmentsLayout>(ViewIds.attachments_layout).setAttachments(attachments)
    }

    /**
     * Builds a new line-items fragment each time and creates its presenter with the items; the
     * presenter isn't kept here. The transaction uses commitNow, so the child fragment is in place
     * when the method returns.
     */
    override fun showLines(items: List<LineModel>?) {
        if (isAdded) {
            val newFragment = LineItemsFragment.newInstance()
            LineItemsPresenter(newFragment, items)

            // A ScrollView holds one child: the previous panel's view goes before the new one is added.
            requireView().findViewById<ScrollView>(ViewIds.line_list).removeAllViews()
            val transaction = childFragmentManager.beginTransaction()
            transaction.replace(requireView().findViewById<ScrollView>(ViewIds.line_list).id, newFragment).commitNow()
        }
    }

    /**
     * Follows the same replace steps as showLines, with the payments list and a PaymentsFragment.
     */
    override fun setPayments(payments: List<Payment2>) {
        if (isAdded) {
            val newFragment = PaymentsFragment.newInstance(true)
            PaymentsPresenter(newFragment, payments)

            requireView().findViewById<ScrollView>(ViewIds.payment_list).removeAllViews()
            val transaction = childFragmentManager.beginTransaction()
            transaction.replace(requireView().findViewById<ScrollView>(ViewIds.payment_list).id, newFragment).commitNow()

            // Attached after commitNow, on the fragment that has just been added. A tapped payment
            // reaches the presenter only while this fragment is attached.
            newFragment.itemClickListener = object: HeaderFooterAdapter.ItemClickListener<Payment2> {
                override fun onItemClick(payment: Payment2) {
                    if (isAdded) {
                        presenter?.openPaymentDetail(payment)
                    }
                }
            }
        }
    }

    /**
     * The invoice number is inserted into the header format string.
     */
    override fun setPaymentHeaderTitle(invoiceNo: String) {
        requireView().findViewById<CustomFontTextView>(ViewIds.payment_header_title).text = getString(R.string.invoice_payment_header, invoiceNo)
    }

    override fun showPaymentsEmptyState() {
        requireView().findViewById<CustomFontTextView>(ViewIds.payment_list_empty_state).visibility = View.VISIBLE
    }

    override fun hidePaymentsEmptyState() {
        requireView().findViewById<CustomFontTextView>(ViewIds.payment_list_empty_state).visibility = View.GONE
    }

    override fun setClientPickerClickable(clickable: Boolean) {
        requireView().findViewById<AddDottedBorderButton>(ViewIds.client_picker).isClickable = false
    }

    /**
     * Uses nullable view lookups, so it does nothing once the view is gone. Colours are applied
     * only when a context exists, and the FAB is shown and tinted with the status colour and its
     * light variant.
     */
    override fun setStatus(invoice: InvoiceModel, status: String) {
        view?.findViewById<CustomFontTextView>(ViewIds.status_value)?.visibility = View.VISIBLE
        view?.findViewById<CustomFontTextView>(ViewIds.status_value)?.text = status

        if (context != null) {
            val statusColor = ContextCompat.getColor(requireContext(), InvoiceStatusColors.getStatusColor(invoice.v3Status))
            val lightStatusColor = ContextCompat.getColor(requireContext(), InvoiceStatusColors.getLightStatusColor(invoice.v3Status))
            view?.findViewById<CustomFontTextView>(ViewIds.status_value)?.setTextColor(statusColor)
            view?.findViewById<CustomFontTextView>(ViewIds.status_value)?.setBackgroundColor(lightStatusColor)
            view?.findViewById<FloatingActionButton>(ViewIds.fab)?.visibility = View.VISIBLE
            view?.findViewById<FloatingActionButton>(ViewIds.fab)?.backgroundTintList = ColorStateList.valueOf(statusColor)
            view?.findViewById<FloatingActionButton>(ViewIds.fab)?.rippleColor = lightStatusColor
        }
    }

    /**
     * The deposit button and the amount view are always shown or hidden together.
     */
    override fun setDepositVisible(visible: Boolean) {
        if (visible) {
            requireView().findViewById<CustomFontButton>(ViewIds.request_a_deposit_button).visibility = View.VISIBLE
            requireView().findViewById<CustomFontTextView>(ViewIds.request_a_deposit).visibility = View.VISIBLE
        }
        else {
            requireView().findViewById<CustomFontButton>(ViewIds.request_a_deposit_button).visibility = View.GONE
            requireView().findViewById<CustomFontTextView>(ViewIds.request_a_deposit).visibility = View.GONE
        }
    }

    /**
     * Hides the same two deposit views as setDepositVisible(false).
     */
    override fun showEmptyState() {
        requireView().findViewById<CustomFontButton>(ViewIds.request_a_deposit_button).visibility = View.GONE
        requireView().findViewById<CustomFontTextView>(ViewIds.request_a_deposit).visibility = View.GONE
    }

    /**
     * The discount button and its value view are always shown or hidden together.
     */
    override fun setDiscountVisible(visible: Boolean) {
        if (visible) {
            requireView().findViewById<CustomFontButton>(ViewIds.add_discount_button).visibility = View.VISIBLE
            requireView().findViewById<CustomFontTextView>(ViewIds.discount).visibility = View.VISIBLE
        }
        else {
            requireView().findViewById<CustomFontButton>(ViewIds.add_discount_button).visibility = View.GONE
            requireView().findViewById<CustomFontTextView>(ViewIds.discount).visibility = View.GONE
        }
    }

    override fun setDiscount(discount: String) {
        requireView().findViewById<CustomFontTextView>(ViewIds.discount).setText(discount)
    }

    /**
     * Writes into the request_a_deposit view, the same view showBalance fills.
     */
    override fun setPoNumber(depositAmount: String) {
        requireView().findViewById<CustomFontTextView>(ViewIds.request_a_deposit).setText(depositAmount)
    }

    /**
     * A true hide collapses the whole schedule section. Otherwise the section is shown and both
     * columns are emptied, so addScheduleRow calls must come after this to build fresh rows.
     */
    override fun setPaymentOptionsVisible(hide: Boolean, readOnly: Boolean) {
        if (hide) {
            hideSchedulePayments()
            return
        }

        requireView().findViewById<CustomFontButton>(ViewIds.add_schedule_payment_button).visibility = View.INVISIBLE
        requireView().findViewById<LinearLayout>(ViewIds.schedule_names_container).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(ViewIds.schedule_values_container).visibility = View.VISIBLE
        requireView().findViewById<CustomFontTextView>(ViewIds.payment_schedule_title).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(ViewIds.schedule_names_container).removeAllViewsInLayout()
        requireView().findViewById<LinearLayout>(ViewIds.schedule_values_container).removeAllViewsInLayout()
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)

        // Runs once per false value: the flag is reset first, the edit item is disabled with its
        // icon at alpha 55 of 255, and a main-thread post restores it after 2000 ms.
        if(!noEditLock) {
            noEditLock = true
            val editMenuItem = menu.findItem(R.id.edit)
            editMenuItem.isEnabled = false
            val drawable = editMenuItem.icon
            drawable.alpha = 55
            Handler(Looper.getMainLooper()).postDelayed({
                editMenuItem.isEnabled = true
                val drawable = editMenuItem.icon
                drawable.alpha = 255

            }, 2000)
        }
        // Reflects the last value stored by setAddEnabled.
        val addPaymentItem = menu.findItem(R.id.add_payment)
        addPaymentItem.isEnabled = addPaymentEnabled
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.invoice_detail, menu)
    }

    /**
     * Each handled item returns true, and unknown ids go to the superclass. The edit item calls
     * presenter.onDownload, the share_pdf item calls presenter.onEdit, and share_link calls
     * setDeleteEnabled(false).
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.email_send -> {
                presenter?.onSend()
                return true
            }
            R.id.share_link -> {
                presenter?.setDeleteEnabled(false)
                true
            }
            R.id.edit -> {
                presenter?.onDownload()
                true
            }
            R.id.share_pdf -> {
                presenter?.onEdit()
                true
            }
            // Goes through confirmDelete, so the network check and the dialog run before the
            // presenter is called.
            R.id.delete -> {
                confirmDelete()
                true
            }

            R.id.add_payment -> {
                presenter?.showPaymentSheet()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }



    /**
     * With a currency code, the header comes from the format string with the code inserted;
     * without one, it is the no-currency string. Both the large and the small headers receive the
     * same text.
     */
    override fun showAmount(currencyCode: String?, locale: Locale) {
        if (activity == null) { return }
        val localizedContext = LocaleUtils.createLocalizedResources(requireActivity(), locale)
        val amountDueHeaderInvoice =  if (currencyCode != null)  {
            val str = localizedContext.getString(R.string.invoice_amount_due_format)
            String.format(str, currencyCode)
        }
        else {
            localizedContext.getString(R.string.invoice_amount_due_no_currency)
        }

        amountDueHeaderView?.text = amountDueHeaderInvoice
        requireView().findViewById<CustomFontTextView>(ViewIds.amount_due_header_small).setText(amountDueHeaderInvoice)
    }

    /**
     * Adds one label to the names column and one amount to the values column. Rows line up only
     * because each call appends exactly one view to each column. The label format receives paid,
     * unpaid and due date, in that order.
     */
    override fun addScheduleRow(amount: String, dueDate: String, paid: Int, unpaid: Int, locale: Locale) {
        if (activity == null) { return }
        val localizedContext = LocaleUtils.createLocalizedResources(requireActivity(), locale)
        val nameView = TextView(activity)
        val valueView = TextView(activity)
        val str = localizedContext.getString(R.string.invoice_schedule_format)

        nameView.setSingleLine()
        nameView.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
        nameView.text = String.format(str, paid.toString(), unpaid.toString(), dueDate)
        nameView.setTextColor(ResourcesCompat.getColor(resources, R.color.textColorSecondary, null))

        valueView.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
        valueView.setTextColor(ResourcesCompat.getColor(resources, R.color.textColorPrimary, null))
        valueView.text = amount

        requireView().findViewById<LinearLayout>(ViewIds.schedule_names_container).addView(nameView)
        requireView().findViewById<LinearLayout>(ViewIds.schedule_values_container).addView(valueView)
    }

    /**
     * recordId is asserted non-null with !!, so a null id throws NullPointerException.
     */
    override fun openPaymentCreate(invoice: InvoiceModel) {
        activity?.run {
            PaymentCreateActivity.launchForInvoice(this, invoice.recordId!!)
        }
    }

    override fun openPayment(id: Int, invoiceId: Int) {
        activity?.run {
            PaymentCreateActivity.launchEdit(this, invoiceId, id)
        }
    }

    /**
     * Nothing below the presenter check runs for a LaunchActivity host, or for any host that is
     * finished here.
     */
    override fun onResume() {
        super.onResume()

        // Restore presenter if necessary
        if (presenter == null) {
            // InvoiceDetailsActivity rebuilds the presenter for this fragment, and execution
            // continues to start it.
            if (activity is InvoiceDetailsActivity) {
                val nonNullActivity = activity

                setPresenter((nonNullActivity as InvoiceDetailsActivity).createPresenter(this))
            }
            else if (activity is LaunchActivity) {
                (activity as LaunchActivity).resetSelection()
                return
            }
            else {
                activity?.finish()
                return
            }
        }
        // Only a non-null id other than -1 opens the log.
        if(pendingActivityLogId != null && pendingActivityLogId != -1) {
            // Reset right after opening so the next resume doesn't open the log again.
            openActivityLog(pendingActivityLogId!!)
            pendingActivityLogId = -1
        }
        // Registered on every resume, before the presenter starts.
        requireView().findViewById<AttachmentsLayout>(ViewIds.attachments_layout).setOnAttachmentClickListener(this)

        // start is called on every resume, so the presenter refills the view each time the screen
        // returns.
        presenter?.start()
        // Runs 1000 ms after resume, and only for a non-zero type whose message hasn't yet been
        // shown.
        if(parentEstimateType != null && parentEstimateType != 0 && !convertedMessageShown){
            Handler().postDelayed({
            showMessage(if (parentEstimateType == 1) R.string.invoice_successfully_converted_from_estimate else R.string.invoice_successfully_converted_from_proposal)
            convertedMessageShown = true
            }, 1000)
        }
    }

    /**
     * The presenter is refreshed and any stored progress dialog is dismissed before the superclass
     * tears the fragment down.
     */
    override fun onDestroy() {
        presenter?.refresh()
        showProgress(false)
        super.onDestroy()
    }

    /**
     * The line list, subtotal, tax and total always share one visibility.
     */
    override fun setItemsAndTotalsVisible(visible: Boolean) {
        val visibility = if (visible) View.VISIBLE else View.GONE
        requireView().findViewById<ScrollView>(ViewIds.line_list).visibility = visibility
        requireView().findViewById<CustomFontTextView>(ViewIds.subtotal).visibility = visibility
        requireView().findViewById<CustomFontTextView>(ViewIds.tax).visibility = visibility
        requireView().findViewById<CustomFontTextView>(ViewIds.total).visibility = visibility
    }

    /**
     * Covers the screen with the host's white overlay while an action leaves it or changes it.
     */
    override fun setOverlayVisible(visible: Boolean) {
        (activity as? ToolbarActivity<*>)?.whiteOverlay?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * The reference header and its input always share one visibility.
     */
    override fun setReferenceVisible(visible: Boolean) {
        requireView().findViewById<CustomFontTextView>(ViewIds.reference_header).visibility = if (visible) View.VISIBLE else View.GONE
        requireView().findViewById<CustomFontEditText>(ViewIds.reference_input).visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Passes only the position; the presenter picks the attachment and calls back openAttachment.
     */
    override fun onAttachmentClick(position: Int) {
        presenter?.onItemSelected(position)
    }

    override fun openAttachment(mediaType: String, imagePath: String) {
        // Request code 0, started from this fragment, so any result comes back to this fragment.
        this.startActivityForResult(FullScreenAttachmentActivity.createIntent(requireActivity(), mediaType, imagePath), 0)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
