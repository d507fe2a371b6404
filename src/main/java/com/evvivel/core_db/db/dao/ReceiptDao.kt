/*
 * Deletes receipts, either those linked to one expense through expenseId or all of them; inserts
 * come from BaseDao.
 */
package com.evvivel.core_db.db.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.evvivel.core_db.entities.evolve.Receipt

@Dao
abstract class ReceiptDao : BaseDao<Receipt> {
    @Query("DELETE FROM Receipt WHERE expenseId = :id")
    @Transaction
    abstract fun deleteByExpenseId(id: Int)

    @Query("DELETE FROM Receipt")
    abstract fun deleteAll()
}
