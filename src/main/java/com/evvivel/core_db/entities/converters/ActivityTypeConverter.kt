/*
 * Stores TransportationMode as its constant name text and reads it back by exact name.
 */
package com.evvivel.core_db.entities.converters

import androidx.room.TypeConverter
import com.evvivel.core_db.model.TransportationMode

class ActivityTypeConverter {

    @TypeConverter
    fun activityTypeToString(type: TransportationMode): String {
        return type.name
    }

    @TypeConverter
    fun stringToActivityType(type: String): TransportationMode {
        // Unknown or differently cased names throw IllegalArgumentException.
        return TransportationMode.valueOf(type)
    }
}
