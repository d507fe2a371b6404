/*
 * Room table keyed by expenseId, so each expense holds at most one receipt URI string.
 */
package com.evvivel.core_db.entities.evolve

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class Receipt(
    @PrimaryKey
    @ColumnInfo(name = "expenseId")
    var expenseId: Int? = null,
    @ColumnInfo(name = "receiptUri")
    var receiptUri: String? = null

)
