/*
 * Describes one gateway account in a single flat shape, telling gateways apart by the name field;
 * every field may be null.
 */
package com.evvivel.core_db.entities.evolve

import com.google.gson.annotations.SerializedName

data class GatewayInfo(
    @SerializedName("id")
    var id: String? = null,
    @SerializedName("account_id")
    var accountId: String? = null,
    @SerializedName("country")
    var country: String? = null,
    @SerializedName("currencies")
    var currencies: List<String>? = null,
    @SerializedName("gateway_name")
    var gatewayName: String? = null
)
