/*
 * Wrapper holding the Spending object under the "spending" key.
 */
package com.evvivel.core_db.entities.evolve

import com.google.gson.annotations.SerializedName

data class SpendingResponse(
        @SerializedName("spending") var spending: Spending? = null
)
