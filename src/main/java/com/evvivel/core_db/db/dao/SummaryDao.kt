/*
 * Stores summaries with their quantitative amounts, and reads the outstanding and overdue
 * summaries with amounts filtered by currency. Amounts link to a summary through parent_id. The
 * queries use IS, which also treats two NULLs as equal.
 */
package com.evvivel.core_db.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.evvivel.core_db.entities.evolve.QuantitativeAmount
import com.evvivel.core_db.entities.evolve.Summary
import com.evvivel.core_db.model.AmountSummary
import com.evvivel.core_db.model.ExpenseAmountModel

@Dao
abstract class SummaryDao : BaseDao<Summary> {

    @Transaction
    open fun saveWithAmounts(summary: Summary) {
        // Old amounts for this summary are deleted first so that amounts no longer sent do not
        // remain; the summary itself is replaced on conflict.
        this.deleteAmountsByParentId(summary.id)
        this.insertSummary(summary)
        summary.quantitativeAmounts?.let { amounts ->
            amounts.forEach { it.parentId = summary.id }
            insertAmounts(amounts)
        }
    }

    @Transaction
    open fun getSummariesWithAmounts(outstanding: String, overdue: String, currency: String): List<AmountSummary>? {
        // Inside apply, this refers to the list, so the DAO's queries need this@SummaryDao. For
        // example, outstanding "o", overdue "d" and currency "EUR" load rows o and d. Row o then
        // gets amounts with parent_id o and code EUR, and row d gets those with parent_id d.
        return this.findByIds(outstanding, overdue)?.apply {
            this.forEach { summary ->
                summary.relatedAmounts = if (summary.id == outstanding)
                    this@SummaryDao.findOutstandingAmounts(outstanding, currency)
                else
                    this@SummaryDao.findOverdueAmounts(overdue, currency)
            }
        }
    }

    @Query("SELECT * FROM summary WHERE id IS :outstanding OR id IS :overdue")
    abstract fun findByIds(outstanding: String, overdue: String): List<AmountSummary>?

    @Query("SELECT * FROM summary")
    @Transaction
    abstract fun findAllSummaries(): List<AmountSummary>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertSummary(summary: Summary)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertAmounts(amounts: List<QuantitativeAmount>)

    @Query("DELETE FROM quantitativeamount WHERE parent_id IS :parentId")
    abstract fun deleteAmountsByParentId(parentId: String)

    @Query("SELECT * FROM quantitativeamount WHERE code IS :currencyCode AND parent_id IS :outstanding")
    abstract fun findOutstandingAmounts(outstanding: String, currencyCode: String): List<ExpenseAmountModel>

    @Query("SELECT * FROM quantitativeamount WHERE code IS :currencyCode AND parent_id IS :overdue")
    abstract fun findOverdueAmounts(overdue: String, currencyCode: String): List<ExpenseAmountModel>

    @Query("DELETE FROM summary")
    abstract fun deleteAll()
}
