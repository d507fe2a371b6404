/*
 * Stores TransitionType as its constant name and reads it back by exact name.
 */
package com.evvivel.core_db.entities.converters

import androidx.room.TypeConverter
import com.evvivel.core_db.model.TransitionType

class TransitionTypeConverter {
    @TypeConverter
    fun stringToTransitionType(type: String): TransitionType {
        // Unknown names throw IllegalArgumentException.
        return TransitionType.valueOf(type)
    }

    @TypeConverter
    fun transitionTypeToString(type: TransitionType): String {
        return type.name
    }
}
