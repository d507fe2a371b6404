/*
 * Wraps an Amount under the JSON key "amount".
 */
package com.evvivel.core_db.entities.evolve

import com.google.gson.annotations.SerializedName

data class AmountPayload(@SerializedName("amount") var amount: Amount? = null)
