/*
 * Defines what the edit screen calls into: formatting and normalizing the day-count text, building
 * the due-date phrase of the standard message, and reacting to timing, text and save events.
 * Localized labels are passed in on each call rather than held.
 */
package com.evvivel.andromeda.ui.invoice.setting.reminders.edit

import android.text.Editable
import com.evvivel.andromeda.ui.common.Presenter

interface PaymentReminderEditPresenter : Presenter {
    fun normalizeDaysText(daysText: String?, numberOfDayString: String, numberOfDaysString: String): String
    fun formatDaysText(days: Int, numberOfDayString: String, numberOfDaysString: String): String
    fun applyDaysFormat(daysText: String, numberOfDayString: String, numberOfDaysString: String): String
    fun buildStandardMessage(numberOfDayString: String, numberOfDaysString: String, onTheDate: String, afterTheDate: String, beforeTheDate: String): String
    fun onDaysTextChanged(daysText: String, numberOfDayString: String, numberOfDaysString: String)
    fun onTimeIndicatorSelected(timeIndicator: String)
    fun onSaveClicked(enterText: Editable?)
}
