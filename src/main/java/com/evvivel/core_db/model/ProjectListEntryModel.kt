/*
 * Time entry specialised to contact, project-list and task-list types, with equality decided by a
 * reflective field-by-field comparison.
 */
package com.evvivel.core_db.model

import androidx.room.TypeConverters

import app.format.DeepEquals
import com.evvivel.core_db.entities.converters.BigDecimalConverter
import com.evvivel.core_db.entities.converters.StringToDateConverter

@TypeConverters(StringToDateConverter::class, BigDecimalConverter::class)
class ProjectListEntryModel(
) : TimeEntry2<ContactInfo, ProjectListModel, TaskListModel>() {

    override fun equals(other: Any?): Boolean {
        if (other is ProjectListEntryModel) {
            try {
                // If reflection hits an inaccessible field, the stack trace is printed and control
                // falls through to false, so the entries count as unequal.
                return DeepEquals.reflectEquals(this, other)
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            }

        }
        return false
    }

    override fun hashCode(): Int {
        // Any hash-based use, such as a HashSet member or HashMap key, throws here.
        throw AssertionError("HashCode() not defined")
    }

}
