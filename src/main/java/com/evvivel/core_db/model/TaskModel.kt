/*
 * Holds a task's id, name and description as Room columns, with id as a read-only alias of taskId.
 * Equality goes through DeepEquals.reflectEquals.
 */
package com.evvivel.core_db.model

import androidx.room.ColumnInfo
import app.format.DeepEquals
import java.math.BigDecimal
import java.util.Date

class TaskModel {

    @ColumnInfo(name = "taskid")
    var taskId: Int? = null

    /**
     * Has no backing field and is computed on each read, so it always follows taskId.
     */
    val id: Int? get() = taskId

    @ColumnInfo(name = "name")
    var name: String? = null

    @ColumnInfo(name = "description")
    var description: String? = null

    fun setIntegerValue(integerValue: Int?) {

    }

    fun setDecimalValue(decimalValue: BigDecimal?) {

    }

    fun setDateValue(dateValue: Date?) {

    }

    fun setLongValue(longValue: Long?) {

    }

    fun setBooleanValue(booleanValue: Boolean?) {

    }

    override fun equals(other: Any?): Boolean {
        // Any other type gives false; an IllegalAccessException from the reflective comparison is
        // printed and reported as not equal.
        return if (other is TaskModel) {
            try {
                DeepEquals.reflectEquals(this, other)
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
                false
            }

        } else false
    }

    override fun hashCode() = throw AssertionError("HashCode() not defined")
}
