/*
 * Pairs before and after amounts; reading either one unset throws
 * UninitializedPropertyAccessException.
 */
package com.evvivel.api2.entities.converse

import com.evvivel.core_db.entities.evolve.Amount
import com.google.gson.annotations.SerializedName

class AmountChange {
    @SerializedName("before")
    lateinit var before: Amount

    @SerializedName("after")
    lateinit var after: Amount
}
