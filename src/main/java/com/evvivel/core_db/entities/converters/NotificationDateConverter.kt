/*
 * Writes Dates as DateUtils timestamps but reads Dates from text parsed with the notification date
 * format, so the two directions use different column representations.
 */
package com.evvivel.core_db.entities.converters

import androidx.room.TypeConverter
import app.format.DateFormats
import app.format.DateUtils
import java.util.Date

class NotificationDateConverter {

    @TypeConverter
    fun dateToTimestamp(date: Date?): Long? {
        return date?.let { DateUtils.toUnixSeconds(it) }
    }

    @TypeConverter
    fun stringToDate(string: String?): Date? {
        return string?.let { DateFormats.parseWith(DateFormats.notificationDateFormat(), it) }
    }
}
