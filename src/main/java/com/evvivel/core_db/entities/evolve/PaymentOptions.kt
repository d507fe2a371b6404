/*
 * Gson model of the payment methods open to one entity, with gateway details nested in
 * GatewayInfo.
 */
package com.evvivel.core_db.entities.evolve

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable and starts as null, so a flag missing from the JSON reads as null, not
 * false.
 */
data class PaymentOptions(

    @SerializedName("gateway_name")
    var gatewayName: String? = null,

    @SerializedName("has_bank_transfer")
    var hasBankTransfer: Boolean? = null,

    @SerializedName("has_ach_transfer")
    var hasAchTransfer: Boolean? = null,

    @SerializedName("has_credit_card")
    var hasCreditCard: Boolean? = null,

    @SerializedName("entity_type")
    var entityType: String? = null,

    @SerializedName("entity_id")
    var entityId: String? = null,

    @SerializedName("gateway_info")
    var gatewayInfo: GatewayInfo? = null,

    )
