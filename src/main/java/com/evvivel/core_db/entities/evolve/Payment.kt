/*
 * One invoice payment that Gson reads from JSON and Room stores as a table row, with column names
 * matching the JSON keys.
 */
package com.evvivel.core_db.entities.evolve

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.Ignore

import com.google.gson.annotations.SerializedName

/**
 * Amount's fields become columns of this table, gateway is only carried through JSON and never
 * stored, and invoiceId is 0 when not given.
 */
@Entity
data class Payment(
    @SerializedName("invoiceid")
    @ColumnInfo(name = "invoiceid")
    var invoiceId: Int = 0,

    @SerializedName("amount")
    @Embedded
    var amount: Amount? = null,

    @SerializedName("note")
    @ColumnInfo(name = "note")
    var note: String? = null,

    @SerializedName("date")
    @ColumnInfo(name = "date")
    var date: String? = null,

    @SerializedName("from_credit")
    @ColumnInfo(name = "from_credit")
    var fromCredit: Boolean? = null,

    @SerializedName("type")
    @ColumnInfo(name = "type")
    var type: String? = null,

    @SerializedName("gateway")
    @Ignore
    var gateway: Any? = null,

    @SerializedName("clientid")
    @ColumnInfo(name = "clientid")
    var clientid: Long? = null
) : BaseEntity()
