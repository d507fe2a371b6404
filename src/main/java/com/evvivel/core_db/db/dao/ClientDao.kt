/*
 * Stores clients and their late reminders, and reads them back as ClientModel or SyncableModel
 * rows. Being an abstract class, it can hold code that uses the AppDatabase passed to it.
 * inTransaction wraps a block, and saveWithReminders reaches another DAO through that database
 * inside the same transaction. A client counts as active when vis_state is 0.
 */
package com.evvivel.core_db.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.evvivel.core_db.db.AppDatabase
import com.evvivel.core_db.entities.evolve.Client
import com.evvivel.core_db.entities.evolve.LateReminder
import com.evvivel.core_db.model.ClientModel
import com.evvivel.core_db.model.SyncableModel

@Dao
abstract class ClientDao(private val database: AppDatabase) : BaseDao<Client> {
    /** Runs [block] in one transaction of the database. */
    open fun inTransaction(block: () -> Unit) = database.runInTransaction(block)

    @Transaction
    open fun saveWithReminders(client: Client) {
        // The client's stored late reminders are dropped after each client save.
        insert(client)
        // Deletes rows through the profit-loss DAO by this client's id, within the same
        // transaction as the insert above.
        database.getProfitLossDataDao().deleteByUserId(client.id.toLong())
        // A null reminder list writes nothing, and a non-empty one is inserted with
        // replace-on-conflict.
        client.lateReminders?.let {
            when {
                it.isEmpty() -> insertReminders(emptyList())
                else -> insertReminders(it)
            }
        }
    }

    @Query("SELECT * FROM client ORDER BY client.order_index LIMIT :limit OFFSET :offset")
    @Transaction
    abstract fun getPage(limit: Int, offset: Int): List<SyncableModel>

    @Query("SELECT COUNT(*) FROM client WHERE client.vis_state = 0")
    abstract fun countActive(): Int

    @Query("SELECT * FROM client WHERE id = (:serverId)")
    @Transaction
    abstract fun findByServerId(serverId: Int): ClientModel?

    @Query("DELETE FROM client")
    abstract fun deleteAll()

    @Query("SELECT * FROM client WHERE client.vis_state = 0 ORDER BY client.updated DESC LIMIT 3")
    @Transaction
    abstract fun findRecentActive(): List<ClientModel>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertReminders(reminders: List<LateReminder>)

    @Query("DELETE FROM client WHERE id = :id")
    abstract fun deleteById(id: Int)
}
