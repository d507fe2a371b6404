/*
 * Stores Date values as Long timestamps built by DateUtils and rebuilds Dates from them; null
 * passes through in both directions.
 */
package com.evvivel.core_db.entities.converters

import androidx.room.TypeConverter
import app.format.DateUtils
import java.util.Date

class DateConverter {
    @TypeConverter
    fun dateToTimestamp(date: Date?): Long? {
        return date?.let { DateUtils.toUnixSeconds(it) }
    }
    @TypeConverter
    fun timestampToDate(timestamp: Long?): Date? {
        return timestamp?.let { DateUtils.fromUnixSeconds(it) }
    }
}
