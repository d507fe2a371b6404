/*
 * Room result row pairing an id and a count with all QuantitativeAmount rows whose parent_id
 * matches that id, mapped as ExpenseAmountModel items.
 */
package com.evvivel.core_db.model

import androidx.room.ColumnInfo
import androidx.room.Relation
import com.evvivel.core_db.entities.evolve.QuantitativeAmount

class AmountSummary {
    @ColumnInfo(name = "id")
    var id: String? = null

    @ColumnInfo(name = "counts")
    var counts: Long = 0

    @Relation(parentColumn = "id", entityColumn = "parent_id", entity = QuantitativeAmount::class)
    var relatedAmounts: List<ExpenseAmountModel?>? = emptyList()
}
