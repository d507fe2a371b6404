/*
 * Room DAO that removes late reminder rows, either those for one user id or all of them.
 */
package com.evvivel.core_db.db.dao

import androidx.room.Dao
import androidx.room.Query
import com.evvivel.core_db.entities.evolve.LateReminder

@Dao
interface LateReminderDao : BaseDao<LateReminder> {
    @Query("DELETE FROM latereminder WHERE userid = (:clientId)")
    fun deleteByUserId(clientId: Long)

    @Query("DELETE FROM latereminder")
    fun deleteAll()
}
