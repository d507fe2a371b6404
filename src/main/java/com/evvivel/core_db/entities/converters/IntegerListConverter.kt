/*
 * Joins integer lists with commas for storage and splits them back, in List and ArrayList forms
 * that share one implementation each way.
 */
package com.evvivel.core_db.entities.converters

import androidx.room.TypeConverter

class IntegerListConverter {

    @TypeConverter
    fun fromIntegerArrayList(integerArrayList: java.util.ArrayList<Int>): String {
        return fromIntegerList(integerArrayList)
    }

    @TypeConverter
    fun fromIntegerList(integerList: List<Int>): String {
        // The fold adds a comma only before non-first items, so [1, 2] becomes "1,2" and an empty
        // list becomes "".
        return integerList.fold("") { acc, i ->
            when {
                acc.isEmpty() -> i.toString()
                else -> "$acc,$i"
            }
        }
    }

    @TypeConverter
    fun toIntegerArrayList(integerString: String): java.util.ArrayList<Int> {
        return when (integerString.isNotEmpty()) {
            // Empty text means an empty list; otherwise every part must parse as Int.
            true -> java.util.ArrayList(integerString.split(",").map { it.toInt() })
            else -> java.util.ArrayList()
        }
    }

    @TypeConverter
    fun toIntegerList(integerString: String): List<Int> {
        return toIntegerArrayList(integerString)
    }
}
