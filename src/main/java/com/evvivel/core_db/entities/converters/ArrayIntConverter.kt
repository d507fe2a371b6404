/*
 * Stores an IntArray as comma-separated decimal text and parses it back; [3, 14, 15] becomes
 * "3,14,15".
 */
package com.evvivel.core_db.entities.converters

import androidx.room.TypeConverter

object ArrayIntConverter {
    @JvmStatic
    @TypeConverter
    fun fromIntArray(ints: IntArray?): String {
        var stringValue = ""
        // Null and empty arrays both produce an empty string.
        if (ints != null && ints.isEmpty()) return ""
        ints?.forEach { value ->
            stringValue =
                if (stringValue.isEmpty()) "${value}" else "$stringValue,${value}"
        }
        return stringValue
    }

    @JvmStatic
    @TypeConverter
    fun toIntArray(string: String?): IntArray {
        // Null or empty text gives an empty array, and any non-integer part makes toInt throw.
        if (string.isNullOrEmpty()) return intArrayOf()
        val values = string.split(",")
        val arrayList = IntArray(values.size) { values[it].toInt() }
        return arrayList
    }
}
