/*
 * Gson model pairing a nullable BigDecimal "rate" value with its "id".
 */
package com.evvivel.core_db.entities.evolve

import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

data class Rate(

    @SerializedName("rate")
    var rateValue: BigDecimal? = null,

    @SerializedName("id")
    var id: Int = 0
)
