/*
 * This fragment is the screen half of an invoice editor. It passes user input (text edits, taps,
 * dialog choices, menu actions) to an InvoiceEditPresenter, and the presenter sends display values
 * back through the InvoiceEditView methods. The presenter arrives through setPresenter, and every
 * call to it goes through presenter?., so input is dropped until then. Many view methods open
 * another screen with startActivityForResult, and onActivityResult routes each request code back
 * to the presenter. Shared state links the calls: saveEnabled gates the Save menu item,
 * depositDialog holds whichever discount or deposit dialog is open, and the texts cached by
 * showTotal and showBalance prefill those dialogs.
 */
package com.evvivel.andromeda.ui.invoice.edit

import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.preference.PreferenceManager
import app.abilities.SessionManager
import app.di.DependencyProvider
import app.format.BigDecimalUtils
import app.format.CurrencyUtils
import app.format.StringUtils
import com.afollestad.materialdialogs.MaterialDialog
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.evvivel.andromeda.R
import com.evvivel.andromeda.global.EvviVelApplication
import com.evvivel.andromeda.ui.attachments.common.FullScreenAttachmentActivity
import com.evvivel.andromeda.ui.client.edit.ClientCreateActivity
import com.evvivel.andromeda.ui.client.list.ClientListPickerActivity
import com.evvivel.andromeda.ui.common.BaseFragment
import com.evvivel.andromeda.ui.common.ToolbarActivity
import com.evvivel.andromeda.ui.common.list.HeaderFooterAdapter
import com.evvivel.andromeda.ui.invoice.setting.currencyandlanguage.CurrencyAndLanguageActivity
import com.evvivel.andromeda.ui.invoice.setting.latefee.LateFeeActivity
import com.evvivel.andromeda.ui.invoice.setting.payment.PaymentSelectionActivity
import com.evvivel.andromeda.ui.invoice.setting.reminders.PaymentRemindersActivity
import com.evvivel.andromeda.ui.item.list.ItemListActivity
import com.evvivel.andromeda.ui.launch.LaunchActivity
import com.evvivel.andromeda.ui.line.edit.LineEditActivity
import com.evvivel.andromeda.ui.estimates.lines.LineItemsFragment
import com.evvivel.andromeda.ui.estimates.lines.LineItemsPresenter
import com.evvivel.andromeda.ui.logopicker.LogoPickerActivity
import com.evvivel.andromeda.ui.payment.onboarding.PaymentGatewayOnboardingActivity
import com.evvivel.andromeda.ui.payment.schedule.PaymentScheduleActivity
import com.evvivel.andromeda.util.AppUtils
import com.evvivel.andromeda.util.DecimalInputFilter
import com.evvivel.andromeda.util.LocaleUtils
import com.evvivel.andromeda.util.NetworkUtils
import com.evvivel.andromeda.util.NumberInputTextWatcher
import com.evvivel.andromeda.util.RatingPromptHelper
import com.evvivel.andromeda.util.SnackbarUtils
import com.evvivel.andromeda.util.UiUtils
import com.evvivel.andromeda.util.extensions.afterTextChanged
import com.evvivel.andromeda.util.extensions.onClick
import com.evvivel.andromeda.view.CustomFontButton
import com.evvivel.andromeda.view.TextInputEditTextNoAutofill
import com.evvivel.andromeda.view.attachments.AttachmentsLayout
import com.evvivel.andromeda.view.dialog.DepositDialogBuilder
import com.evvivel.andromeda.view.dialog.DepositOptionListener
import com.evvivel.core_db.model.AttachmentModel
import com.evvivel.core_db.model.GatewayModel
import com.evvivel.core_db.model.InvoiceModel
import com.evvivel.core_db.model.LateFeeModel
import com.evvivel.core_db.model.LateReminderModel
import com.evvivel.core_db.model.LineModel
import com.evvivel.core_db.model.PaymentScheduleModel
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import kotlinx.android.synthetic.main.fragment_invoice_create.*
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import javax.inject.Inject

/**
 * Implementing AttachmentsLayout.OnAttachmentClickListener lets the attachments strip report taps
 * here; onResume registers this fragment as that listener.
 */
class InvoiceCreateFragment : BaseFragment(), InvoiceEditView, AttachmentsLayout.OnAttachmentClickListener {
    /**
     * Null until setPresenter runs; every use goes through ?., so calls made before then do
     * nothing.
     */
    private var presenter: InvoiceEditPresenter? = null
    /**
     * Read by onPrepareOptionsMenu to enable or disable Save; written only by setEditable, which
     * also rebuilds the menu.
     */
    private var saveEnabled = false

    /**
     * Date the issue-date picker opens on. setDueDate and each picker selection replace it, and
     * showDateOfIssuePicker fills it with the current time when it is still null.
     */
    private var calendar: Calendar? = null

    /**
     * Plain-string copy of the last discount given to showTotal; showDiscountDialog prefills its
     * input from it.
     */
    private var discountText = ""
    /**
     * Plain-string copy of the deposit amount from showBalance; isDepositValid and
     * showDepositDialog read it to choose and fill the deposit dialog's starting value.
     */
    private var depositAmountText = ""

    /**
     * Deposit percentage from showBalance; may be null.
     */
    private var depositValue: BigDecimal? = null
    /**
     * Set from the radio group when the deposit dialog's positive button is pressed. The deposit
     * listener declares a local val with the same name, which hides this field inside that
     * listener.
     */
    private var isPercentageDeposit = false

    /**
     * Line handed to addLine, kept so that result code 4 can pass both the old line and the edited
     * line to onLineUpdated.
     */
    private var lineToEdit: LineModel? = null
    /**
     * Whichever deposit or discount dialog is currently open, or null. getSnackbarView shows
     * messages inside it, and setDepositInput writes into its input. The dismiss paths reset it to
     * null.
     */
    private var depositDialog: MaterialDialog? = null
    /**
     * Three states: null means setSendEnabled has never run; true forces whole-number flat
     * deposits; false allows two decimal places. The deposit listener reads it.
     */
    private var paymentsEnabled: Boolean? = null
    /**
     * Created once and then reused, so removeTextChangedListener gets the same instance that
     * addTextChangedListener registered.
     */
    private var depositTextWatcher: TextWatcher? = null

    @Inject
    lateinit var sessionManager: SessionManager

    /**
     * setHasOptionsMenu is required for onCreateOptionsMenu and onPrepareOptionsMenu to be called.
     * Injection happens here, before onViewCreated reads sessionManager.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)

        DependencyProvider.getComponent().injectInvoiceEditSection2(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_invoice_create, container, false)
    }

    /**
     * Wires taps and text listeners once the synthetic view references exist, then asks the
     * presenter for the description using the session's default currency. That last call is
     * skipped if no presenter has been set yet.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupClickListeners()
        showAddLineButton()

        add_line.isVisible = true

        // Every reference edit goes to the presenter's showErrorMessage with the new text.
        reference_input.afterTextChanged { presenter?.showErrorMessage(it) }
        notes_input.afterTextChanged { presenter?.onNotesChanged(it) }
        terms_input.afterTextChanged { presenter?.onTermsChanged(it) }

        // beforeTextChanged remembers the last valid invoice number. afterTextChanged puts that
        // text back when an edit is not valid and shows the limit message, clears a lone space,
        // and then reports the field's current text. onTextChanged turns saving off when only
        // whitespace is left.
        invoice_no_input.addTextChangedListener(object : TextWatcher {
            // Starts empty and only ever takes a value that passed isValidCodeFormat, so a revert
            // always restores valid text.
            private var previousText: CharSequence = ""

            override fun afterTextChanged(s: Editable) {

                // The setText calls below run this watcher again. In that nested pass the restored
                // text is valid, so it does not revert again. The presenter is then told about the
                // same text twice: once from the nested pass and once from this one.
                if (!StringUtils.isValidCodeFormat(s)) {
                    val message = StringUtils.buildInvoiceLimitError(resources, previousText, true)
                    invoice_no_input.setText(previousText)
                    showMessage(message)
                }
                // A field holding exactly one space is emptied. The empty text runs through the
                // watcher again and then disables saving in onTextChanged.
                if (s.toString() == " ")
                    invoice_no_input.setText("")

                // Reads the field instead of s, so the presenter sees the text after any revert or
                // clearing above.
                presenter?.onInvoiceNumberChanged(invoice_no_input.text.toString())
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                if (StringUtils.isValidCodeFormat(s)) {
                    previousText = s.toString()
                }
            }

            // Trims every character at or below ' ' from both ends by hand. startIndex moves past
            // leading whitespace, then endIndex moves back past trailing whitespace. For example,
            // "  A1 " ends with startIndex 2 and endIndex 3, giving "A1". "   " pushes startIndex
            // past endIndex and gives an empty string. An empty result turns saving off. This
            // watcher never turns saving back on.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val input = s.toString()
                var startIndex = 0
                var endIndex = input.length - 1
                var firstNonSpaceIndexFound = false
                while (startIndex <= endIndex) {
                    // Before the first non-space character is found it tests the left end; after
                    // that it tests the right end.
                    val whiteCharSymbol = input[if (!firstNonSpaceIndexFound) startIndex else endIndex] <= ' '
                    if (!firstNonSpaceIndexFound) {
                        if (!whiteCharSymbol) {
                            firstNonSpaceIndexFound = true
                        } else {
                            startIndex++
                        }
                    } else {
                        if (!whiteCharSymbol) break
                        endIndex--
                    }
                }
                val trimmed = input.subSequence(startIndex, endIndex + 1).toString()
                if (trimmed.isEmpty()) {
                    setEditable(false)
                }
            }
        })

        presenter?.showDescription(sessionManager.defaultCurrency)
    }

    /**
     * Each tappable view either calls a presenter hook or opens a dialog owned by this fragment.
     */
    private fun setupClickListeners() {
        client_picker.onClick { presenter?.onClientChangeRequest() }
        add_discount_button.onClick { showDiscountDialog() }
        // Tapping the logo asks whether to delete it (onPreview). Tapping the empty logo slot
        // opens the logo picker (loadInvoice).
        logo_image.onClick { onPreview() }
        logo_picker.onClick { loadInvoice() }
        add_line.onClick { presenter?.onAddLineClicked() }
        // All four schedule views pass their own view id to setSelectedLine. The add button goes
        // straight to schedule editing; the other three first offer Edit or Remove.
        add_schedule_payment_button.onClick { setSelectedLine(add_schedule_payment_button.id) }
        schedule_values_container.onClick { setSelectedLine(schedule_values_container.id) }
        schedule_names_container.onClick { setSelectedLine(schedule_names_container.id) }
        payment_schedule_title.onClick { setSelectedLine(payment_schedule_title.id) }
        // Taps are passed on only after setPaymentsEnabled(true), because paymentSectionEnabled
        // starts out false.
        payment_section.onClick {
            if (paymentSectionEnabled) {
                presenter?.onAcceptOnlinePayments()
            }
        }

        currency_and_language_button.onClick { presenter?.onCurrencyClicked() }
        reminders_button.onClick { presenter?.onLateRemindersClicked() }
        late_fee_button.onClick { presenter?.onLateFeeClicked() }
        delete_button.onClick { confirmDeleteInvoice() }
        request_a_deposit_button.onClick { showDepositDialog() }
        // The due-date field does not open a picker itself. It hands the due-day option array to
        // the presenter through showDueDatePicker.
        due_date_input.onClick { showDueDatePicker() }
        date_of_issue_input.onClick { showDateOfIssuePicker() }
    }

    /**
     * Defaults to false, so the payment section ignores taps until setPaymentsEnabled turns it on.
     */
    private var paymentSectionEnabled = false

    /**
     * Besides the flag, it makes the section clickable and focusable, or not.
     */
    override fun setPaymentsEnabled(enabled: Boolean) {
        paymentSectionEnabled = enabled
        payment_section.isClickable = enabled
        payment_section.isFocusable = enabled
    }

    /**
     * Hides both the deposit button and the deposit text.
     */
    override fun showEmptyState() {
        request_a_deposit_button.isVisible = false
        request_a_deposit.isVisible = false
    }

    override fun setReference(reference: String?) {
        reference_input.setText(reference)
    }

    override fun setTerms2(terms: String?) {
        terms_input.setText(terms)
    }

    /**
     * Three layouts are possible. With the feature off, all schedule views are hidden. With
     * payments enabled, only the add button shows. Otherwise the schedule title and both columns
     * show, emptied so addScheduleRow can refill them, while the add button becomes invisible but
     * keeps its space.
     */
    override fun setPaymentOptionsVisible(isPaymentEnabled: Boolean, isPartialPaymentFeatureEnabled: Boolean) {
        if (!isPartialPaymentFeatureEnabled) {
            add_schedule_payment_button.isVisible = false
            schedule_names_container.isVisible = false
            schedule_values_container.isVisible = false
            payment_schedule_title.isVisible = false
        } else if (isPaymentEnabled) {
            add_schedule_payment_button.isVisible = true
            schedule_names_container.isVisible = false
            schedule_values_container.isVisible = false
            payment_schedule_title.isVisible = false
        } else {
            //Show schedule views and delete all children views
            add_schedule_payment_button.isInvisible = true
            schedule_names_container.isVisible = true
            schedule_values_container.isVisible = true
            payment_schedule_title.isVisible = true
            // The two containers are emptied together so that later rows in the names column stay
            // lined up with rows in the values column.
            schedule_names_container.removeAllViewsInLayout()
            schedule_values_container.removeAllViewsInLayout()
        }
    }

    /**
     * Only makes the late-fee row visible.
     */
    override fun resetForm() {
        late_fee_setting.isVisible = true
    }

    override fun setInvoiceNumber(invoiceNumber: String?) {
        invoice_no_input.setText(invoiceNumber)
    }

    override fun setDueDateText(dueDate: String?) {
        due_date_input.text = dueDate
    }

    /**
     * The delete button is shown only when sendLater is true; otherwise it is GONE and takes no
     * space.
     */
    override fun setSendLater(sendLater: Boolean) {
        delete_button.visibility = if (sendLater) View.VISIBLE else View.GONE
    }

    /**
     * Casts the host to InvoiceCreateActivity, so any other host would make the cast throw.
     * Request code 9 comes back in onActivityResult, which passes ARG_IMG_URL to loadLogoImg.
     */
    override fun loadInvoice() {
        if (activity != null) {
            if ((activity as InvoiceCreateActivity).canPickLogo()) {
                LogoPickerActivity.startForResult(requireActivity(), this, 9)
            }
        }
    }

    /**
     * Fills the reminders row: yes or no from isACHEnabled, and achValue as the detail, or a
     * generic interval text when achValue is null or empty. Then it makes the row visible. The two
     * text views are looked up inside reminders_setting.
     */
    override fun setAchEnabled(isACHEnabled: Boolean, achValue: String?) {
        val reminders_is_enabled = reminders_setting.findViewById<View>(R.id.reminders_is_enabled) as CustomFontTextViewAlias
        reminders_is_enabled.text = getString(if (isACHEnabled) R.string.action_yes else R.string.action_no)
        val reminders_value = reminders_setting.findViewById<View>(R.id.reminders_value) as CustomFontTextViewAlias
        reminders_value.text = if (achValue == null || achValue.isEmpty()) getString(R.string.at_customizable_intervals) else achValue
        reminders_setting.visibility = View.VISIBLE
    }

    /**
     * Opens the client list picker with request code 2; handleClientResult reads the chosen
     * client.
     */
    override fun onSubmitDraft() {
        ClientListPickerActivity.startForResult(requireActivity(), this, 2)
    }

    /**
     * The flag sets the late-fee row's yes or no label.
     */
    override fun setDiscountEnabled(discountEnabled: Boolean) {
        late_fee_is_enabled.setText(if (discountEnabled) R.string.action_yes else R.string.action_no)
    }

    /**
     * Puts the given name into the client picker's primary text.
     */
    override fun setNotes(clientName: String) {
        client_picker.setPrimaryText(clientName)
    }

    /**
     * Only stores the flag; the deposit listener reads it later to choose how many decimal places
     * flat deposits allow.
     */
    override fun setSendEnabled(sendEnabled: Boolean) {
        paymentsEnabled = sendEnabled
    }

    override fun setAutoSave(autoSave: Boolean) {
        online_payments_view.setSectionEnabled(autoSave)
    }

    /**
     * Shows the street first, then city and state, then country and zip code, in the client
     * picker.
     */
    override fun showInvoiceSummary(street: String, city: String, state: String, zipCode: String, country: String) {

        client_picker.setAddress(street)
        client_picker.setCityState(city, state)
        client_picker.setCountryZipCode(country, zipCode)

    }

    /**
     * Replaces the calendar with a new one holding this date, which becomes the starting date of
     * the issue-date picker.
     */
    override fun setDueDate(date: Date) {
        calendar = GregorianCalendar()
        calendar?.time = date
    }

    /**
     * Shows a single-choice list of due-day options built from R.array.invoice_due_dates, with
     * `value` preselected. The list is built from the same array in the same order, so the picked
     * position indexes the array directly. For example, picking position 2 sends invoiceDueDate[2]
     * to onDueDaysSelected.
     */
    override fun setClientIndex(value: Int) {
        val invoiceDueDate: IntArray = resources.getIntArray(R.array.invoice_due_dates)
        val list = buildDueDateOptions(invoiceDueDate)
        if (context != null) {
            val builder = MaterialDialog.Builder(requireContext())
            builder.title(R.string.invoice_create_due_date)
            builder.items(list)
            builder.contentColor(ContextCompat.getColor(requireContext(), android.R.color.black))
            builder.positiveText(R.string.action_done)
            builder.itemsCallbackSingleChoice(0, MaterialDialog.ListCallbackSingleChoice { _, _, position, _ ->
                val date = invoiceDueDate[position]
                presenter?.onDueDaysSelected(date)
                false
            })

            val dialog = builder.build()
            // Replaces the index 0 given to itemsCallbackSingleChoice with the caller's index.
            dialog.setSelectedIndex(value)
            dialog.show()
        }
    }

    /**
     * Writes the given text into the deposit label.
     */
    override fun setPoNumber(depositAmount: String) {
        this.request_a_deposit.text = depositAmount
    }

    /**
     * Makes one label per array entry, in the same order. Entry 0 always gets the fixed "on date
     * of issue" text and its number is not shown. Every other entry puts its day count into the
     * relative-days format string.
     */
    private fun buildDueDateOptions(invoiceDueDate: IntArray): List<String> {
        val list = ArrayList<String>()
        for (i in invoiceDueDate.indices) {
            if (i == 0) {
                list.add(getString(R.string.invoice_on_date_of_issue))
            } else {
                list.add(String.format(getString(R.string.invoice_after_x_relative_days), invoiceDueDate[i]))
            }
        }
        return list
    }

    /**
     * An image error hides both the logo and the picker. A URL shows the logo, loaded by Glide
     * with its disk and memory caches bypassed, so each load fetches the image again. A null URL
     * shows the picker instead.
     */
    override fun setFieldValue(imgUrl: String?, hasImgError: Boolean) {
        if (hasImgError) {
            logo_image.visibility = View.GONE
            logo_picker.visibility = View.GONE
        } else if (imgUrl != null) {
            logo_picker.visibility = View.GONE
            logo_image.visibility = View.VISIBLE
            if (activity != null) {
                Glide.with(requireActivity()).load(imgUrl).apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)).into(logo_image)
            }
        } else {
            logo_image.visibility = View.GONE
            logo_picker.visibility = View.VISIBLE
        }
    }

    /**
     * Stores the flag, then invalidates the options menu so that onPrepareOptionsMenu runs again
     * and applies the flag to Save. The menu is skipped while the fragment is detached.
     */
    override fun setEditable(editable: Boolean) {
        saveEnabled = editable
        if (isAdded && activity != null) {
            requireActivity().invalidateOptionsMenu()
        }
    }

    /**
     * Opens the client editor for clientId with request code 3 and the flag true.
     */
    override fun selectLine(clientId: Int) {
        if (activity != null) {
            ClientCreateActivity.startEdit(requireActivity(), clientId, 3, true)
        }
    }

    /**
     * Passes resultCode to the host activity as its result, then closes the screen through
     * finishScreen.
     */
    override fun removeLine(resultCode: Int) {
        activity?.setResult(resultCode)
        finishScreen()
    }

    /**
     * Writes the given text into the date-of-issue field.
     */
    override fun setAmountText(amountText: String?) {
        date_of_issue_input.text = amountText
    }

    /**
     * Edit opens the current client for editing through the presenter; Change goes to
     * onClientClicked to pick a different client.
     */
    override fun showChangeClientDialog(clientId: Int) {
        UiUtils.showDialog(context, R.string.change_this_client, R.string.action_edit, R.string.action_change, { presenter?.onShowEditClient(clientId) }, { presenter?.onClientClicked() })
    }

    /**
     * Sets the checked state of the online payments section.
     */
    override fun setTaxInclusive(taxInclusive: Boolean) {
        online_payments_view.setSectionChecked(taxInclusive)
    }

    /**
     * Writes the given text into the subtotal view.
     */
    override fun setDate(subtotal: String) {
        this.subtotal.text = subtotal
    }

    /**
     * Writes the given text into the total view.
     */
    override fun setTerms(total: String) {
        this.total.text = total
    }

    /**
     * Writes the given text into the small amount-due view.
     */
    override fun setStatus(amountDue: String) {
        amount_due_input_small.text = amountDue
    }

    /**
     * Shows the online payments view when the flag is true and removes it from the layout when
     * false.
     */
    override fun setPartialPayment(taxAndAddress: Boolean) {
        online_payments_view.visibility = if (taxAndAddress) View.VISIBLE else View.GONE
    }

    /**
     * Sets the payment logo and text, and always leaves the section disabled.
     */
    override fun moveLine(logoRes: Int, textRes: Int) {
        online_payments_view.setPaymentLogo(logoRes)
        online_payments_view.setPaymentText(textRes)
        online_payments_view.setSectionEnabled(false)
    }

    override fun setTax(tax: String) {
        this.tax.text = tax
    }

    override fun setAmountPaid(amountPaid: String) {
        amount_paid.text = amountPaid
    }

    /**
     * The flag decides whether the client picker accepts taps.
     */
    override fun setRecurring(recurring: Boolean) {
        client_picker.isEnabled = recurring
    }

    /**
     * Builds a new line panel on each call. Tapping a line offers Edit or Remove, both handled by
     * the presenter. A LineItemsPresenter is made with the panel and the lines, but this fragment
     * keeps no reference to it.
     */
    @SuppressLint("CommitTransaction")
    override fun showLines(lines: List<LineModel>?) {
        val linePanel = LineItemsFragment.newInstance(true)
        linePanel.setItemClickListener(HeaderFooterAdapter.ItemClickListener<LineModel> { line ->
            UiUtils.showDialog(context, R.string.invoice_edit_line, R.string.action_edit, R.string.action_remove, { presenter?.onLineEditRequest(line) }, { presenter?.onLineDeleted(line) })
        })

        LineItemsPresenter(linePanel, lines)

        // A ScrollView holds one child: the previous panel's view goes before the new one is added.
        line_list.removeAllViews()
        val tx = childFragmentManager.beginTransaction()
        // commitNow swaps the panel in at once, so the new panel is attached before this method
        // returns.
        tx.replace(line_list.id, linePanel).commitNow()
    }

    /**
     * Caches the discount for the discount dialog, then labels the button. A positive discount
     * shows the number, the percent symbol from the app's resources, and the word "discount" in
     * the invoice locale; 12.5 shows as "12.5", the symbol, then that word. Zero or a negative
     * value shows the set-discount prompt.
     */
    override fun showTotal(discount: BigDecimal, locale: Locale) {
        if (activity != null) {
            val localizedResources = LocaleUtils.createLocalizedResources(requireActivity(), locale)
            discountText = discount.toString()
            if (discount > BigDecimal.ZERO) {
                add_discount_button.text = String.format("%s%s %s",
                        discount.toString(),
                        resources.getText(R.string.percent_symbol),
                        localizedResources.getText(R.string.discount))
            } else {
                add_discount_button.text = resources.getText(R.string.invoice_set_discount_text)
            }
        }
    }

    override fun showDefaultLateFee() {
        late_fee_value.setText(R.string.percentage_or_flat_rate_fees)
    }

    /**
     * Caches the percentage and amount for the deposit dialog, then sets the deposit button text
     * through formatDepositButtonText.
     */
    override fun showBalance(depositPercentage: BigDecimal?, depositAmount: BigDecimal, locale: Locale) {
        if (activity != null) {
            val localizedResources = LocaleUtils.createLocalizedResources(requireActivity(), locale)
            depositValue = depositPercentage
            depositAmountText = depositAmount.toString()
            request_a_deposit_button.apply {
                text = formatDepositButtonText(this, depositAmount, depositPercentage, localizedResources)
            }
        }
    }

    /**
     * compareTo ignores scale, so 0 and 0.00 both count as zero. A zero amount shows the request
     * prompt. A non-zero percentage shows the percentage without trailing zeros, the percent
     * symbol and the localized "requested" text; 25.00 shows as "25". Any other case, such as a
     * flat deposit, shows only the localized "requested" text.
     */
    private fun formatDepositButtonText(button: CustomFontButton, depositAmount: BigDecimal, depositPercentage: BigDecimal?, resources: Resources): CharSequence {
        return if (depositAmount.compareTo(BigDecimal.ZERO) == 0) {
            button.resources.getText(R.string.request_a_deposit_text)
        } else if (depositPercentage != null && depositPercentage.compareTo(BigDecimal.ZERO) != 0) {
            String.format("%s%s %s",
                    depositPercentage.stripTrailingZeros()?.toPlainString(),
                    button.resources.getText(R.string.percent_symbol),
                    resources.getText(R.string.request_a_deposit_deposit_requested))
        } else {
            resources.getText(R.string.request_a_deposit_deposit_requested)
        }
    }

    /**
     * A non-null value is put into the localized amount-due format. Null uses the header that has
     * no currency.
     */
    override fun showAmount(value: String?, locale: Locale) {
        if (activity != null) {
            val resources = LocaleUtils.createLocalizedResources(requireActivity(), locale)
            val amountDueFormatted: String
            if (value != null) {
                val amountDueFormat = resources.getString(R.string.invoice_amount_due_format)
                amountDueFormatted = String.format(amountDueFormat, value)
            } else {
                amountDueFormatted = resources.getString(R.string.invoice_amount_due_no_currency)
            }
            amount_due_header_small.text = amountDueFormatted
        }
    }

    /**
     * The parameter is a view id, not a line. Only the add button's id goes straight to schedule
     * editing; any other id asks Edit or Remove first.
     */
    override fun setSelectedLine(addSchedulePaymentButton: Int) {
        if (addSchedulePaymentButton == R.id.add_schedule_payment_button) {
            presenter?.onPaymentScheduleClicked()
        } else {
            UiUtils.showDialog(context, R.string.invoice_schedule_payments_edit_dialog_title, R.string.action_edit, R.string.action_remove, { presenter?.onPaymentScheduleClicked() }, { presenter?.onRemovePaymentSchedules() })
        }
    }

    override fun showMessage(@StringRes message: Int) {
        showMessage(getString(message))
    }

    /**
     * Only makes the currency-and-language row visible.
     */
    override fun sendInvoice() {
        currency_and_language_setting.isVisible = true
    }

    /**
     * Single-button confirmation. Confirming asks the presenter to remove all payment schedules.
     */
    override fun onCancel() {
        UiUtils.showDialog(context, R.string.invoice_schedule_payments_remove_dialog_title, R.string.action_remove, null, { presenter?.onRemovePaymentSchedules() }, null)
    }

    /**
     * While a deposit or discount dialog is open, messages go into that dialog's view so they show
     * above it. Otherwise they go to the activity's content view. When detached this returns null,
     * and showMessage drops the message.
     */
    private fun getSnackbarView(): View? {
        val dialog = depositDialog
        return if (dialog != null) {
            dialog.getView()

        } else if (isAdded && activity != null) {
            activity?.findViewById<View>(android.R.id.content)

        } else {
            null
        }
    }

    /**
     * Relabels the invoice headers with resources for the invoice's locale, which may differ from
     * the app's locale. It does nothing while detached.
     */
    override fun setLocale(locale: Locale) {
        if (context == null || activity == null) {
            return
        }
        val resources = LocaleUtils.createLocalizedResources(requireActivity(), locale)
        billed_to_header.text = resources.getString(R.string.invoice_billed_to)
        item_no_header.text = resources.getString(R.string.invoice_invoice_no)
        date_of_issue_header.text = resources.getString(R.string.invoice_date_of_issue)
        due_date_header.text = resources.getString(R.string.invoice_create_due_date)
        reference_header.text = resources.getString(R.string.invoice_create_reference)
        description_header.text = resources.getString(R.string.invoice_description)
        line_total_header.text = resources.getString(R.string.invoice_line_total)
        invoice_subtotal.text = resources.getString(R.string.invoice_subtotal)
        invoice_tax.text = resources.getString(R.string.invoice_tax)
        total_header.text = resources.getString(R.string.invoice_total)
        amount_paid_header.text = resources.getString(R.string.invoice_amount_paid)
        payment_schedule_title.text = resources.getString(R.string.invoice_payment_schedules)
        notes_header.hint = resources.getString(R.string.invoice_notes)
        terms_header.hint = resources.getString(R.string.invoice_terms)
    }

    /**
     * Request code 11; onActivityResult passes LATE_FEE_EXTRA to onLateFeeChanged.
     */
    override fun applyLateFee(lateFeeModel: LateFeeModel?, currencyCode: String) {
        if (activity != null) {
            val intent = LateFeeActivity.createIntent(activity, lateFeeModel, currencyCode)
            startActivityForResult(intent, 11)
        }
    }

    /**
     * Keep Editing only closes the dialog; Discard calls presenter.close.
     */
    override fun release() {
        UiUtils.showDialog(context, R.string.invoice_create_discard_changes, R.string.action_keep_editing, R.string.action_discard, null, { presenter?.close() })
    }

    /**
     * Request code 12; onActivityResult passes INVOICE_REMINDERS to onLateRemindersChanged.
     */
    override fun setLateReminders(reminders: List<LateReminderModel>, invoiceNumber: String) {
        if (activity != null) {
            val intent = PaymentRemindersActivity.newIntent(requireActivity(), reminders, invoiceNumber)
            startActivityForResult(intent, 12)
        }
    }

    /**
     * Opens payment gateway onboarding with request code 13. The result is handled by
     * handleActivityResultCode, which needs only an OK result code and no extras.
     */
    override fun refreshTotals() {
        if (isAdded) {
            val intent = PaymentGatewayOnboardingActivity.createIntent(requireContext())
            startActivityForResult(intent, 13)
        }
    }

    override fun showMessage(message: CharSequence) {
        val view = getSnackbarView()
        if (view != null) {
            SnackbarUtils.showMessage(view, message)
        }
    }

    /**
     * Opens the payment schedule editor with request code 8. Both schedule lists must come back
     * for the presenter to be told.
     */
    override fun populateInvoice(invoice: InvoiceModel) {
        if (activity != null) {
            val data = PaymentScheduleActivity.newIntent(requireActivity(), invoice)
            startActivityForResult(data, 8)
        }
    }

    /**
     * Shows the currency code, a comma, then the language name from LocaleUtils; for example,
     * "EUR, " followed by that name.
     */
    override fun setSignature(currencyCode: String, language: String) {
        val languageStringId = LocaleUtils.getLanguageStringRes(language)
        if (context != null) {
            val strNote = currencyCode + ", " + getString(languageStringId)
            currency_and_language_value.text = strNote
        }
    }

    /**
     * Builds "<mode> <after> <days> <days word>". The plural form is chosen for userDepositValue,
     * or for 0 when it is null. The string template prints a null count as the text "null".
     */
    override fun setDepositDescription(invoiceDepositMode: String, userDepositValue: Int?) {
        if (context != null) {
            val description = "$invoiceDepositMode ${getString(R.string.after)} $userDepositValue ${resources.getQuantityString(R.plurals.days, userDepositValue ?: 0, "")}"
            late_fee_value.text = description
        }
    }

    /**
     * Cancel only closes the dialog; Delete asks the presenter to remove the logo.
     */
    override fun onPreview() {
        UiUtils.showDialog(context, R.string.invoice_delete_logo, R.string.action_cancel, R.string.action_delete, null, { presenter?.onRemoveLogo() })
    }

    /**
     * Warns that the invoice number num clashes. Resolve Automatically asks the presenter to
     * correct it. Resolve Manually only closes the dialog so the user can edit the field.
     */
    override fun setPoNumber2(num: String) {
        if (activity != null) {
            val dialog = AlertDialog.Builder(requireActivity()).create()
            dialog.setMessage(getString(R.string.invoice_create_invoice_number_conflict, num))
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.action_invoice_number_resolve_automatically), DialogInterface.OnClickListener { _, _ ->
                presenter?.onAutoCorrectInvoiceNumber()
            })

            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.action_invoice_number_resolve_manually), DialogInterface.OnClickListener { _, _ ->
                // The user changes the number in the form; the dialog only closes.
            })

            dialog.show()
            // The buttons can be looked up only after show(). Both get the same LayoutParams
            // object with weight 10, so they share the row's width equally.
            val buttonPositive: Button = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
            val buttonNegative: Button = dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
            val layoutParams: LinearLayout.LayoutParams = buttonPositive.getLayoutParams() as LinearLayout.LayoutParams
            layoutParams.weight = 10F
            buttonPositive.setLayoutParams(layoutParams)
            buttonNegative.setLayoutParams(layoutParams)
        }
    }

    // A zero percentage together with a non-zero amount means a flat amount deposit
    private fun isDepositValid(): Boolean {
        // The result picks the value that prefills the deposit dialog: true uses the percentage,
        // false uses the flat amount text. For example, a percentage of ZERO with amount "50"
        // gives false, so "50" is shown. A percentage of 20 with amount "0" gives true.
        return when {
            depositValue == BigDecimal.ZERO && BigDecimal(depositAmountText) != BigDecimal.ZERO -> false
            depositValue != BigDecimal.ZERO && BigDecimal(depositAmountText) == BigDecimal.ZERO -> true
            else -> true
        }
    }

    /**
     * Looks up the percentage radio button inside the given group and reports whether it is
     * checked.
     */
    private fun isPercentageRadioChecked(radioGroup: RadioGroup): Boolean {
        return radioGroup.findViewById<AppCompatRadioButton>(R.id.radio_request_deposit_percentage).isChecked
    }

    /**
     * Runs whenever the deposit radio selection changes, and once when the dialog opens. In order,
     * it records the dialog, attaches the number watcher for percentages only, updates the
     * description, picks the input's decimal filter, and sends the current input and mode to the
     * presenter.
     */
    private fun createDepositListener(): DepositOptionListener {
        return object : DepositOptionListener {
            override fun onOptionSelected(dialog: MaterialDialog, typeInput: RadioGroup, checkedId: Int) {

                depositDialog = dialog

                val isPercentageDeposit = isPercentageRadioChecked(typeInput)
                val depositAmountInput = dialog.findViewById(R.id.input_deposit) as EditText

                // The watcher is attached only in percentage mode and detached for flat amounts.
                depositTextWatcher = depositTextWatcher ?: NumberInputTextWatcher(depositAmountInput)
                if (isPercentageDeposit) {
                    depositAmountInput.addTextChangedListener(depositTextWatcher)
                } else {
                    depositAmountInput.removeTextChangedListener(depositTextWatcher)
                }

                refreshDepositDescription(dialog, typeInput)

                // Do not allow any decimal places for deposit amount if currency is non-decimal
                val isZeroDecimalCurrency = (paymentsEnabled == null
                        && CurrencyUtils.isZeroDecimalCurrency(PreferenceManager.getDefaultSharedPreferences(activity).getString("DEFAULT_CURRENCY_KEY", "")))
                        || paymentsEnabled == true
                if (isZeroDecimalCurrency && !isPercentageDeposit) {
                    depositAmountInput.filters = arrayOf<InputFilter>(DecimalInputFilter(0))
                } else {
                    depositAmountInput.filters = arrayOf<InputFilter>(DecimalInputFilter(2))
                }

                // Sends the current input, parsed, and the mode on every radio change.
                // setDepositInput is the method that writes a value back into this dialog's input.
                presenter?.onDepositValueEntered(BigDecimalUtils.parseAmount(depositAmountInput.text.toString()), isPercentageDeposit)
            }
        }
    }

    /**
     * autoDismiss(false) keeps the dialog open after Continue, so it closes only when the entry is
     * accepted. Cancel dismisses it by hand. Both paths clear depositDialog.
     */
    private fun createDepositDialog(listener: DepositOptionListener): MaterialDialog {
        val context = requireContext()
        val builder = DepositDialogBuilder(context)
        builder.setCallback(listener)
        builder.title(R.string.request_a_deposit_text)
        builder.customView(R.layout.dialog_request_a_deposit, false)
        builder.positiveText(R.string.positive_continue)
        builder.negativeText(R.string.cancel)
        builder.autoDismiss(false)
        builder.onPositive(MaterialDialog.SingleButtonCallback { dialog, _ ->
            depositDialog = dialog

            val customView = dialog.getCustomView()
            if (customView != null) {
                val inputDeposit = customView.findViewById<TextInputEditTextNoAutofill>(R.id.input_deposit)
                val radioGroup = customView.findViewById<RadioGroup>(R.id.radio_group)

                isPercentageDeposit = isPercentageRadioChecked(radioGroup)
                val amount = if (inputDeposit.text.toString().isEmpty()) BigDecimal.ZERO else BigDecimalUtils.parseDecimal(inputDeposit.text.toString())
                // A percentage above 100 is rejected here before the presenter is asked. A flat
                // amount has no upper bound in this method. An empty field, or text that does not
                // parse, counts as zero.
                if (isPercentageDeposit && amount > hundred) {
                    showMessage(R.string.request_a_deposit_percent_too_large)
                } else if (presenter?.isAmountWithinLimit(amount, isPercentageDeposit) == true) {
                    dialog.dismiss()
                    depositDialog = null
                }
            }
        })
        builder.onNegative(MaterialDialog.SingleButtonCallback { dialog, _ ->
            dialog.dismiss()
            depositDialog = null
        })

        return builder.show()
    }

    /**
     * Builds and shows the dialog, then fills it after 100 ms on a Handler bound to the calling
     * thread's looper. The radio listener is attached only after the input is filled. One manual
     * onOptionSelected call then sets the watcher, filters, description and presenter state for
     * the radio already checked.
     */
    private fun showDepositDialog() {
        val listener = createDepositListener()
        if (context != null) {
            val dialog = createDepositDialog(listener)
            val customView = dialog.getCustomView()
            if (customView != null) {
                Handler().postDelayed({
                    val radioGroup = customView.findViewById<RadioGroup>(R.id.radio_group)
                    val inputDeposit = customView.findViewById<EditText>(R.id.input_deposit)
                    // When isDepositValid is true, the percentage is used, or an empty string if
                    // it is null; otherwise the cached flat amount text is used.
                    // formatNonZeroAmount then blanks a zero.
                    val amount = if (isDepositValid()) depositValue?.toPlainString() ?: "" else depositAmountText
                    inputDeposit.setText(formatNonZeroAmount(amount))
                    radioGroup.setOnCheckedChangeListener { group, checkedId -> listener.onOptionSelected(dialog, group, checkedId) }
                    listener.onOptionSelected(dialog, radioGroup, radioGroup.checkedRadioButtonId)
                }, 100)
            }
        }
    }

    /**
     * Returns an empty string when the text parses to BigDecimal.ZERO; otherwise returns the text
     * unchanged. "25" stays "25".
     */
    private fun formatNonZeroAmount(s: String): String {
        return if (BigDecimalUtils.parseAmount(s) == BigDecimal.ZERO) "" else s
    }

    /**
     * Percent-only discount dialog. Like the deposit dialog, it stays open until the entry is
     * accepted, and it uses depositDialog so messages appear inside it.
     */
    fun showDiscountDialog() {
        if (context == null) {
            return
        }

        val builder = MaterialDialog.Builder(requireContext())
        builder.title(R.string.invoice_set_discount_text)
        builder.customView(R.layout.dialog_invoice_add_discount_percent, false)
        builder.positiveText(R.string.positive_continue)
        builder.negativeText(R.string.cancel)
        builder.autoDismiss(false)
        builder.onPositive(MaterialDialog.SingleButtonCallback { dialog, _ ->
            depositDialog = dialog
            var amount = BigDecimal.ZERO
            val customView = dialog.getCustomView()
            if (customView != null) {
                val inputDiscount = customView.findViewById<TextInputEditTextNoAutofill>(R.id.input_discount)
                inputDiscount?.let {
                    amount = if (inputDiscount.text.isNullOrEmpty()) BigDecimal.ZERO else BigDecimalUtils.parseDecimal(inputDiscount.text.toString())
                }
            }
            // The check above 100 uses the signed amount, while the presenter gets the absolute
            // value. An entry of -150 passes this check and reaches isValidAmount as 150.
            if (amount > hundred) {
                showMessage(R.string.discount_percent_too_large)
            } else if (presenter?.isValidAmount(amount.abs()) == true) {
                dialog.dismiss()
                depositDialog = null
            }
        })
        builder.onNegative(MaterialDialog.SingleButtonCallback { dialog, _ ->
            dialog.dismiss()
            depositDialog = null
        })

        val materialDialog = builder.show()
        // After 75 ms, the input gets focus, is filled from the cached discount (blank when zero),
        // gets a number watcher, and brings up the keyboard.
        Handler().postDelayed({
            val finalCustomView = materialDialog.getCustomView()
            if (finalCustomView != null) {
                val input = finalCustomView.findViewById<EditText>(R.id.input_discount)
                input?.let {
                    it.requestFocus()
                    it.setText(formatNonZeroAmount(discountText))
                    it.addTextChangedListener(NumberInputTextWatcher(it))
                    AppUtils.showKeyboard(it.context, view)
                }
            }
        }, 75)
    }

    /**
     * Shows the percentage or flat-amount explanation to match the checked radio; it does nothing
     * if the dialog has no custom view.
     */
    private fun refreshDepositDescription(dialog: MaterialDialog, typeInput: RadioGroup) {
        val description = if (isPercentageRadioChecked(typeInput)) R.string.request_a_deposit_percentage_description else R.string.request_a_deposit_flat_amount_description
        dialog.getCustomView()?.findViewById<TextView>(R.id.input_description)?.setText(description)
    }

    /**
     * Finds add_line through the fragment's root view; when there is no view yet, it does nothing.
     */
    private fun showAddLineButton() {
        this.view?.findViewById<View>(R.id.add_line)?.run {
            visibility = View.VISIBLE
        }
    }

    /**
     * Opens the picker on the stored calendar's date, or on today's date when none is stored. The
     * chosen date becomes the stored calendar, so the next opening starts there. The presenter
     * gets the time in milliseconds at local midnight of that day. Months are zero-based, matching
     * Calendar.
     */
    private fun showDateOfIssuePicker() {
        if (isAdded && activity != null) {
            if (calendar == null) {
                calendar = Calendar.getInstance()
            }
            val listener = DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
                val selectedDate = GregorianCalendar(year, monthOfYear, dayOfMonth)
                calendar = selectedDate
                presenter?.onIssueDateSelected(selectedDate.timeInMillis)
            }
            val datePicker = DatePickerDialog.newInstance(listener, calendar!!.get(Calendar.YEAR), calendar!!.get(Calendar.MONTH), calendar!!.get(Calendar.DAY_OF_MONTH))
            datePicker.vibrate(false)
            datePicker.show(requireActivity().fragmentManager, "onDateOfIssueClick")
        }
    }

    /**
     * The presenter gets the same R.array.invoice_due_dates that setClientIndex reads, so a chosen
     * position refers to the same entry in both.
     */
    private fun showDueDatePicker() {
        val dueDates: IntArray = resources.getIntArray(R.array.invoice_due_dates)
        presenter?.onDueDaysOptionsLoaded(dueDates)
    }

    /**
     * Writes the given text into the notes field.
     */
    override fun setEmailAddress(notes: String?) {
        notes_input.setText(notes)
    }

    /**
     * Only a ToolbarActivity host gets the title; any other host is left as it is.
     */
    override fun setTitle(@StringRes resId: Int) {
        if (activity is ToolbarActivity<*>) {
            (requireActivity() as ToolbarActivity<*>).setToolbarTitle(getString(resId))
        }
    }

    /**
     * Remembers the line so that result 4 can pass both versions to onLineUpdated.
     */
    override fun addLine(item: LineModel) {
        lineToEdit = item
        startActivityForResult(LineEditActivity.createIntent(context, item), 4)
    }

    /**
     * Passes the tapped attachment's index to the presenter.
     */
    override fun onAttachmentClick(index: Int) {
        presenter?.onAttachmentClicked(index)
    }

    /**
     * Reads ARG_CLIENT_ID, which Bundle.getInt returns as 0 when it is missing, and selects that
     * client.
     */
    private fun handleClientResult(data: Bundle) {
        val clientId = data.getInt("ARG_CLIENT_ID")
        presenter?.onSelectClient(clientId)
    }


    /**
     * Code 13 with RESULT_OK tells the presenter that the gateway onboarding finished.
     */
    private fun handleActivityResultCode(requestCode: Int, resultCode: Int) {
        if (requestCode == 13 && resultCode == Activity.RESULT_OK) {
            presenter?.onFbPayEnabled()
        }
    }


    /**
     * Only OK results that carry extras reach the switch on request code. Codes 2 and 5 both
     * deliver a client id. handleActivityResultCode then runs for every result, including ones
     * without extras, and super runs last.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        if (intent != null) {
            val data = intent.extras
            if (data != null && resultCode == Activity.RESULT_OK) {
                when (requestCode) {
                    1 -> {
                        val lineModel = data.get("ARG_ITEM_ID") as LineModel
                        presenter?.onSelectItem(lineModel)
                    }
                    2 -> handleClientResult(data)
                    4 -> {
                        val lineModel = data.get("ARG_LINE") as LineModel
                        presenter?.onLineUpdated(lineToEdit, lineModel)
                    }
                    5 -> handleClientResult(data)
                    6 -> {

                        // The gateway may be missing and then becomes null. The two Boolean extras
                        // are cast directly, so this result must carry both of them.
                        val gateway = data.get("ARG_SELECTED_GATEWAY") as? String
                        val creditCard = data.get("ARG_CREDIT_CARD_SELECTED") as Boolean
                        val ach = data.get("ARG_ACH_SELECTED") as Boolean

                        presenter?.onPaymentOptionsSelected(gateway, creditCard, ach)
                    }
                    7 -> {
                        // Defaults to -1 when the index extra is missing.
                        val attachmentToRemove = intent.getIntExtra("ATTACHMENT_TO_REMOVE_INDEX_EXTRA", -1)
                        presenter?.onRemoveAttachment(attachmentToRemove)
                    }
                    8 -> {
                        val schedules: ArrayList<PaymentScheduleModel>? = intent.getParcelableArrayListExtra<PaymentScheduleModel>("ARG_SCHEDULE")
                        val schedulesToDelete: ArrayList<PaymentScheduleModel>? = intent.getParcelableArrayListExtra<PaymentScheduleModel>("ARG_SCHEDULES_TO_DELETE")
                        // The presenter is told only when both the kept list and the deleted list
                        // come back.
                        if (schedules != null && schedulesToDelete != null) {
                            presenter?.onPaymentSchedulesChanged(schedules, schedulesToDelete)
                        }
                    }
                    9 -> {
                        val logoUrl = data.getString("ARG_IMG_URL")
                        presenter?.loadLogoImg(logoUrl)
                    }
                    10 -> {
                        val currency = intent.getStringExtra("CURRENCY_FULL_NAME_EXTRA")
                        val language = intent.getStringExtra("LANGUAGE_EXTRA")
                        if (currency != null && language != null) {
                            presenter?.onCurrencyAndLanguageSelected(currency, language)
                        }
                    }
                    11 -> {
                        val lateFeeModel = intent.getParcelableExtra<LateFeeModel>("LATE_FEE_EXTRA")
                        if (lateFeeModel != null) {
                            presenter?.onLateFeeChanged(lateFeeModel)
                        }
                    }
                    12 -> {
                        val invoiceReminders = intent.getParcelableArrayListExtra<LateReminderModel>("INVOICE_REMINDERS")
                        if (invoiceReminders != null) {
                            presenter?.onLateRemindersChanged(invoiceReminders)
                        }
                    }
                }
            }
        }

        handleActivityResultCode(requestCode, resultCode)
        super.onActivityResult(requestCode, resultCode, intent)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.invoice_create, menu)
    }

    /**
     * Home goes to the presenter's back handling, so unsaved changes can be checked. Save calls
     * onSaveRequested with null. Both return true to consume the item.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                presenter?.onBackPressed()
                return true
            }
            R.id.save -> {
                presenter?.onSaveRequested(null)
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * Records an event for the rating prompt, then builds a LaunchActivity intent carrying the
     * invoice id, the expense-refresh flag, the parent type and a no-edit-lock flag. That intent
     * is never started; it becomes the activity's RESULT_OK data, and then the activity finishes.
     */
    override fun selectLineTax(invoiceId: Int, parentType: Int?, isExpenseFound: Boolean) {
        if (isAdded && activity != null) {
            RatingPromptHelper(context).recordSignificantEvent()
            val intent = LaunchActivity.newIntent(requireActivity())
            intent.putExtra("ARG_INVOICE_ID", invoiceId)
            intent.putExtra("ARG_EXPENSE_LIST_UPDATE_NEEDED", isExpenseFound)
            intent.putExtra("ARG_PARENT_ESTIMATE_TYPE", parentType)
            intent.putExtra("ARG_NO_EDIT_LOCK", true)
            requireActivity().setResult(Activity.RESULT_OK, intent)
            requireActivity().finish()
        }
    }

    /**
     * When hosted by LaunchActivity, this triggers a back press instead of finishing the activity.
     */
    override fun finishScreen() {
        if (isAdded && activity != null) {
            if (activity is LaunchActivity) {
                requireActivity().onBackPressed()
            } else {
                requireActivity().finish()
            }
        }
    }

    /**
     * Registers this fragment as the attachment tap listener on every resume.
     */
    override fun onResume() {
        super.onResume()
        attachments_layout.setOnAttachmentClickListener(this)
    }

    /**
     * Applies saveEnabled to the Save item whenever the menu is prepared; setEditable forces this
     * by invalidating the menu.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        val item = menu.findItem(R.id.save)
        item?.isEnabled = saveEnabled
    }

    /**
     * When the network is unavailable, it shows an error and no dialog. Otherwise it asks for
     * confirmation before the presenter deletes the invoice.
     */
    fun confirmDeleteInvoice() {
        val networkState = NetworkUtils.isNetworkAvailable(EvviVelApplication.instance)

        if (!networkState) {
            showMessage(R.string.error_action_failed_no_network)
            return
        }

        UiUtils.showDialog(context, R.string.invoice_delete_confirm_message,
                R.string.action_delete, R.string.action_cancel, { presenter?.onDelete() }, null)
    }

    /**
     * The presenter is released before the fragment's own teardown.
     */
    override fun onDestroy() {
        presenter?.release()
        super.onDestroy()
    }


    /**
     * A non-empty string is parsed by Color.parseColor, which throws IllegalArgumentException for
     * text it cannot parse. Null or empty falls back to the default invoice text color, but only
     * while attached.
     */
    override fun setCurrencyCode(currencyMarker: String?) {
        if (!currencyMarker.isNullOrEmpty()) {
            applyHeaderTextColor(Color.parseColor(currencyMarker))
        } else if (activity != null) {
            applyHeaderTextColor(ContextCompat.getColor(requireActivity(), R.color.default_invoice_text_color))
        }
    }

    /**
     * Applies one color to the section headers, the amount-due header and the separator. The same
     * single-color ColorStateList also tints the notes and terms underlines and their input
     * layouts.
     */
    @SuppressLint("RestrictedApi")
    fun applyHeaderTextColor(@ColorInt color: Int) {
        billed_to_header.setTextColor(color)
        item_no_header.setTextColor(color)
        date_of_issue_header.setTextColor(color)
        line_total_header.setTextColor(color)
        description_header.setTextColor(color)
        due_date_header.setTextColor(color)
        reference_header.setTextColor(color)
        amount_due_header_small.setTextColor(color)
        header_separator.setBackgroundColor(color)

        val transparentDrawable = ColorStateList.valueOf(color)
        notes_input.supportBackgroundTintList = transparentDrawable

        UiUtils.tintTextInputLayout(notes_header, color, color)

        terms_input.supportBackgroundTintList = transparentDrawable

        UiUtils.tintTextInputLayout(terms_header, color, color)
    }

    /**
     * Request code 10; onActivityResult passes the currency and language back only when both are
     * present.
     */
    override fun setNote(currencyCode: String, language: String) {
        if (activity != null) {
            val data = CurrencyAndLanguageActivity.newIntent(context, currencyCode, language)
            startActivityForResult(data, 10)
        }
    }

    /**
     * Request code 6; the chosen gateway and the card and ACH flags come back in onActivityResult.
     */
    override fun applyGateways(pageSource: String?, isCreditCard: Boolean, isACHEnabled: Boolean, gatewayModels: ArrayList<GatewayModel>) {
        if (isAdded) {
            val intent = PaymentSelectionActivity.newIntent(requireContext(), pageSource, isCreditCard, isACHEnabled, gatewayModels)
            startActivityForResult(intent, 6)
        }
    }

    /**
     * Opens the item list with request code 1; the picked LineModel returns as ARG_ITEM_ID.
     * billableExpenseIds is cast to ArrayList, so the caller must pass an ArrayList.
     */
    override fun saveInvoice(currencyCode: String, clientName: String, clientId: Int?, billableExpenseIds: List<Int>, billableTimeDuration: BigDecimal) {
        if (activity != null) {
            val intent = ItemListActivity.createIntent(requireActivity())
            intent.putExtra("ARG_CURRENCY", currencyCode)
            intent.putExtra("CLIENT_ID", clientId)
            intent.putIntegerArrayListExtra("ARG_BILLABLE_EXPENSE_IDS", billableExpenseIds as ArrayList<Int>)
            intent.putExtra("ARG_BILLABLE_TIME_DURATION", billableTimeDuration)
            startActivityForResult(intent, 1)
        }
    }

    /**
     * The row is made visible even when the fragment is detached; its text is filled only when a
     * context exists.
     */
    override fun showClientSettings(clientTitle: String) {
        client_settings.visibility = View.VISIBLE
        if (context != null) {
            client_settings.text = String.format(getString(R.string.client_setting_format), clientTitle)
        }
    }

    override fun setDiscount(discount: String) {
        this.discount.text = discount
    }

    /**
     * Information-only dialog with a single OK button and no actions.
     */
    override fun showDeletedClientDialog() {
        UiUtils.showDialog(context, R.string.change_deleted_client, R.string.OK, null, null, null)
    }

    override fun setAttachments(attachments: List<AttachmentModel>) {
        attachments_layout.setAttachments(attachments)
    }

    override fun setCompanyName(companyName: String) {
        client_picker.setSecondaryText(companyName)
    }

    /**
     * On OK, the presenter removes the billable items first, and then the client picker opens.
     */
    override fun showChangeClientWithExpensesDialog() {
        val message = getString(R.string.invoice_change_client_with_expenes_message)
        UiUtils.showMessageDialog(context, message, R.string.action_okay, R.string.cancel, {
            presenter?.onRemoveBillables()
            onSubmitDraft()
        }, null)
    }

    /**
     * Does nothing unless a deposit dialog is open. The value is rounded to two places, half up,
     * and trailing zeros are dropped. 12.345 becomes "12.35", 10.00 becomes "10", and zero leaves
     * the field empty.
     */
    override fun setDepositInput(depositValue: BigDecimal) {
        val dialog = depositDialog
        if (dialog != null) {
            val customView = dialog.getCustomView()
            if (customView != null) {
                val radioGroup = customView.findViewById<RadioGroup>(R.id.radio_group)
                isPercentageRadioChecked(radioGroup)
                val deposit = depositValue.setScale(2, RoundingMode.HALF_UP)
                val inputDeposit = customView.findViewById<TextInputEditTextNoAutofill>(R.id.input_deposit)
                inputDeposit.setText(formatNonZeroAmount(deposit.stripTrailingZeros().toPlainString()))
            }
        }
    }

    /**
     * Request code 5; the new client's id comes back through handleClientResult.
     */
    override fun openClientCreate() {
        if (activity != null) {
            ClientCreateActivity.startForResult(requireActivity(), this, 5)
        }
    }

    /**
     * Request code 7; the screen can return ATTACHMENT_TO_REMOVE_INDEX_EXTRA, which
     * onActivityResult passes to onRemoveAttachment.
     */
    override fun openAttachment(mediaType: String, imagePath: String, index: Int) {
        val intent = FullScreenAttachmentActivity.createEditIntent(requireActivity(), mediaType, imagePath, index)
        startActivityForResult(intent, 7)
    }

    override fun removeAttachment(index: Int) {
        attachments_layout.removeAttachment(index)
    }

    override fun setAttachmentsVisible(visible: Boolean) {
        attachments_block.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Adds one name view and one value view per schedule to the two parallel columns, so the nth
     * child of each container belongs to the same schedule. The name puts the index, count and due
     * date, as strings, into the localized schedule format.
     */
    override fun addScheduleRow(amount: String, dueDate: String, index: Int, count: Int, locale: Locale) {
        if (activity != null) {
            val resources = LocaleUtils.createLocalizedResources(requireActivity(), locale)
            val nameView = TextView(activity)
            val valueView = TextView(activity)
            val scheduleFormat = resources.getString(R.string.invoice_schedule_format)
            nameView.setSingleLine()
            nameView.text = String.format(scheduleFormat, index.toString(), count.toString(), dueDate)
            nameView.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
            nameView.setTextColor(ContextCompat.getColor(nameView.context, R.color.textColorSecondary))
            valueView.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
            valueView.setTextColor(ContextCompat.getColor(valueView.context, R.color.textColorPrimary))
            valueView.text = amount
            schedule_names_container.addView(nameView)
            schedule_values_container.addView(valueView)
        }
    }

    override fun showProgress(show: Boolean) {}

    override fun showSaving(saving: Boolean) {}

    override fun setPresenter(presenter: InvoiceEditPresenter) {
        this.presenter = presenter
    }

    // The editor always shows the discount and deposit rows, so they can be added or changed.
    override fun setDiscountVisible(visible: Boolean) {
        add_discount_button.isVisible = true
    }

    override fun setDepositVisible(visible: Boolean) {
        request_a_deposit_button.isVisible = true
    }

    override fun showIssueDatePicker() {
        showDateOfIssuePicker()
    }

    /**
     * Only a true value acts: it shows the no-gateway text and unchecks the section. False changes
     * nothing.
     */
    override fun showNoGateway(visible: Boolean) {
        if (visible) {
            online_payments_view.setPaymentText(R.string.payments_state_empty)
            online_payments_view.setSectionChecked(false)
        }
    }

    /**
     * The section is disabled while the prompt is visible, and enabled otherwise.
     */
    override fun showOnlinePaymentsPrompt(visible: Boolean) {
        online_payments_view.setSectionEnabled(!visible)
    }

    override fun showSelectedClient(organization: String?) {
        client_picker.setPrimaryText(organization)
    }

    /**
     * Only a true value clears both client texts; false leaves them as they are.
     */
    override fun showClientEmpty(empty: Boolean) {
        if (empty) {
            client_picker.setPrimaryText(null)
            client_picker.setSecondaryText(null)
        }
    }

    // Attachments come with billable expenses; the form has no picker of its own.
    override fun showAttachmentPicker() {
        showMessage(R.string.invoice_attachments_from_expenses)
    }

    /**
     * A deleted invoice disables Save, and a non-deleted one enables it.
     */
    override fun setDeleted(deleted: Boolean) {
        setEditable(!deleted)
    }

    override fun showPaidInvoiceMessage() {
        showMessage(R.string.invoice_paid_schedule_locked)
    }

    /**
     * The add button and the values column follow `editable`. When there are no schedules,
     * setPaymentOptionsVisible(true, true) leaves only the add button showing.
     */
    override fun updatePaymentScheduleState(empty: Boolean, editable: Boolean) {
        add_schedule_payment_button.isEnabled = editable
        schedule_values_container.isEnabled = editable
        if (empty) {
            setPaymentOptionsVisible(true, true)
        }
    }

    /**
     * The position is not used; it always opens schedule editing through the presenter.
     */
    override fun editPaymentSchedule(position: Int) {
        presenter?.onPaymentScheduleClicked()
    }

    companion object {
        fun newInstance(): InvoiceCreateFragment = InvoiceCreateFragment()
    }
}

/**
 * Used by the two casts in setAchEnabled for the views inside the reminders row.
 */
private typealias CustomFontTextViewAlias = com.evvivel.andromeda.view.CustomFontTextView
