/*
 * Gson wrapper that nests a ProjectPayload under the key "project".
 */
package com.evvivel.core_db.entities.evolve

import com.google.gson.annotations.SerializedName

data class ProjectContainer(
    @SerializedName("project")
    var project: ProjectPayload? = null
)
