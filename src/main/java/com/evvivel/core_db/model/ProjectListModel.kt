/*
 * Project list row that maps the Room column "title" to name and compares projects by that name
 * alone.
 */
package com.evvivel.core_db.model

import androidx.room.ColumnInfo

data class ProjectListModel(

    @ColumnInfo(name = "title")
    val name: String? = null

) {
    override fun equals(other: Any?): Boolean =
        when (other) {
            is ProjectListModel -> name == other.name
            else -> false
        }

    /**
     * Matches equals: two projects with null names compare equal and both hash to 0.
     */
    override fun hashCode(): Int {
        return name?.hashCode() ?: 0
    }
}
