/*
 * Runs a payment create-or-edit form inside a host activity, relaying user input to a presenter
 * supplied through setPresenter, while the presenter calls the view methods back to fill fields,
 * open dialogs and end the screen. The ARG_IS_NEW argument read in onCreate picks which menu
 * resource is inflated. Amount, note, selection and click events from the layout are bound in
 * onViewCreated; presenter.start runs on each resume and presenter.onStop on each stop. A
 * saveEnabled flag, changed by hideSaving and showReceiptPicker, sets the save item's enabled
 * state through menu invalidation, and results reach the caller through setResult and finish.
 */
package com.evvivel.andromeda.ui.payment.edit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import app.format.Logger
import com.afollestad.materialdialogs.MaterialDialog
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.common.ToolbarActivity
import com.evvivel.andromeda.util.DecimalInputWatcher
import com.evvivel.andromeda.util.UiUtils
import com.evvivel.andromeda.util.extensions.bindClickEvents
import com.evvivel.andromeda.util.extensions.bindSelectEvents
import com.evvivel.andromeda.util.extensions.bindTextChangedEvents
import com.google.android.material.snackbar.Snackbar
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import kotlinx.android.synthetic.main.fragment_payment_create.view.*
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

class PaymentCreateFragment : Fragment(), PaymentCreateView {
    /**
     * Each call goes through a safe call, so events arriving before setPresenter are dropped
     * rather than throwing.
     */
    private var presenter: PaymentCreateEvents? = null

    /**
     * Starts null, is set to the current time on the first showEmptyState, and is replaced by each
     * picked date, so the picker reopens on the last chosen day.
     */
    private var calendar: Calendar? = null
    // Suppresses amount change callbacks while the amount is set programmatically
    private var updatingAmount = false
    /**
     * Stays false when no arguments bundle or no ARG_IS_NEW entry is present.
     */
    private var isNew = false
    /**
     * Read only in onPrepareOptionsMenu; changing it has no visible effect until the options menu
     * is invalidated.
     */
    private var saveEnabled = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.fragment_payment_create, container, false)

    override fun setPresenter(presenter: PaymentCreateEvents) {
        this.presenter = presenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without arguments isNew keeps its false default, so the edit menu is used.
        if (arguments != null) {
            arguments?.let { isNew = requireArguments().getBoolean("ARG_IS_NEW", false) }
        }

        // Without this call onCreateOptionsMenu and onOptionsItemSelected would not be invoked for
        // this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(
                if (isNew) R.menu.payment_create else R.menu.payment_edit,
                menu
        )
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // findItem returns null when the inflated menu has no save item, in which case nothing is
        // changed.
        menu.findItem(R.id.save)?.let {
            it.isEnabled = saveEnabled
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
            when (item.itemId) {
                // Returning true consumes the up button, so the activity's default up navigation
                // does not run; the presenter decides what happens.
                android.R.id.home -> {
                    presenter?.onRetry()
                    true
                }
                // The save item is routed to presenter.onPaymentTypeClicked.
                R.id.save -> {
                    presenter?.onPaymentTypeClicked()
                    true
                }
                else -> {
                    super.onOptionsItemSelected(item)
                }
            }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first, so the presenter restarts after each return to
        // the screen.
        presenter?.start()
    }

    override fun onStop() {
        super.onStop()
        presenter?.onStop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The decimal watcher is attached before the amount handlers bound below.
        requireView().amount.addTextChangedListener(DecimalInputWatcher(requireView().amount))

        setupClickListeners()

        requireView().amount.bindSelectEvents(handler = this::onAmountSelectionChange)
        requireView().amount.bindTextChangedEvents(handler = this::onAmountTextChanged)
        requireView().notes.bindTextChangedEvents(handler = this::onNoteTextChanged)
    }

    private fun setupClickListeners() {
        // Tapping the date row calls onSaveClicked, the type row calls onCancelClicked, and the
        // delete button calls onAttachReceipt.
        requireView().payment_date_container.bindClickEvents(handler = { presenter?.onSaveClicked() })
        requireView().payment_type_container.bindClickEvents(handler = { presenter?.onCancelClicked() })
        requireView().payment_delete_button.bindClickEvents(handler = { presenter?.onAttachReceipt() })
    }

    private fun onAmountSelectionChange(selected: Boolean) {
        // Sends the focus state together with the current amount text; the !! throws if the
        // field's text is null.
        presenter?.onPaymentMethodSelected(selected, requireView().amount.text!!.toString())
    }

    private fun onAmountTextChanged(text: String) {
        // updatingAmount is true only while showAmount calls setText, so values pushed by the
        // presenter are not echoed back to it, provided the handler runs synchronously inside
        // setText.
        if (!updatingAmount) {
            presenter?.onCurrencySelected(text)
        }
    }

    private fun onNoteTextChanged(text: String) {
        presenter?.onNoteChanged(text)
    }

    override fun showPaymentDetails(paymentType: String, paymentNote: String, paymentDate: Date) {
        activity?.let {
            // Date is Serializable, so it travels as a serializable extra; the caller reads these
            // three keys from the result intent.
            val data = Intent().apply {
                putExtra("PAYMENT_TYPE_EXTRA", paymentType)
                putExtra("PAYMENT_NOTE_EXTRA", paymentNote)
                putExtra("PAYMENT_DATE_EXTRA", paymentDate)
            }
            it.setResult(Activity.RESULT_OK, data)
            it.finish()
        }
    }

    override fun showCurrency(overpayment: String) {
        activity?.let {
            // Formats the overpayment string into the message; only OK calls the presenter, while
            // cancel just closes the dialog.
            MaterialDialog.Builder(requireActivity())
                    .title(R.string.overpayment_title)
                    .content(R.string.payment_amount_too_high, overpayment)
                    .titleColor(ContextCompat.getColor(requireActivity(), android.R.color.black))
                    .positiveText(R.string.OK)
                    .negativeText(R.string.cancel)
                    .onPositive { _, _ -> presenter?.onDatePickerClicked() }
                    .show()
        }
    }

    override fun showOptions(mRadioButtonPosition: Int, types: List<String>) {
        activity?.let {
            val dialog = MaterialDialog.Builder(requireActivity())
                    .title(R.string.payment_create_type_label)
                    .items(types)
                    .titleColor(ContextCompat.getColor(requireActivity(), android.R.color.black))
                    .positiveText(R.string.action_done)
                    .itemsCallbackSingleChoice(0,
                            MaterialDialog.ListCallbackSingleChoice { _, _, which, _ ->
                                presenter?.onInstallmentChanged(if (which >= 0) types[which] else null, which)
                                return@ListCallbackSingleChoice false
                            })
                    .build()
            // Applied after build, this replaces the initial selection index 0 given to
            // itemsCallbackSingleChoice.
            dialog.setSelectedIndex(mRadioButtonPosition)
            dialog.show()
        }
    }

    override fun showNote(note: String?) {
        // A null note clears the field instead of leaving earlier text.
        requireView().notes.setText(note ?: "")
    }

    override fun showAmount(amount: String) {
        // The flag is reset right after setText so that later user typing is reported again.
        updatingAmount = true
        requireView().amount.setText(amount)
        updatingAmount = false
    }

    override fun showSaving() {
        // Toggles rather than sets, so two calls in a row restore the original state: the progress
        // view and the form are always shown opposite to each other.
        requireView().progress.isVisible = !requireView().progress.isVisible
        requireView().ui_container.isVisible = !requireView().ui_container.isVisible
    }

    override fun hideSaving() {
        // Disables save and invalidates the menu so onPrepareOptionsMenu applies the new flag.
        saveEnabled = false

        // The guard keeps requireActivity from throwing when the fragment is detached.
        if (isAdded && activity != null) {
            requireActivity().invalidateOptionsMenu()
        }
    }

    override fun showMessage(@StringRes message: Int) {
        // Anchored to the activity's content root and shown only while both the fragment view and
        // the activity exist.
        view?.let { activity?.let { Snackbar.make(requireActivity().findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).show() } }
    }

    /**
     * formatArgs are spread into the string resource's placeholders.
     */
    override fun showFormattedMessage(@StringRes message: Int, vararg formatArgs: Any) {
        activity?.let {
            MaterialDialog.Builder(requireActivity())
                    .title(R.string.error_title)
                    .content(message, *formatArgs)
                    .titleColor(ContextCompat.getColor(requireActivity(), android.R.color.black))
                    .positiveText(R.string.OK)
                    .autoDismiss(true)
                    .show()
        }
    }

    override fun showMessageRes(@StringRes message: Int) {
        activity?.let {
            MaterialDialog.Builder(requireActivity())
                    .title(R.string.error_title)
                    .content(message)
                    .titleColor(ContextCompat.getColor(requireActivity(), android.R.color.black))
                    .positiveText(R.string.OK)
                    .autoDismiss(true)
                    .show()
        }
    }

    override fun showInvoiceNumber(value: String) {
        // The supplied value is written into the payment_date view.
        requireView().payment_date.text = value
    }

    override fun showLoading() {
        // Confirms deletion; only the positive button reaches the presenter.
        UiUtils.showDialog(activity,
                contentResId = R.string.payment_delete_confirm_message,
                positiveTextResId = R.string.action_delete,
                negativeTextResId = R.string.action_cancel,
                onPositiveClicked = { presenter?.onDeleteConfirmed() },
                onNegativeClicked = null)
    }

    override fun showEmptyState() {
        if (isAdded && activity != null) {
            // The first picker opens on today's date.
            if (calendar == null) {
                calendar = Calendar.getInstance()
            }
            calendar?.let {
                val datePickerDialog = DatePickerDialog.newInstance(
                        object : DatePickerDialog.OnDateSetListener {
                            override fun onDateSet(dialog: DatePickerDialog?, year: Int, month: Int, day: Int) {
                                // month is zero-based as in Calendar.MONTH, so 0 means January;
                                // GregorianCalendar sets the time to midnight local time.
                                val selected = GregorianCalendar(year, month, day)
                                calendar = selected
                                presenter?.onDateSelected(selected.time)
                            }
                        }, it.get(Calendar.YEAR), it.get(Calendar.MONTH), it.get(Calendar.DAY_OF_MONTH))
                datePickerDialog.vibrate(false)

                // Shown through the activity's platform fragmentManager, not this fragment's child
                // manager.
                datePickerDialog.show(requireActivity().fragmentManager, "onDateClicked")
            }
        }
    }

    override fun setSaveEnabled(show: Boolean) {
        // Only the visibility of amount_label changes; the save menu item is untouched.
        requireView().amount_label.isVisible = show
    }

    override fun showTitleRes(titleRes: Int) {
        requireView().outstanding_label.setText(titleRes)
    }

    override fun showDiscardDialog() {
        requireView().payment_delete_button.isVisible = false
    }

    override fun showPreviousPage(resultCode: Int) {
        Logger.i("PaymentCreatePresenter", "showPreviousPage")

        activity?.let {
            // Skips setResult and finish when the activity is already finishing or destroyed, so a
            // second call does nothing.
            if (!activity!!.isFinishing && !activity!!.isDestroyed) {
                activity?.setResult(resultCode)
                activity?.finish()
            }
        }
    }

    override fun finishActivity() {
        // The positive button keeps editing and does nothing; only discard calls onDoneClicked.
        UiUtils.showDialog(activity,
                contentResId = R.string.payment_create_discard_changes,
                positiveTextResId = R.string.action_keep_editing,
                negativeTextResId = R.string.action_discard,
                onPositiveClicked = null,
                onNegativeClicked = { presenter?.onDoneClicked() })
    }

    override fun closeScreen() {
        // Only shows an informational dialog; the screen stays open.
        UiUtils.showTitledDialog(activity, R.string.payment_error_type_missing_title, R.string.payment_error_type_missing_text, R.string.action_okay, null, null, null)
    }

    override fun showReceiptPicker() {
        // Mirrors hideSaving: re-enables save and refreshes the menu.
        saveEnabled = true

        if (isAdded && activity != null) {
            requireActivity().invalidateOptionsMenu()
        }
    }

    override fun showDatePicker() {
        // Resets the payment_type view to the not-selected placeholder.
        requireView().payment_type.setText(R.string.not_selected)
    }

    override fun showClientName(value: String) {
        requireView().payment_type.text = value
    }

    override fun hideKeyboard() {
        // Selects the whole amount text so the next keystroke replaces it.
        requireView().amount.selectAll()
    }

    override fun showReference(amount: String) {
        requireView().outstanding.text = amount
    }

    /**
     * Throws when the host is not a ToolbarActivity or the fragment is detached, since the
     * unchecked cast does not allow null.
     */
    override fun showErrorRes(@StringRes titleRes: Int) {
        (activity as ToolbarActivity<PaymentCreateFragment>).setTitleResource(titleRes)
    }

    companion object Factory {
        /**
         * The flag is stored under ARG_IS_NEW, the key onCreate reads, so it survives fragment
         * re-creation with the arguments bundle.
         */
        fun newInstance(isNew: Boolean): PaymentCreateFragment {
            return PaymentCreateFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("ARG_IS_NEW", isNew)
                }
            }
        }
    }
}
