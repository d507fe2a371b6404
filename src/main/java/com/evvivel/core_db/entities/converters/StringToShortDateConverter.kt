/*
 * Reads a Date from text with the short date parse format, passing null through as null.
 */
package com.evvivel.core_db.entities.converters

import androidx.room.TypeConverter
import app.format.DateFormats
import java.util.Date

class StringToShortDateConverter {
    @TypeConverter
    fun stringToDate(string: String?): Date? {
        return string?.let { DateFormats.parseWith(DateFormats.shortDateParseFormat(), it) }
    }
}
