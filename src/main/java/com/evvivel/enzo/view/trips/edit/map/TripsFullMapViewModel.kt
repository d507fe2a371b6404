/*
 * The screen sets tripId, and observing tripData then loads that trip from TripsRepository once;
 * segments are requested separately by local id and an optional server id.
 */
package com.evvivel.enzo.view.trips.edit.map

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap

import com.evvivel.core_db.entities.enzo.Segment
import com.evvivel.core_db.entities.enzo.TripData
import com.evvivel.enzo.network.Resource
import com.evvivel.enzo.trips2.TripsRepository

/**
 * Supplies one trip and its segments from the repository.
 */
class TripsFullMapViewModel(
    private val repository: TripsRepository
) : ViewModel() {

    /**
     * This is read only when tripData's switchMap runs. tripTrigger is never set again, so
     * changing it later does not reload the trip.
     */
    var tripId = ""

    /**
     * It starts with a value so the switchMap fires as soon as tripData gains an active observer.
     */
    private val tripTrigger: MutableLiveData<Unit> = MutableLiveData(Unit)
    /**
     * Set tripId before tripData gains its first observer, since that is when getTrip reads it.
     */
    val tripData: LiveData<TripData> = tripTrigger.switchMap {
        repository.getTrip(tripId)
    }

    /**
     * Observe the trip's segments
     */
    fun getSegments(tripLocalId: Long, tripServerId: String?): LiveData<Resource<List<Segment>>> =
        repository.observeSegments(tripLocalId, tripServerId)

}
