/*
 * Edits one late-payment reminder's delay and message body, keeping the delay's sign in step with
 * the chosen time indicator. Day-count text from the view is stripped of its unit words, parsed,
 * signed and written to the reminder's days and delay fields, then the view is asked to redraw the
 * standard message. That message is built from the sign of the delay: negative means before the
 * due date, positive means after it, and zero means at the due date. The presenter registers
 * itself with the view on construction, and saving hands the edited reminder back to the view.
 */
package com.evvivel.andromeda.ui.invoice.setting.reminders.edit

import android.text.Editable
import android.text.TextUtils
import app.format.Logger
import com.evvivel.core_db.model.LateReminderModel
import kotlin.math.abs

class LateReminderEditPresenter(
    private val view: PaymentReminderEditView,
    private val lateReminder: LateReminderModel?,
    private val invoiceId: String?,
    private val businessName: String
) : PaymentReminderEditPresenter {

    /**
     * Last selected time indicator; null until one is selected, in which case delays are stored as
     * positive values.
     */
    private var indicator: String? = null

    init {
        // Hands this presenter to the view as soon as it is built, before start runs.
        view.onResult(this)
    }

    /**
     * Sets proper modificator to delay and applies it to the reminder's delay
     *
     * @param value to save to reminder's delay field
     */
    private fun saveDelay(value: Int?) {
        // Both fields receive the same signed value, or null if the input was null.
        val delay = signedDelay(value)

        lateReminder?.let {
            it.days = delay
            it.delay = delay
        }
    }

    /**
     * Null text yields 0; non-numeric text is logged and also yields 0, so the reminder falls back
     * to the at-due-date case.
     */
    private fun parseDelay(delayText: String?): Int =
            try {
                delayText?.toInt() ?: 0
            } catch (ex: NumberFormatException) {
                Logger.error(ex.message)
                0
            }

    private fun signedDelay(value: Int?): Int? =
            when {
                // With the before indicator, 3 becomes -3, and -3 stays -3; with any other
                // indicator the result is the absolute value.
                TextUtils.equals(indicator, view.getTimeIndicatorBefore()) ->
                    if (value != null) {
                        abs(value) * -1
                    } else {
                        null
                    }
                value != null -> abs(value)
                else -> null
            }

    override fun formatDaysText(days: Int, oneDayText: String, manyDaysText: String): String =
            "${days} ${if (days == 1) oneDayText else manyDaysText}"

    override fun buildStandardMessage(
        oneDayText: String,
        manyDaysText: String,
        atDueDateText: String,
        afterDueDateText: String,
        beforeDueDateText: String
    ): String {
        // With no reminder the message is empty.
        val reminder = lateReminder ?: return ""
        var delayText: String = atDueDateText

        reminder.delay.let {
            if (it != 0) {
                val formattedDays = formatDaysText(abs(it), oneDayText, manyDaysText)
                // The elvis binds tighter than the comparison, so this tests delay <= 0; a delay
                // of -2 puts "2 days" into beforeDueDateText.
                delayText = if (reminder.delay ?: 0 <= 0) {
                    beforeDueDateText.format(formattedDays)
                } else {
                    afterDueDateText.format(formattedDays)
                }
            }
        }

        return delayText
    }

    override fun onDaysTextChanged(text: String, oneDay: String, manyDays: String) {
        // The delay takes the sign of the current indicator.
        saveDelay(parseDelay(applyDaysFormat(text, oneDay, manyDays)))
        view.updateStandardMessage(invoiceId, businessName)
    }

    override fun onTimeIndicatorSelected(indicator: String) {
        // The indicator must be stored before saveDelay, because signedDelay reads it to re-sign
        // the existing delay.
        this.indicator = indicator
        saveDelay(lateReminder?.delay)
        view.updateStandardMessage(invoiceId, businessName)
    }

    override fun normalizeDaysText(delayText: String?, oneDay: String, manyDays: String): String =
            formatDaysText(parseDelay(delayText), oneDay, manyDays)

    override fun applyDaysFormat(text: String, oneDay: String, manyDays: String): String =
            text.replace(manyDays, "").replace(oneDay, "").trim { it <= ' ' }


    override fun start() {
        // Nothing is shown unless both the reminder and the invoice id are present; the view
        // receives the unsigned day count and whether the delay is non-negative.
        lateReminder?.let { reminder ->
            invoiceId?.let {
                val delay = reminder.delay
                view.setInitialValues(
                        abs(delay),
                        reminder.body,
                        reminder.delay ?: 0 >= 0,
                        it,
                        businessName
                )
            }
        }
    }

    override fun onSaveClicked(text: Editable?) {
        text?.let {
            // The body is trimmed of spaces and control characters; a null text leaves the body
            // unchanged.
            lateReminder?.body = it.toString().trim { it <= ' ' }
        }

        // The reminder is passed back even when it is null.
        view.finishWithResult(lateReminder)
    }

}
