/*
 * Gson model that holds the profit-and-loss object under the key "profitloss".
 */
package com.evvivel.core_db.entities.evolve

import com.google.gson.annotations.SerializedName

data class ProfitLossResponse(
    @SerializedName("profitloss")
    var profitLoss: ProfitLoss? = null
)
