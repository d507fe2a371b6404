/*
 * Room DAO for transition events: inserting, reading the newest by eventTimeMillis, and clearing
 * the transitions table.
 */
package com.evvivel.core_db.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.evvivel.core_db.model.TransitionEvent

@Dao
interface TransitionEventDao {

    /**
     * Conflicting events are skipped. The returned array holds one row id per event passed.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertTransitions(vararg transitions: TransitionEvent): LongArray

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertTransitionEvents(transitions: List<TransitionEvent>)

    /**
     * The list holds the single newest event, or is empty when the table is empty.
     */
    @Query("SELECT * FROM transitions ORDER BY eventTimeMillis DESC LIMIT 1")
    fun getLatestTransition(): List<TransitionEvent>

    /**
     * Returns how many rows were deleted.
     */
    @Query("DELETE FROM transitions")
    fun deleteAllTransitions(): Int
}
