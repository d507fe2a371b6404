/*
 * Shows and edits one reminder's day count, its before or after timing and an optional custom
 * text, passing each user change to a PaymentReminderEditPresenter and showing what it returns.
 * The presenter arrives through onResult, and every call to it is null-safe, so input before that
 * point is ignored. onCreate must load the localized strings before onActivityCreated fills the
 * spinner adapter, and both must run before setInitialValues, which dereferences that adapter.
 * onResume starts the presenter, and the PaymentReminderEditView overrides are the calls back into
 * this screen.
 */
package com.evvivel.andromeda.ui.invoice.setting.reminders.edit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import com.evvivel.andromeda.R
import com.evvivel.andromeda.util.AppUtils
import com.evvivel.andromeda.util.extensions.bindClick
import com.evvivel.andromeda.util.extensions.bindFocusChange
import com.evvivel.andromeda.util.extensions.bindTextChanged
import com.evvivel.core_db.model.LateReminderModel
import kotlinx.android.synthetic.main.fragment_payment_reminder_edit.*

class PaymentReminderEditFragment : androidx.fragment.app.Fragment(), PaymentReminderEditView {

    // Stays null until onResult; every use goes through ?. so calls made before then are skipped.
    private var presenter: PaymentReminderEditPresenter? = null

    // Localized labels loaded once in onCreate; reading any of them earlier throws because they
    // are lateinit.
    private lateinit var oneDay: String
    private lateinit var manyDays: String
    private lateinit var timeIndicatorAfter: String
    private lateinit var timeIndicatorBefore: String
    private lateinit var zeroDateString: String
    private lateinit var afterDateString: String
    private lateinit var beforeDateString: String

    // Built in onActivityCreated with two entries: the after label at position 0 and the before
    // label at position 1.
    private var timeIndicatorAdapter: ArrayAdapter<String>? = null

    // Reset to false in onViewCreated and set to true by the first onResume that finds a
    // presenter.
    private var started = false

    override fun setInitialValues(
        days: Int,
        enterText: String?,
        isAfter: Boolean,
        invoiceNumber: String,
        businessName: String
    ) {
        // The presenter turns the stored number into display text using the oneDay and manyDays
        // labels.
        reminder_edit_days_number.setText(presenter?.formatDaysText(days, oneDay, manyDays))

        // Matches by label text, so isAfter true selects position 0 and false selects position 1.
        time_indicator_spinner.setSelection(
            timeIndicatorAdapter!!.getPosition(if (isAfter) timeIndicatorAfter else timeIndicatorBefore)
        )

        reminder_edit_subject.text = getString(R.string.reminders_subject_text, invoiceNumber, businessName)

        updateStandardMessage(invoiceNumber, businessName)

        // Non-empty text shows the editor and hides the invitation; null or empty text leaves the
        // layout's initial visibility as it is.
        if (!TextUtils.isEmpty(enterText)) {
            reminder_edit_enter_text.setText(enterText)
            reminder_edit_enter_text.visibility = View.VISIBLE
            reminder_edit_enter_text_invitation.visibility = View.GONE
        }
    }

    override fun onResult(presenter: PaymentReminderEditPresenter) {
        this.presenter = presenter
    }

    override fun getTimeIndicatorBefore() = timeIndicatorBefore

    // The invoice number and business name go straight into the format string; only the due-date
    // phrase comes from the presenter, built from the day labels and the three date phrasings.
    override fun updateStandardMessage(invoiceNumber: String?, businessName: String) {
        val due = presenter?.buildStandardMessage(
            oneDay,
            manyDays,
            zeroDateString,
            afterDateString,
            beforeDateString
        )
        reminder_edit_standard_message.text = getString(R.string.reminders_standard_message_text, invoiceNumber, businessName, due)
    }

    override fun finishWithResult(model: LateReminderModel?) {
        // Does nothing if the fragment is no longer attached; otherwise the model goes back under
        // the same REMINDER key the activity received it with.
        activity?.run {
            val data = Intent()
            data.putExtra("REMINDER", model)
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (activity != null) {
            timeIndicatorAdapter = ArrayAdapter(requireActivity(), android.R.layout.simple_spinner_item)
            timeIndicatorAdapter!!.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            time_indicator_spinner.onItemSelectedListener = object: AdapterView.OnItemSelectedListener {
                override fun onItemSelected(adapterView: AdapterView<*>, view: View?, position: Int, id: Long) {
                    // If either field had focus, clearing it fires its focus-loss handler first,
                    // so the day count is normalized and a blank custom text collapses before the
                    // presenter sees the new timing.
                    reminder_edit_days_number.clearFocus()
                    reminder_edit_enter_text.clearFocus()

                    timeIndicatorAdapter!!.getItem(position)?.run {
                        presenter?.onTimeIndicatorSelected(this)
                    }
                }

                override fun onNothingSelected(adapterView: AdapterView<*>) {

                }
            }

            // Clearing before adding keeps exactly these two entries in this order, which
            // setInitialValues relies on.
            timeIndicatorAdapter!!.clear()
            timeIndicatorAdapter!!.add(timeIndicatorAfter)
            timeIndicatorAdapter!!.add(timeIndicatorBefore)
            time_indicator_spinner.adapter = timeIndicatorAdapter
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)

        oneDay = getString(R.string.reminders_day)
        manyDays = getString(R.string.reminders_days)
        timeIndicatorAfter = getString(R.string.reminders_after_due_date)
        timeIndicatorBefore = getString(R.string.reminders_before_due_date)
        zeroDateString = getString(R.string.reminders_message_zero_day_text)
        afterDateString = getString(R.string.reminders_message_after_day_text)
        beforeDateString = getString(R.string.reminders_message_before_day_text)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Reuses the invoice_create menu; only its save item is handled here.
        inflater.inflate(R.menu.invoice_create, menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_payment_reminder_edit, container, false)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.save -> {
                // Passes the raw Editable, which may be null, and does no trimming here.
                presenter?.onSaveClicked(reminder_edit_enter_text.text)
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A recreated view needs its own start, so the next onResume starts the presenter again if
        // one is attached.
        started = false

        reminder_edit_days_number.bindTextChanged {
            presenter?.onDaysTextChanged(it, oneDay, manyDays)
        }

        // Tapping the invitation swaps it for the editor, focuses it and opens the keyboard; the
        // focus handler below reverses this when the text is left blank.
        reminder_edit_enter_text_invitation.bindClick {
            reminder_edit_enter_text_invitation.visibility = View.GONE

            reminder_edit_enter_text.visibility = View.VISIBLE
            reminder_edit_enter_text.requestFocus()
            AppUtils.instance.showKeyboard(context, reminder_edit_enter_text)
        }

        // On focus the presenter rewrites the text with applyDaysFormat; on focus loss the trimmed
        // text goes through normalizeDaysText and the keyboard closes.
        reminder_edit_days_number.bindFocusChange { hasFocus ->
            if (hasFocus) {
                if (reminder_edit_days_number.text != null) {
                    reminder_edit_days_number.setText(
                        presenter?.applyDaysFormat(
                            reminder_edit_days_number.text!!.toString()
                            , oneDay
                            , manyDays
                        )
                    )
                }
            }
            else {
                // Trims control characters and spaces only
                val daysText = if (reminder_edit_days_number.text != null) {
                    reminder_edit_days_number.text!!.toString().trim { it <= ' ' }
                } else {
                    null
                }
                reminder_edit_days_number.setText(presenter?.normalizeDaysText(daysText, oneDay, manyDays))
                AppUtils.instance.hideKeyboard(context, reminder_edit_days_number)
            }
        }

        reminder_edit_enter_text.bindFocusChange { hasFocus ->
            if (!hasFocus) {
                // Null or whitespace-only text counts as empty, so for example three spaces hide
                // the editor and bring back the invitation.
                val hideEditText = reminder_edit_enter_text.text == null ||
                        reminder_edit_enter_text.text!!.toString().trim { it <= ' ' }.isEmpty()

                if (hideEditText) {
                    reminder_edit_enter_text.visibility = View.GONE
                    reminder_edit_enter_text_invitation.visibility = View.VISIBLE
                }

                AppUtils.instance.hideKeyboard(context, reminder_edit_enter_text)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Starts the presenter once per view, after it was attached through onResult.
        if (!started && presenter != null) {
            started = true
            presenter?.start()
        }
    }
}
