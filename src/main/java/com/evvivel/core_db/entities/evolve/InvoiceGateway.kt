/*
 * Room table pairing an invoice id with a gateway id.
 */
package com.evvivel.core_db.entities.evolve

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * The composite key keeps each invoice and gateway pair to one row.
 */
@Entity(primaryKeys = ["invoiceid", "gatewayid"])
data class InvoiceGateway(
        @ColumnInfo(name = "invoiceid") var invoiceId: Int = 0,
        @ColumnInfo(name = "gatewayid") var gatewayId: Int = 0
)
