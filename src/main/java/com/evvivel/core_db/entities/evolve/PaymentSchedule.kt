/*
 * Room table of payment schedule rows, also filled by Gson from the scheduleid, status, due_date,
 * payable, amount and payment_number keys. invoiceid is a column without a SerializedName, so Gson
 * matches it only by the field name invoiceId.
 */
package com.evvivel.core_db.entities.evolve

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey

import com.google.gson.annotations.SerializedName

/**
 * Both Amount objects flatten Amount's columns into this table, so the payable_ prefix keeps the
 * payable copy's columns from clashing with amount's.
 */
@Entity
data class PaymentSchedule(

    @SerializedName("scheduleid")
    @ColumnInfo(name = "scheduleid")
    @PrimaryKey
    var scheduleId: Int? = null,

    @SerializedName("status")
    @ColumnInfo(name = "status")
    var status: String? = null,

    @SerializedName("due_date")
    @ColumnInfo(name = "due_date")
    var dueDate: String? = null,

    @SerializedName("payable")
    @Embedded(prefix = "payable_")
    var payableAmount: Amount? = null,

    @SerializedName("amount")
    @Embedded
    var amount: Amount? = null,

    @SerializedName("payment_number")
    @ColumnInfo(name = "payment_number")
    var paymentNumber: Int = 0,

    @ColumnInfo(name = "invoiceid")
    var invoiceId: String? = null,
)
