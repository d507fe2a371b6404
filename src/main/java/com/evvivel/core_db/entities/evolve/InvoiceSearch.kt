/*
 * Holds one invoice row of a search result as Gson reads it, with the JSON key "number" landing in
 * invoiceNumber; every field is nullable and defaults to null, so absent keys stay null.
 */
package com.evvivel.core_db.entities.evolve

import com.google.gson.annotations.SerializedName

data class InvoiceSearch (

    @SerializedName("invoiceid")
    var invoiceid:Long? = null,

    @SerializedName("organization")
    var organization:String? = null,

    @SerializedName("date")
    var date:String? = null,

    @SerializedName("number")
    var invoiceNumber:String? = null,

    @SerializedName("status")
    var status:String? = null,

    @SerializedName("currency_code")
    var currencyCode:String? = null,

    @SerializedName("amount")
    var amount: Amount? = null
)
