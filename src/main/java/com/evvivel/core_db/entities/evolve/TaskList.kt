/*
 * Gson wrapper for a JSON array of tasks under the key services, extending ListMeta.
 */
package com.evvivel.core_db.entities.evolve

import com.google.gson.annotations.SerializedName

data class TaskList(
    @SerializedName("services")
    var tasks : Array<Task>? = null
) : ListMeta() {

    /**
     * Arrays compare by identity, so equality compares tasks element by element. Two lists with
     * null tasks are equal, and one null is not.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as TaskList

        if (tasks != null) {
            if (other.tasks == null) return false
            if (!tasks!!.contentEquals(other.tasks!!)) return false
        } else if (other.tasks != null) return false

        return true
    }

    /**
     * The hash follows the same content rule, and null tasks hash to 0.
     */
    override fun hashCode() = tasks?.contentHashCode() ?: 0

}
