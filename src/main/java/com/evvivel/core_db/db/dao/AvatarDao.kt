/*
 * Reads and removes avatar rows by email, or wipes them all; inserts come from BaseDao with
 * replace-on-conflict.
 */
package com.evvivel.core_db.db.dao

import androidx.room.Dao
import androidx.room.Query
import com.evvivel.core_db.entities.evolve.Avatar

@Dao
interface AvatarDao: BaseDao<Avatar> {
    @Query("SELECT * FROM avatar WHERE email = :email")
    fun findByEmail(email: String): Avatar?

    @Query("DELETE FROM avatar WHERE email = :email")
    fun deleteByEmail(email: String)

    @Query("DELETE FROM avatar")
    fun deleteAll()
}
