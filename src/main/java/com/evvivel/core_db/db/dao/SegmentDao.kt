/*
 * Room DAO for trip segments. insertSegment chooses an insert or an update by whether localId is
 * null, and replaceSegments runs that choice for a whole list in one transaction. Reads select
 * segments by local or server trip id in start-time order, either once or as LiveData. There are
 * also a business-scoped delete and a lookup from server id to local id.
 */
package com.evvivel.core_db.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.evvivel.core_db.entities.enzo.Segment

@Dao
interface SegmentDao {

    /**
     * IGNORE leaves the stored row in place when an incoming segment conflicts with it.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertSegmentArray(vararg segment: Segment): LongArray

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertSegments(segment: List<Segment>)

    @Transaction
    fun replaceSegments(segments: List<Segment>) {
        // One transaction covers the loop, so a failure partway rolls back the segments already
        // written.
        segments.forEach { insertSegment(it) }
    }

    // Segments without a local id yet are inserted, the others updated.
    @Transaction
    fun insertSegment(segment: Segment) {
        when (segment.localId) {
            null -> insertSegmentArray(segment)
            else -> updateSegment(segment)
        }
    }

    /**
     * Overwrites the stored row that has the same primary key.
     */
    @Update
    fun updateSegment(segment: Segment)

    /**
     * GROUP BY keeps one row per distinct start time, so segments starting at the same instant
     * collapse to one. A null id matches nothing.
     */
    @Query("SELECT * FROM Segment WHERE tripId = :id GROUP BY datetime(attributes_startedAt) ORDER BY datetime(attributes_startedAt) ASC")
    fun getSegmentsByTripId(id: Long?): List<Segment>

    /**
     * The LiveData re-queries and emits again whenever the Segment table changes.
     */
    @Query("SELECT * FROM Segment WHERE tripId = :tripId ORDER BY datetime(attributes_startedAt) ASC")
    fun getLiveSegmentsByTripId(tripId: Long): LiveData<List<Segment>>

    @Query("SELECT * FROM Segment WHERE tripServerId = :tripId ORDER BY datetime(attributes_startedAt) ASC")
    fun getLiveSegmentsByTripServerId(tripId: String): LiveData<List<Segment>>

    /**
     * Only synced segments, those with a serverId, are removed. The count of deleted rows is
     * returned.
     */
    @Query("DELETE FROM Segment WHERE serverId IS NOT NULL AND relationships_businessbusinessDataid  IS :businessId")
    fun deleteSegmentsByBusinessId(businessId: String): Int

    /**
     * Null when no segment has that server id.
     */
    @Query("SELECT localId FROM Segment WHERE serverId=:id ")
    fun getLocalIdByServerId(id: String): Int?
}
