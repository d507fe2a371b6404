/*
 * Groups client-name and amount changes; both are lateinit and throw if never set.
 */
package com.evvivel.api2.entities.converse

import com.google.gson.annotations.SerializedName

class ChangeSet {
    @SerializedName("client_name")
    lateinit var clientName: ClientNameChange

    @SerializedName("amount")
    lateinit var amount: AmountChange


}
