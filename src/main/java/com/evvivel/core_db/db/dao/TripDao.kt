/*
 * Room DAO for trips stored as TripData. A draft is a trip with no serverId and an empty
 * attributesendedAt. An unsynced trip has no serverId but has ended. A synced trip has a serverId.
 * Most reads are scoped by business id, and many by a year range, returned as lists, LiveData,
 * Flow or a paging DataSource.Factory. saveTrips chooses an insert or an update per trip from
 * localId.
 */
package com.evvivel.core_db.db.dao

import androidx.lifecycle.LiveData
import androidx.paging.DataSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.evvivel.core_db.entities.enzo.TripData
import kotlinx.coroutines.flow.Flow

@Dao
interface TripDao {

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertTrips(vararg trips: TripData): LongArray

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertTripList(tripList: List<TripData>)

    // Trips without a local id yet are inserted, the others updated.
    @Transaction
    fun saveTrips(tripList: List<TripData>) {
        // A localId of 0 is taken as not yet stored and inserted, with conflicts ignored. Any
        // other value updates the row that has that key.
        tripList.forEach { trip ->
            if (trip.localId == 0L) insertTrips(trip) else updateTrip(trip)
        }
    }

    @Query("DELETE FROM trips WHERE serverId IS :serverId")
    fun deleteTripByServerId(serverId: String): Int

    @Query("DELETE FROM trips WHERE localId IS :localId")
    fun deleteTripByLocalId(localId: Long): Int

    /**
     * Removes only unsent trips that have not ended.
     */
    @Query("DELETE FROM trips WHERE serverId IS NULL AND attributesendedAt = ''")
    fun deleteDraftTrips()

    @Query("DELETE FROM trips WHERE serverId IS NOT NULL AND relationshipsbusinessbusinessDataid  IS :businessId")
    fun deleteSyncedTripsByBusinessId(businessId: String): Int

    /**
     * Ended trips with no serverId, which are waiting to be sent.
     */
    @Query("SELECT * FROM trips WHERE serverId IS NULL AND attributesendedAt!=''")
    fun getUnsyncedTrips(): List<TripData>

    /**
     * The newest unfinished local trip by start time, or null when there is none.
     */
    @Query("SELECT * FROM trips WHERE serverId IS NULL AND attributesendedAt = '' ORDER BY datetime(attributesstartedAt) DESC LIMIT 1")
    fun getLatestDraftTrip(): TripData?

    @Query("SELECT * FROM trips WHERE serverId IS NULL AND relationshipsbusinessbusinessDataid  IS :businessId")
    fun getUnsyncedTripsByBusiness(businessId: String): List<TripData>

    @Query("SELECT * FROM trips WHERE serverId=:id LIMIT 1")
    fun getLiveTripByServerId(id: String): LiveData<TripData>

    /**
     * BETWEEN is inclusive at both ends. The bounds pass through datetime(), and the column is
     * compared to them as text. IS NOT 'uncategorized' also keeps trips whose category is NULL.
     */
    @Query("SELECT * FROM trips WHERE attributescategory IS NOT 'uncategorized' AND attributesstartedAt BETWEEN datetime(:yearStart) AND datetime(:yearEnd) AND relationshipsbusinessbusinessDataid IS :businessId ORDER BY datetime(attributesendedAt) DESC")
    fun getTripsFactory(yearStart: String, yearEnd: String, businessId: String): DataSource.Factory<Int, TripData>

    /**
     * Flow emits the year's trips again whenever the trips table changes.
     */
    @Query("SELECT * FROM trips WHERE attributesstartedAt BETWEEN datetime(:yearStart) AND datetime(:yearEnd) AND relationshipsbusinessbusinessDataid IS :businessId ORDER BY datetime(attributesendedAt) DESC")
    fun observeTripsInYear(yearStart: String, yearEnd: String,  businessId: String): Flow<List<TripData>>


    @Query("SELECT * FROM trips WHERE relationshipsbusinessbusinessDataid IS :businessId")
    fun getTripsByBusiness(businessId: String): List<TripData>

    /**
     * LIMIT 1 caps the result at one trip, so callers can use an empty list to mean no trip in
     * that year.
     */
    @Query("SELECT DISTINCT * FROM trips WHERE attributesstartedAt BETWEEN datetime(:yearStart) AND datetime(:yearEnd) AND relationshipsbusinessbusinessDataid  IS :businessId LIMIT 1")
    fun getTripsInYear(yearStart: String, yearEnd: String, businessId: String): List<TripData>

    @Update
    fun updateTrip(trips: TripData)

    @Query("SELECT * FROM trips WHERE attributescategory IS NOT 'uncategorized' AND relationshipsbusinessbusinessDataid  IS :businessId")
    fun getLiveCategorizedTrips(businessId: String): LiveData<List<TripData>>

    /**
     * Orders by the raw attributesstartedAt text rather than datetime(), unlike the paged queries.
     */
    @Query("SELECT * FROM trips WHERE attributescategory IS 'uncategorized' AND attributesendedAt!='' AND relationshipsbusinessbusinessDataid IS :businessId ORDER BY attributesstartedAt DESC")
    fun getLiveUncategorizedTrips(businessId: String): LiveData<List<TripData>>

    @Query("SELECT * FROM trips WHERE attributesendedAt!='' AND relationshipsbusinessbusinessDataid IS :businessId ORDER BY attributesstartedAt DESC")
    fun getLiveEndedTrips(businessId: String): LiveData<List<TripData>>

    @Query("SELECT * FROM trips WHERE relationshipsbusinessbusinessDataid IS :businessId")
    fun getLiveTripsByBusiness(businessId: String): LiveData<List<TripData>>

    @Query("SELECT needToUpload FROM trips WHERE serverId = :serverId")
    fun isNeedToUploadByServerId(serverId: String): Boolean

    /**
     * Trips flagged for upload, whether or not they have a serverId.
     */
    @Query("SELECT * FROM trips WHERE needToUpload IS 1")
    fun getTripsToUpload(): List<TripData>

    /**
     * Uses = rather than IS NOT, so only trips whose category exactly equals filterBy are
     * returned.
     */
    @Query("SELECT * FROM trips WHERE attributescategory = :filterBy AND attributesstartedAt BETWEEN datetime(:yearStart) AND datetime(:yearEnd) AND relationshipsbusinessbusinessDataid IS :businessId ORDER BY datetime(attributesendedAt) DESC")
    fun getCategoryTripsFactory(filterBy:String, yearStart: String, yearEnd: String, businessId: String): DataSource.Factory<Int, TripData>
}
