/*
 * Gson model for an array of projects, which also inherits ListMeta.
 */
package com.evvivel.core_db.entities.evolve

import com.google.gson.annotations.SerializedName

data class ProjectList(
    @SerializedName("projects")
    var projects: Array<Project>? = null
) : ListMeta() {

    // Arrays are compared by content rather than by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ProjectList

        // Equality checks only the projects array and never compares state inherited from
        // ListMeta.
        if (projects != null) {
            if (other.projects == null) return false
            if (!(projects as Array<Project>).contentEquals(other.projects as Array<Project>)) return false
        } else if (other.projects != null) return false

        return true
    }

    override fun hashCode(): Int {
        // A null array hashes to 0, which agrees with equals treating two null arrays as equal.
        return projects?.contentHashCode() ?: 0
    }
}
