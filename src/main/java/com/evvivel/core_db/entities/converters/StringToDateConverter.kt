/*
 * Reads a Date from text using the notification date format, returning null for null input.
 */
package com.evvivel.core_db.entities.converters

import androidx.room.TypeConverter
import app.format.DateFormats
import java.util.Date

class StringToDateConverter {

    @TypeConverter
    fun stringToDate(string: String?): Date? {
        return string?.let { DateFormats.parseWith(DateFormats.notificationDateFormat(), it) }
    }
}
