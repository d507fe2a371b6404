/*
 * Supplies date, time and duration helpers. timePattern follows the device's 12/24-hour setting,
 * and dateTimeFormatter reuses it. A Joda PeriodType keeps only hours, minutes and seconds.
 * Calendar-based methods build boundary dates for the current month and year. The label methods
 * share relativeDayHint and fall back to DateUtils formats. The PeriodFormatter builders join
 * localized unit suffixes, each followed by a space.
 */
package app.mapping

import android.content.Context
import android.content.res.Resources
import app.format.DateUtils
import app.resources.ids.StringResources
import java.util.Calendar
import java.util.Date
import org.joda.time.DateTime
import org.joda.time.DurationFieldType
import org.joda.time.PeriodType
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter
import org.joda.time.format.PeriodFormatter
import org.joda.time.format.PeriodFormatterBuilder

object DateFormats {
  @JvmStatic
  fun timePattern(context: Context): String {
    // With the 24-hour setting, 14:05 prints as "14:05"; otherwise it prints as "2:05 PM".
    return if (android.text.format.DateFormat.is24HourFormat(context)) "HH:mm" else "h:mm a"
  }

  @JvmStatic
  fun hmsPeriodType(): PeriodType {
    // With no day or larger field, a 26-hour duration turned into a Period of this type stays 26
    // hours instead of 1 day 2 hours.
    return PeriodType.forFields(
      arrayOf(DurationFieldType.hours(), DurationFieldType.minutes(), DurationFieldType.seconds())
    )
  }

  /** Durations are summed and shown in hours, minutes and seconds. */
  @JvmStatic
  fun getDefaultPeriodType(): PeriodType = hmsPeriodType()

  @JvmStatic
  fun startOfYear(): Date {
    val cal = Calendar.getInstance()
    // Month 0 is January, so this is January 1 at 00:00:00. MILLISECOND is not set and keeps the
    // current instant's value.
    cal.set(cal.get(Calendar.YEAR), 0, 1, 0, 0, 0)
    return Date(cal.timeInMillis)
  }

  @JvmStatic
  fun endOfMonth(): Date {
    val cal = Calendar.getInstance()
    // This is midnight at the start of the month's last day, for example February 28 00:00:00 in a
    // non-leap year. Milliseconds are left as they were.
    cal.set(
      cal.get(Calendar.YEAR),
      cal.get(Calendar.MONTH),
      cal.getActualMaximum(Calendar.DAY_OF_MONTH),
      0,
      0,
      0
    )
    return Date(cal.timeInMillis)
  }

  @JvmStatic
  fun endOfYear(): Date {
    val cal = Calendar.getInstance()
    // MONTH is set before DATE so that getActualMaximum(DATE) measures December and gives 31. The
    // current time of day is kept.
    cal.set(Calendar.MONTH, cal.getActualMaximum(Calendar.MONTH))
    cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DATE))
    return Date(cal.timeInMillis)
  }

  /**
   * Returns a hint only when the time falls yesterday, today or tomorrow within the current year,
   * and null otherwise. On January 1, a date of December 31 of the previous year fails the outer
   * year test and gets no hint.
   */
  private fun relativeDayHint(time: DateTime, resources: Resources): String? {
    val now = DateTime.now()
    if (time.year == now.year) {
      val day = time.dayOfYear()
      if (now.minusDays(1).year == time.year && day == now.minusDays(1).dayOfYear()) {
        return resources.getString(StringResources.yesterday_hint)
      }
      if (day == now.dayOfYear()) {
        return resources.getString(StringResources.today_hint)
      }
      if (now.plusDays(1).year == time.year && day == now.plusDays(1).dayOfYear()) {
        return resources.getString(StringResources.tomorrow_hint)
      }
    }
    return null
  }

  @JvmStatic
  fun shortDateLabel(date: DateTime, resources: Resources): String {
    // When there is no relative hint, the DateTime's millis are formatted by
    // DateUtils.formatMonthDate.
    return relativeDayHint(date, resources) ?: DateUtils.formatMonthDate(Date(date.millis))
  }

  @JvmStatic
  fun tinyDateLabel(date: DateTime, resources: Resources): String {
    return relativeDayHint(date, resources) ?: DateUtils.formatMonthDay(Date(date.millis))
  }

  @JvmStatic
  fun secondsFormatter(resources: Resources): PeriodFormatter {
    // Seconds are padded to two digits, so 5 seconds prints as "05", then the suffix and a space.
    return PeriodFormatterBuilder()
      .printZeroAlways()
      .minimumPrintedDigits(2)
      .appendSeconds()
      .appendSuffix(resources.getString(StringResources.second_postfix) + " ")
      .toFormatter()
  }

  @JvmStatic
  fun dateTimeFormatter(context: Context): DateTimeFormatter {
    return DateTimeFormat.forPattern(
      timePattern(context)
    )
  }

  @JvmStatic
  fun hoursMinutesFormatter(resources: Resources): PeriodFormatter {
    // Hours take at least one digit and minutes are padded to two. printZeroAlways makes 5 minutes
    // print as "0" plus the hour suffix, then "05" plus the minute suffix.
    return PeriodFormatterBuilder()
      .printZeroAlways()
      .minimumPrintedDigits(1)
      .appendHours()
      .appendSuffix(resources.getString(StringResources.hour_postfix) + " ")
      .minimumPrintedDigits(2)
      .printZeroAlways()
      .appendMinutes()
      .appendSuffix(resources.getString(StringResources.minute_postfix) + " ")
      .toFormatter()
  }

  @JvmStatic
  fun hoursMinutesSecondsFormatter(resources: Resources): PeriodFormatter {
    // Builds the same layout as hoursMinutesFormatter, then appends seconds padded to two digits
    // with their suffix, so 1 h 2 min 3 s prints as "1", "02", "03" with a suffix after each.
    return PeriodFormatterBuilder()
      .printZeroAlways()
      .minimumPrintedDigits(1)
      .appendHours()
      .appendSuffix(resources.getString(StringResources.hour_postfix) + " ")
      .minimumPrintedDigits(2)
      .printZeroAlways()
      .appendMinutes()
      .appendSuffix(resources.getString(StringResources.minute_postfix) + " ")
      .minimumPrintedDigits(2)
      .appendSeconds()
      .appendSuffix(resources.getString(StringResources.second_postfix) + " ")
      .toFormatter()
  }
}
