/*
 * Gson body holding the action_accept flag, false unless set.
 */
package com.evvivel.core_db.entities.evolve

import com.google.gson.annotations.SerializedName

data class EstimateAccept(
    @SerializedName("action_accept") var actionAccept: Boolean = false
)
