/*
 * Wraps a Rate read from the JSON key business_rate; rate stays null when that key is missing.
 */
package com.evvivel.core_db.entities.evolve

import com.google.gson.annotations.SerializedName

data class BusinessRate(
    @SerializedName("business_rate")
    var rate: Rate? = null
)
