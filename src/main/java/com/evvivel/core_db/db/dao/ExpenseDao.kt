/*
 * Reads, pages, counts and deletes expenses; single lookups and deletes use the expenseid column
 * rather than id, and inserts come from BaseDao.
 */
package com.evvivel.core_db.db.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.evvivel.core_db.entities.evolve.Expense
import com.evvivel.core_db.model.ExpenseModel

@Dao
abstract class ExpenseDao : BaseDao<Expense> {

    @Query("SELECT * FROM Expense WHERE expenseid = (:serverId)")
    @Transaction
    abstract fun findByExpenseId(serverId : Int): ExpenseModel?

    @Query("SELECT * FROM Expense WHERE clientid = (:clientId)")
    abstract fun findByClientId(clientId: Int): List<ExpenseModel>

    /**
     * getPage and getCount together support offset paging; for example, limit 20 with offset 40
     * returns the third page of twenty.
     */
    @Query("SELECT * FROM Expense LIMIT :limit OFFSET :offset ")
    @Transaction
    abstract fun getPage(limit: Int, offset: Int): List<ExpenseModel>

    @Query("SELECT COUNT(*) FROM Expense")
    abstract fun getCount(): Int

    @Query("DELETE FROM Expense")
    @Transaction
    abstract fun deleteAll()

    @Query("DELETE FROM Expense WHERE expenseid = :serverId")
    abstract fun deleteByExpenseId(serverId: Int)
}
