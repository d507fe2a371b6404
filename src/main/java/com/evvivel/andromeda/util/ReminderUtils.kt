/*
 * Turns a list of late reminders into a multi-line description. Enabled reminders that have a
 * delay are split by the sign of the delay, and each group becomes one line formatted from string
 * resources. Lines appear in this order: negative delays, zero delay, positive delays. The result
 * is null when no reminder qualifies. Resources come from the application instance, so that
 * instance must exist before describing.
 */
package com.evvivel.andromeda.util

import android.content.res.Resources
import com.evvivel.andromeda.R
import com.evvivel.andromeda.global.EvviVelApplication
import com.evvivel.core_db.model.LateReminderModel
import java.util.Collections
import kotlin.math.abs

object ReminderUtils {

    /**
     * Returns true as soon as any non-null element is enabled. A null, empty or all-disabled list
     * gives false.
     */
    fun hasEnabledReminder(reminders: ArrayList<LateReminderModel?>?): Boolean {
        reminders?.let {
            if (reminders.isNotEmpty()) {
                reminders.forEach { reminder ->
                    if (reminder != null && reminder.enabled) {
                        return true
                    }
                }
            }
        }
        return false
    }

    fun describeReminder(lateReminders: LateReminderModel): String? {
        // Wrapping the reminder in a mutable list lets describeReminders sort it in place.
        return describeReminders(arrayListOf(lateReminders))
    }

    fun describeReminders(lateReminders: List<LateReminderModel>?): String? {
        var hasZeroDuePeriod = false

        lateReminders?.let {
            if (lateReminders.isNotEmpty()) {
                val beforeDueOrAfterReminders = ArrayList<Int>()
                val afterDueOrBeforeReminders = ArrayList<Int>()
                // Sorts the caller's list in place by ascending delay, so negative delays come out
                // most negative first: delays 5, -1, -7 become -7, -1, 5. The order of numbers
                // within each line follows this sort.
                Collections.sort(lateReminders, DelayComparator())

                lateReminders.forEach { reminder ->
                    if (reminder.enabled && reminder.delay != null) {
                        reminder.delay?.let { delay ->
                            if (delay > 0) {
                                afterDueOrBeforeReminders.add(delay)
                            } else if (delay < 0) {
                                beforeDueOrAfterReminders.add(delay)
                            } else {
                                hasZeroDuePeriod = true
                            }
                        }
                    }
                }

                // Disabled reminders and null delays are skipped, so a list holding only those
                // returns null rather than an empty string.
                if (beforeDueOrAfterReminders.isEmpty() && afterDueOrBeforeReminders.isEmpty() && !hasZeroDuePeriod) {
                    return null
                }

                val resources = EvviVelApplication.instance.resources
                val remindersText = StringBuilder()
                val beforeDueText = resources.getString(R.string.reminders_before)
                // An empty group adds nothing, so with only positive delays the text starts with
                // the after-due line.
                appendDaysText(
                        remindersText,
                        resources,
                        beforeDueText,
                        beforeDueOrAfterReminders
                )

                if (hasZeroDuePeriod) {
                    val onDueDate = resources.getString(R.string.reminders_zero_date_text)
                    appendLine(remindersText, onDueDate)
                }

                val afterDueText = resources.getString(R.string.reminders_after)
                appendDaysText(
                        remindersText,
                        resources,
                        afterDueText,
                        afterDueOrBeforeReminders
                )

                return remindersText.toString()
            }
        }

        return null
    }

    private fun appendDaysText(
            strBuilder: StringBuilder,
            resources: Resources,
            beforeAfterText: String,
            reminderIds: ArrayList<Int>
    ) {
        if (reminderIds.isEmpty()) {
            return
        }

        // The many-days format is the default, and only a single reminder of exactly one day
        // switches to the one-day format.
        var daysText = resources.getString(R.string.reminders_many_days_text)

        // Groups of four or more reminders fall to the else branch and add no line.
        when (reminderIds.size) {
            1 -> {
                if (abs(reminderIds[0]) == 1) {
                    daysText = resources.getString(R.string.reminders_one_day_text)
                }

                val days = abs(reminderIds[0])
                appendFormatted(
                        strBuilder,
                        beforeAfterText,
                        daysText,
                        days.toString()
                )
            }

            // Delays -7 and -1 give "7", then the reminders_and string, then "1", and that is
            // shown with the many-days format.
            2 -> {
                val days = String.format(
                        "%s %s %s",
                        abs(reminderIds[0]),
                        resources.getString(R.string.reminders_and),
                        abs(reminderIds[1])
                )
                appendFormatted(
                        strBuilder,
                        beforeAfterText,
                        daysText,
                        days
                )
            }

            3 -> {
                val days = String.format(
                        "%s, %s & %s",
                        abs(reminderIds[0]),
                        abs(reminderIds[1]),
                        abs(reminderIds[2])
                )
                appendFormatted(
                        strBuilder,
                        beforeAfterText,
                        daysText,
                        days
                )
            }

            else -> {
                // do nothing
            }
        }
    }

    private fun appendFormatted(
            strBuilder: StringBuilder,
            beforeAfterText: String,
            daysText: String,
            days: String
    ) {
        // The day format receives the day numbers as its first argument and the before/after word
        // as its second.
        appendLine(
                strBuilder,
                String.format(daysText, days, beforeAfterText)
        )
    }

    private fun appendLine(strBuilder: StringBuilder, str: String) {
        // The platform line separator goes only between lines, never before the first one.
        if (strBuilder.isNotEmpty()) {
            strBuilder.append(
                    System.getProperty("line.separator")
            )
        }

        strBuilder.append(str)
    }

    /**
     * Comparator to sort reminders by position.
     */
    class PositionComparator : Comparator<LateReminderModel> {
        override fun compare(lateReminder1: LateReminderModel, lateReminder2: LateReminderModel): Int {
            // Orders reminders by position, smallest first.
            return lateReminder1.position.compareTo(lateReminder2.position)
        }
    }

    /**
     * Comparator to sort LateReminder's by their due period value.
     */
    private class DelayComparator internal constructor() :
            Comparator<LateReminderModel> {

        override fun compare(lateReminder1: LateReminderModel, lateReminder2: LateReminderModel): Int {
            return lateReminder1.delay.compareTo(lateReminder2.delay)
        }
    }
}
