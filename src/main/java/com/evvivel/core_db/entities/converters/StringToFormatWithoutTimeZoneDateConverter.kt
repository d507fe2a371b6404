/*
 * Reads a Date from text using the date format without a time zone; null text yields null.
 */
package com.evvivel.core_db.entities.converters

import androidx.room.TypeConverter
import app.format.DateFormats
import java.util.Date

class StringToFormatWithoutTimeZoneDateConverter {
    @TypeConverter
    fun stringToDate(string: String?): Date? {
        return string?.let { DateFormats.parseWith(DateFormats.dateFormatWithoutTimeZone(), it) }
    }
}
