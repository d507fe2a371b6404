/*
 * Turns a stream of device locations into stored mileage trips and segments, doing its database
 * and geocoding work on IO-dispatcher coroutines. One shared instance, created through
 * getInstance, keeps the last accepted location. saveSegment updates that location and records a
 * segment between it and the previous fix, attaching the segment to the latest draft trip when one
 * exists. startTrip and endTrip both read the remembered location and do nothing until saveSegment
 * has accepted at least one fix. startTrip creates a draft trip only when none is found, and
 * endTrip fills in the latest draft's end location, end time and summed segment distance before
 * handing it to the repository.
 */
package com.evvivel.enzo

import android.content.Context
import android.location.Geocoder
import android.location.Location
import com.evvivel.core_db.db.AppDatabase
import com.evvivel.core_db.entities.enzo.Attributes
import com.evvivel.core_db.entities.enzo.Business
import com.evvivel.core_db.entities.enzo.BusinessData
import com.evvivel.core_db.entities.enzo.Identity
import com.evvivel.core_db.entities.enzo.IdentityData
import com.evvivel.core_db.entities.enzo.ModeOfTransport
import com.evvivel.core_db.entities.enzo.Relationships
import com.evvivel.core_db.entities.enzo.Segment
import com.evvivel.core_db.entities.enzo.TripData
import com.evvivel.core_db.entities.enzo.Location as TripLocation
import com.evvivel.core_db.model.ExpenseCategory
import com.evvivel.core_db.model.TransportationMode
import com.evvivel.enzo.di.AppComponentProvider
import com.evvivel.enzo.trips.TripRepository
import com.evvivel.enzo.utils.DateFormatter
import app.abilities.MeManager
import app.format.Logger
import app.mapping.AddressLookup
import java.util.Locale
import java.util.NoSuchElementException
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The constructor itself runs dependency injection, so each construction, direct or through
 * getInstance, asks the app component to fill appDatabase and meManager.
 */
class TripLogic(val appContext: Context) {

    /**
     * Overwritten in saveSegment with the activity type of the first transition returned by
     * getLatestTransition, or UNKNOWN when that list is empty.
     */
    private var accountType: TransportationMode = TransportationMode.UNKNOWN
    private val geocoder: Geocoder

    companion object {

        @Volatile
        private var instance: TripLogic? = null

        /**
         * Double-checked locking: the first read skips the lock once the instance exists, and the
         * second read inside synchronized stops two threads that both saw null from creating two
         * instances. The context from the first successful call is kept, and contexts passed later
         * are ignored.
         */
        fun getInstance(appContext: Context): TripLogic {
            val currentInstance = instance

            if (currentInstance != null) {
                return currentInstance
            }

            return synchronized(this) {
                var singletonInstance = instance

                if (singletonInstance == null) {
                    singletonInstance = TripLogic(appContext)
                    instance = singletonInstance
                }
                // The cast only narrows the nullable local, which is non-null here on both
                // branches.
                singletonInstance as TripLogic
            }
        }
    }

    /**
     * Injection runs before geocoder is set, and the lateinit fields below have no initializers,
     * so the injected values are not overwritten later in construction.
     */
    init {
        AppComponentProvider.get().injectTripLogic(this)
        // Every trip and segment address is reverse-geocoded through this English-locale geocoder.
        geocoder = Geocoder(appContext, Locale.ENGLISH)
    }

    @Inject
    lateinit var appDatabase: AppDatabase

    /**
     * Written on the caller's thread in saveSegment and read inside the IO coroutines of startTrip
     * and endTrip.
     */
    private var lastLocation: Location? = null

    @Inject
    lateinit var meManager: MeManager

    /**
     * Example: the first call sees a null lastLocation, so the check passes, the fix is stored and
     * the coroutine exits without a segment. A second fix with different latitude and longitude
     * then produces one segment between the two fixes. A fix that shares either coordinate with
     * the last one is dropped and does not replace it.
     */
    fun saveSegment(location: Location) {

        Logger.info("TripLogic", "saveSegment called with location: ${location.latitude}, ${location.longitude}")
        // only record a segment when both coordinates differ from the last location
        if (location.latitude != lastLocation?.latitude && location.longitude != lastLocation?.longitude) {
            // The previous fix is copied and lastLocation is replaced before launching, so the
            // next call compares against this fix even while this coroutine is still running.
            val myLastLocation = lastLocation
            lastLocation = location
            CoroutineScope(Dispatchers.IO).launch {
                val db = AppDatabase.getDatabase(appContext)

                // first() throws NoSuchElementException on an empty result, which the catch turns
                // into UNKNOWN.
                accountType = try {
                    db.getSectionDao().getLatestTransition().first().activityType
                } catch (e: NoSuchElementException) {
                    TransportationMode.UNKNOWN
                }

                if (myLastLocation != null) {
                    val currentBusinessUuid = meManager.getCurrentBusinessUuid()

                    // Without a current business no segment is saved, although lastLocation has
                    // already advanced.
                    if (currentBusinessUuid == null) {
                        Logger.debug("empty business UUID")
                        return@launch
                    }

                    // When this lookup returns null, the segment is inserted without a trip id.
                    val activeTrip = appDatabase.getTaxDao().getLatestDraftTrip()

                    val mapSegmentStartLocation = TripLocation(
                            myLastLocation.latitude.toString(),
                            myLastLocation.longitude.toString(),
                            AddressLookup.addressFromLocation(geocoder, myLastLocation.latitude, myLastLocation.longitude)
                    )

                    val mapSaveSegmentEndLocation = TripLocation(
                            location.latitude.toString(),
                            location.longitude.toString(),
                            AddressLookup.addressFromLocation(geocoder, location.latitude, location.longitude)
                    )

                    val relationships = Relationships(
                            Business(BusinessData(currentBusinessUuid, "business/businesses")),
                            null,
                            null
                    )

                    // startedAt comes from the new fix's time and endedAt from the previous fix's
                    // time, both formatted as UTC by DateFormatter.
                    val startedAt = DateFormatter.formatUtcTimestamp(location.time)

                    val modeOfTransport = ModeOfTransport(99, "car")

                    val endedAt = DateFormatter.formatUtcTimestamp(myLastLocation.time)

                    // The two points are rebuilt from the stored string coordinates, so the
                    // distance is measured on the same values the segment keeps.
                    val startLocation = android.location.Location("")
                    startLocation.latitude = mapSaveSegmentEndLocation.latitude.toDouble()
                    startLocation.longitude = mapSaveSegmentEndLocation.longitude.toDouble()

                    val endPoint = android.location.Location("")
                    endPoint.latitude = mapSegmentStartLocation.latitude.toDouble()
                    endPoint.longitude = mapSegmentStartLocation.longitude.toDouble()

                    // distanceTo returns meters as a Float, stored as text such as "152.3" to
                    // match the "meters" unit in the attributes.
                    val distanceInMeters = startLocation.distanceTo(endPoint).toString()

                    val attributes = Segment.Attributes(
                            "meters",
                            mapSaveSegmentEndLocation,
                            startedAt,
                            modeOfTransport,
                            mapSegmentStartLocation,
                            endedAt,
                            distanceInMeters
                    )

                    var segment = Segment(null, null, relationships, attributes)

                    if (activeTrip != null) {
                        segment.tripId = activeTrip.localId
                    }

                    // A fresh repository over the three DAOs is built for each insert, and none is
                    // kept between calls.
                    TripRepository(
                        appDatabase.getSectionDao(),
                        appDatabase.getItemDao(),
                        appDatabase.getTaxDao()
                    ).insertSegment(segment)
                    Logger.info("TripLogic", "saveSegment() oldLocation: $myLastLocation")
                }
            }
        }
    }

    fun endTrip() {
        // Taken on the caller's thread, so endedAt reflects when endTrip was called rather than
        // when the IO work runs.
        val endTime = System.currentTimeMillis()

        CoroutineScope(Dispatchers.IO).launch {
            // No trip is ended until saveSegment has accepted at least one fix.
            val location = lastLocation
            if (location != null)
            {
                val activeTrip = appDatabase.getTaxDao().getLatestDraftTrip()

                if (activeTrip != null) {
                    // An end coordinate already stored on the draft wins; otherwise the last
                    // accepted fix is used. The chosen pair is then reverse-geocoded into the new
                    // endLocation.
                    var endLatitude =
                        if (activeTrip.attributes.endLocation?.latitude != null) activeTrip.attributes.endLocation?.latitude!!.toDouble() else location.latitude
                    var endLongitude =
                        if (activeTrip.attributes.endLocation?.longitude != null) activeTrip.attributes.endLocation?.longitude!!.toDouble() else location.longitude
                    val segments = appDatabase.getItemDao().getSegmentsByTripId(activeTrip.localId)

                    var configuredTotalDistance: Float = 0f
                    val endLocation = TripLocation(
                        endLatitude.toString(),
                        endLongitude.toString(),
                        AddressLookup.addressFromLocation(
                            geocoder,
                            endLatitude,
                            endLongitude
                        )
                    )

                    activeTrip.attributes.endLocation = endLocation

                    // Segment distances are stored as text and parsed here. For example, segments
                    // "120.5" and "300" give 420.5, which takes the under-500 branch below. A
                    // non-numeric distance makes toFloat throw NumberFormatException and ends the
                    // coroutine.
                    segments.forEach { item ->
                        configuredTotalDistance += item.attributes.distance.toFloat()
                    }

                    // End location, distance and endedAt are set only on this in-memory object,
                    // and the branch below decides what the repository receives.
                    activeTrip.attributes.totalDistance = configuredTotalDistance.toString()

                    activeTrip.attributes.endedAt = DateFormatter.formatUtcTimestamp(endTime)

                    val tripRepo = TripRepository(
                        appDatabase.getSectionDao(),
                        appDatabase.getItemDao(),
                        appDatabase.getTaxDao()
                    )

                    // trips shorter than 500 meters are handled by id, longer ones with the full trip data
                    if (configuredTotalDistance < 500f) {
                        tripRepo.countTripsById(
                            activeTrip.localId
                        )
                    } else {
                        tripRepo.deleteTrip(activeTrip)
                    }
                }
            }
        }
    }

    /**
     * A draft is created only when a fix is known and the latest-draft lookup returns null.
     */
    fun startTrip() {
        CoroutineScope(Dispatchers.IO).launch {
            val location = lastLocation
            if (location != null)
            {
                val currentBusinessUuid = meManager.getCurrentBusinessUuid()

                val activeTrip = appDatabase.getTaxDao().getLatestDraftTrip()

                if (activeTrip != null) {
                    return@launch
                } else {

                    // This is the same transport value that saveSegment attaches to segments.
                    val modeOfTransport = ModeOfTransport(99, "car")

                    val startLocation = TripLocation(
                            location.latitude.toString(),
                            location.longitude.toString(),
                            AddressLookup.addressFromLocation(geocoder, location.latitude, location.longitude)
                    )

                    // The start time is taken when the coroutine runs, formatted in UTC like the
                    // segment timestamps, and the start location is the reverse-geocoded last fix.
                    var attributes = Attributes(
                            ExpenseCategory.UNCATEGORIZED.label,
                            "",
                            "meters",
                            null,
                            "",
                            "",
                            modeOfTransport,
                            startLocation,
                            DateFormatter.formatUtcTimestamp(System.currentTimeMillis()),
                            "0.0"
                    )

                    // The current business UUID fills both the business and the identity
                    // relationship.
                    val tripData = TripData(
                            attributes,
                        Relationships(Business(BusinessData(
                            currentBusinessUuid,
                            "business/businesses"
                        )),
                        Identity(
                            IdentityData(
                                currentBusinessUuid,
                                "auth/identities"
                            )
                        ),
                            null),
                            "mileage/trips"
                    )

                    val tripRepo = TripRepository(
                        appDatabase.getSectionDao(),
                        appDatabase.getItemDao(),
                        appDatabase.getTaxDao()
                    )

                    tripRepo.insertTrips(tripData)
                }
            }
        }
    }
}
