/*
 * Wraps an EstimateAccept under the JSON key "estimate", null when absent.
 */
package com.evvivel.core_db.entities.evolve

import com.google.gson.annotations.SerializedName

data class AcceptPayload(
        @SerializedName("estimate") var estimateAccept: EstimateAccept? = null
)
