/*
 * Holds one nullable name read from the Room column name.
 */
package com.evvivel.core_db.model

import androidx.room.ColumnInfo

data class TaskListModel(
    @ColumnInfo(name = "name")
    val name: String? = null
)
