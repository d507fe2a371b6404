/*
 * Read-only wrapper around the "summaries" list, which is null when absent.
 */
package com.evvivel.core_db.entities.evolve

import com.google.gson.annotations.SerializedName

data class SummariesResponse(
    @SerializedName("summaries") val summaries: List<Summary>? = null
)
