/*
 * Gson response model that reads the JSON "tasks" array into services, which stays null when the
 * key is absent.
 */
package com.evvivel.core_db.entities.evolve

import com.google.gson.annotations.SerializedName

data class ServicesSearchResponse(
        @SerializedName("tasks") var services: List<Task>? = null
) : ListMeta()
