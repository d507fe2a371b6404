package com.evvivel.core_db.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy

/**
 * Shared insert methods for every DAO; REPLACE means a row with a clashing key is deleted and
 * reinserted, so columns absent from the new object are lost.
 */
@Dao
interface BaseDao<T> {

    /**
     * Insert an object in the database.
     * @param obj the object to be inserted.
     * @return The SQLite row id
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(obj: T): Long?

    /**
     * Insert a list of objects in the database.
     * @param obj the objects to be inserted.
     * @return The SQLite row ids
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(obj: List<T>): List<Long>
}
