/*
 * Joins strings with commas and splits the text back into a list.
 */
package com.evvivel.core_db.entities.converters

import androidx.room.TypeConverter

class StringListConverter {
    @TypeConverter
    fun fromStringList(list: List<String>): String {
        return list.fold("") { acc, s ->
            when {
                // The fold adds a comma only once the accumulator is non-empty, so ["a", "b"]
                // becomes "a,b".
                acc.isEmpty() -> s
                else -> "$acc,$s"
            }
        }
    }
    @TypeConverter
    fun toStringList(string: String): List<String> {
        // Empty text reads back as an empty list.
        return when (string.isNotEmpty()) {
            true -> ArrayList(string.split(","))
            else -> ArrayList()
        }
    }
}
