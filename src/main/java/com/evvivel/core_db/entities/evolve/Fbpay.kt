/*
 * Holds one fbpay account record that Gson reads from or writes to JSON, with each property tied
 * to its snake_case key.
 */
package com.evvivel.core_db.entities.evolve

import com.google.gson.annotations.SerializedName

/**
 * Every property has a default, so a key missing from the JSON leaves it null, except
 * bankTransferEnabled, which is non-null and starts false.
 */
data class Fbpay(
    @SerializedName("currencies")
    var currencies: List<String>? = null,
    @SerializedName("account_id")
    var accountId: String? = null,
    @SerializedName("country")
    var country: String? = null,
    @SerializedName("tos_accepted")
    var tosAccepted: Boolean? = null,
    @SerializedName("email")
    var email: String? = null,
    @SerializedName("state")
    var state: String? = null,
    @SerializedName("id")
    var id: String? = null,
    @SerializedName("fname")
    var fname: String? = null,
    @SerializedName("lname")
    var lname: String? = null,
    @SerializedName("orgname")
    var orgname: String? = null,
    @SerializedName("redirect_base_uri")
    var redirectBaseUri: String? = null,
    @SerializedName("allow_multiple_provision")
    var allowMultipleProvision: Boolean? = null,
    @SerializedName("bank_transfer_enabled")
    var bankTransferEnabled: Boolean = false
)
