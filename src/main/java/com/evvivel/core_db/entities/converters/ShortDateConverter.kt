/*
 * Writes Dates as DateUtils timestamps and reads Dates from text parsed with the short date
 * format; null passes through in both directions.
 */
package com.evvivel.core_db.entities.converters

import androidx.room.TypeConverter
import app.format.DateFormats
import app.format.DateUtils
import java.util.Date

class ShortDateConverter {
    @TypeConverter
    fun dateToTimestamp(date: Date?): Long? {
        return date?.let { DateUtils.toUnixSeconds(it) }
    }

    @TypeConverter
    fun stringToDate(string: String?): Date? {
        return string?.let { DateFormats.parseWith(DateFormats.shortDateFormat(), it) }
    }
}
