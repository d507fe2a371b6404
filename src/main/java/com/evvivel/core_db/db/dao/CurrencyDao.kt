/*
 * Lists every stored currency and clears the table; inserts come from BaseDao.
 */
package com.evvivel.core_db.db.dao

import androidx.room.Dao
import androidx.room.Query
import com.evvivel.core_db.entities.evolve.Currency

@Dao
interface CurrencyDao: BaseDao<Currency> {
    @Query("select * from currency")
    fun findAll(): List<Currency>
    @Query("DELETE FROM currency")
    fun deleteAll()
}
