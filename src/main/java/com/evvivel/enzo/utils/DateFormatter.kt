package com.evvivel.enzo.utils

import android.content.Context
import android.text.format.DateFormat
import app.mapping.DateFormats
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object DateFormatter {

    /**
     * Converts an ISO 8601 date string into a formatted long date.
     * Example: "2024-12-03T14:00:00+00:00" -> "Tuesday, December 3, 2024"
     *
     * @param date the ISO 8601 date string
     * @return formatted long date string
     */
    fun formatLongDate(date: String): String {
        // XXX parses offsets like "+00:00"; a trailing "Z" is first replaced with that form.
        val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.getDefault())
        // Output uses the default time zone, so a late-UTC instant can show the next or previous
        // day.
        val outputFormat = SimpleDateFormat("EEEE, MMMM d, yyyy", Locale.getDefault())
        // Throws ParseException on bad input, unlike formatTimeForLocale.
        val formattedDate = inputFormat.parse(date.replace("Z", "+00:00"))
        return outputFormat.format(formattedDate)
    }

    /**
     * Converts a UTC timestamp in milliseconds to an ISO 8601 string representation.
     *
     * @param timestamp the UTC timestamp in milliseconds
     * @return ISO 8601 formatted date string
     */
    fun formatUtcTimestamp(timestamp: Long): String {
        val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
            timeInMillis = timestamp
        }
        // The 'Z' is a literal letter; the calendar being in UTC is what makes it true.
        return DateFormat.format("yyyy-MM-dd'T'HH:mm:ss'Z'", calendar).toString()
    }

    /**
     * Converts an ISO 8601 date string into the device's local time, using the
     * time pattern for the given context.
     *
     * @param date the ISO 8601 date string
     * @return the formatted time string in local time, or an empty string on parse failure
     */
    fun formatTimeForLocale(date: String, context: Context): String {
        return try {
            // 1) Parse ISO to Date (UTC)
            val isoFmt = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.getDefault()).apply {
                timeZone = TimeZone.getTimeZone("UTC")
            }
            // The offset in the string decides the instant; the UTC zone only applies if no offset
            // parses.
            val utcDate = isoFmt.parse(date.replace("Z", "+00:00"))

            // 2) Format in the device’s default zone with the pattern from helper
            val pattern = DateFormats.timePattern(context)
            val userFmt = SimpleDateFormat(pattern, Locale.getDefault()).apply {
                timeZone = TimeZone.getDefault()
            }

            userFmt.format(utcDate)
        } catch (e: ParseException) {
            ""
        }
    }
    /**
     * Converts a UTC timestamp in milliseconds to an ISO 8601 string representation
     * with an offset of +00:00.
     *
     * @param timestamp the UTC timestamp in milliseconds
     * @return ISO 8601 formatted date string with +00:00 offset
     */
    fun toIsoOffsetString(timestamp: Long): String {
        val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
            timeInMillis = timestamp
        }
        // Replacing "Z" is safe only because the pattern has no other Z.
        return DateFormat.format("yyyy-MM-dd'T'HH:mm:ss'Z'", calendar).toString()
            .replace("Z", "+00:00")
    }

    /**
     * Parses an ISO 8601 date string into a Unix timestamp (milliseconds).
     *
     * @param date the ISO 8601 date string
     * @return Unix timestamp in milliseconds
     */
    fun parseToMillis(date: String): Long {
        val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.getDefault()).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }
        val dateObj: Date = inputFormat.parse(date.replace("Z", "+00:00"))
        return dateObj.time
    }

    /**
     * Parses the 4-digit year from an ISO 8601 date string.
     *
     * @param date the ISO 8601 date string
     * @return the year as an integer (e.g. 2024)
     */
    fun parseYear(date: String): Int {
        val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.getDefault())
        val outputFormat = SimpleDateFormat("yyyy", Locale.getDefault())
        // Year is taken in the default zone, so "2024-12-31T23:30:00Z" gives 2025 east of UTC.
        val formattedDate = inputFormat.parse(date.replace("Z", "+00:00"))
        return outputFormat.format(formattedDate).toInt()
    }
}
