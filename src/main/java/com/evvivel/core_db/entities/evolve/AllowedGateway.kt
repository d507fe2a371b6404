/*
 * Describes one allowed payment gateway, serving both as a Room table row and as a Gson-parsed
 * object.
 */
package com.evvivel.core_db.entities.evolve

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import com.google.gson.annotations.SerializedName

/**
 * Rows are keyed by allowedId, and the JSON keys are snake-case names mapped by SerializedName;
 * invoiceId and tosAccepted carry no SerializedName, so their JSON names follow Gson's naming
 * policy, and tosAccepted defaults to false.
 */
@Entity
data class AllowedGateway(
        @PrimaryKey
        @field:ColumnInfo(name = "allowedid")
        @field:SerializedName("allowedid")
        var allowedId: Int? = null,
        @field:ColumnInfo(name = "id")
        @field:SerializedName(value = "id")
        var id: Int? = null,
        @field:SerializedName("gatewayid")
        @field:ColumnInfo(name = "gatewayid")
        var gatewayId: Int? = null,
        @field:SerializedName("connectionid")
        @field:ColumnInfo(name = "connectionid")
        var connectionId: String? = null,
        @field:SerializedName("gateway_name")
        @field:ColumnInfo(name = "gateway_name")
        var gatewayName: String? = null,
        @field:ColumnInfo(name = "invoiceid")
        var invoiceId: String? = null,
        @field:ColumnInfo(name = "tos_accepted")
        val tosAccepted: Boolean = false
)
