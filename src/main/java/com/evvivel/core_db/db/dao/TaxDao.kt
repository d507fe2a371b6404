/*
 * Lists taxes in ascending id order, finds one by id or by name, and clears the table. When
 * several rows share a name, LIMIT 1 returns just one of them.
 */
package com.evvivel.core_db.db.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.evvivel.core_db.entities.evolve.Tax
import com.evvivel.core_db.model.TaxModel

@Dao
interface TaxDao: BaseDao<Tax> {
    @Query("SELECT * FROM tax ORDER BY id ASC")
    fun findAll(): List<TaxModel>
    @Query("SELECT * FROM tax WHERE id = :serverId")
    fun findByServerId(serverId: Int): TaxModel?
    @Query("SELECT * FROM tax WHERE name = :name LIMIT 1")
    fun findByName(name: String): TaxModel?
    @Transaction
    @Query("DELETE FROM tax")
    fun deleteAll()
}
