/*
 * Gson wrapper carrying a single task under the JSON key task.
 */
package com.evvivel.core_db.entities.evolve

import com.google.gson.annotations.SerializedName

data class TaskResponse(
    @SerializedName("task")
    var task: Task? = null
)
