/*
 * Wraps one EstimateModify under the JSON key estimate for Gson.
 */
package com.evvivel.core_db.entities.evolve

import com.google.gson.annotations.SerializedName

data class EstimatePayload(
        @SerializedName("estimate")
        var estimate : EstimateModify? = null
)
