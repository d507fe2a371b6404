/*
 * Wraps a Project under the JSON key "project"; null if missing.
 */
package com.evvivel.core_db.entities.evolve

import com.google.gson.annotations.SerializedName

data class ProjectResponse(
    @SerializedName("project")
    var project: Project? = null
)
