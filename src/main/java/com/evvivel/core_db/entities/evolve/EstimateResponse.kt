/*
 * Holds one Estimate under the JSON key estimate for Gson.
 */
package com.evvivel.core_db.entities.evolve

import com.google.gson.annotations.SerializedName

data class EstimateResponse(
        @SerializedName("estimate")
        var estimate: Estimate? = null
)
