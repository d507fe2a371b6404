/*
 * Keeps locally stored trips, segments and yearly summary reports in step with a remote service.
 * Each public suspend function wraps a callback-based request from apiRequestManager in
 * suspendCancellableCoroutine and resumes it from the ResultCallbacks handlers, usually with a
 * Boolean for success. Private builders capture the service and the request body in suspend
 * lambdas that apiRequestManager runs later. Creating a trip uploads the trip, then its segments,
 * then a relation call that links segment server ids to the trip. Pulling trips walks pages until
 * the server reports no next page, and the DAOs are read before and written after each request.
 */
package app.invoice.repository

import android.content.Context
import android.location.Geocoder
import androidx.lifecycle.LiveData
import app.format.Logger
import app.abilities.MeManager
import api.request.ApiRequestManager
import app.net.response.ResultCallbacks
import app.mapping.AddressLookup
import com.evvivel.core_db.db.dao.SegmentDao
import com.evvivel.core_db.db.dao.SummaryReportDao
import com.evvivel.core_db.db.dao.TripDao
import com.evvivel.core_db.entities.enzo.BaseResponse
import com.evvivel.core_db.entities.enzo.Business
import com.evvivel.core_db.entities.enzo.BusinessData
import com.evvivel.core_db.entities.enzo.Location
import com.evvivel.core_db.entities.enzo.Segment
import com.evvivel.core_db.entities.enzo.SegmentRelation
import com.evvivel.core_db.entities.enzo.SegmentRelations
import com.evvivel.core_db.entities.enzo.SummaryReport
import com.evvivel.core_db.entities.enzo.SummaryReportBody
import com.evvivel.core_db.entities.enzo.TripData
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import retrofit2.Response
import java.math.BigDecimal
import java.util.Locale

/**
 * context is used only to build the geocoder and is not kept as a field.
 */
class SyncTripsRepository(
    internal val apiRequestManager: ApiRequestManager,
    private val meManager: MeManager,
    internal val tripDao: TripDao,
    internal val segmentDao: SegmentDao,
    internal val summaryReportDao: SummaryReportDao,
    context: Context
) {
    /**
     * Locale.ENGLISH asks the geocoder for English place names whatever the device locale is.
     */
    private val geocoder = Geocoder(context, Locale.ENGLISH)

    @Volatile
    var lastSyncCount = 0

    /**
     * Resumes false at once when no business is selected. Otherwise the request runs in scope and
     * the result comes from the callbacks. filterByYear is sent to the server as the same string
     * it was given.
     */
    suspend fun syncTripsByFilter(scope: CoroutineScope, filterByYear: String): Boolean =
        suspendCancellableCoroutine { cont ->
            val businessUuid = meManager.getCurrentBusinessUuid()
            if (businessUuid == null) {
                Logger.d("empty business UUID")
                cont.resume(false)
            } else {
                scope.launch {
                    val callbacks = ResultCallbacks<Response<BaseResponse<List<SummaryReportBody>>>>()
                    // Every outcome resumes exactly once, so the caller never stays suspended.
                    // Each summary row is stored before resuming true.
                    callbacks.setAsyncSuccess { response ->
                        if (!response.isSuccessful) return@setAsyncSuccess cont.resume(false)
                        // A successful response whose data is null stores nothing but still
                        // resumes true.
                        response.body()?.data?.forEach { summaryReportDao.saveReport(it.summaryReport) }
                        cont.resume(true)
                    }
                    callbacks.setHttpError { cont.resume(false) }
                    callbacks.setHttpException { cont.resume(false) }
                    callbacks.setError { cont.resume(false) }
                    apiRequestManager.request(buildSummaryReportsCall(businessUuid, filterByYear), callbacks)
                }
            }
        }

    /**
     * Adds the given amounts to the stored report for year and writes it back; nothing happens
     * when no report exists for that year. A null argument adds nothing, so a stored
     * businessDistance of 12.5 with businessDistance null stays 12.5. The stored businessDistance
     * and personalDistance, and potentialDeduction when amount is given, must be non-null, or !!
     * throws NullPointerException.
     */
    fun updateSummaryReport(
        amount: BigDecimal?,
        businessDistance: Float?,
        personalDistance: Float?,
        year: Int
    ) {
        val summaryReport = summaryReportDao.findByYear(year)
        if (summaryReport != null) {
            amount?.let {
                // amount is a BigDecimal but the stored value is a Float, so toFloat may round; a
                // stored 10.5 plus an amount of 2.25 gives 12.75.
                summaryReport.potentialDeduction =
                    summaryReport.potentialDeduction!!.plus(it.toFloat())
            }
            summaryReport.businessDistance =
                summaryReport.businessDistance!!.plus(businessDistance ?: 0f)
            summaryReport.personalDistance =
                summaryReport.personalDistance!!.plus(personalDistance ?: 0f)
            summaryReportDao.insertReport(summaryReport)
        }
    }

    /**
     * Uploads the trip's stored segments one at a time. Each syncSegment suspends until its
     * request finishes, and the segments come back in the same order with any server ids that were
     * returned.
     */
    suspend fun fetchTripSegments(scope: CoroutineScope, savedTrip: TripData): List<Segment> =
        suspendCancellableCoroutine { cont ->
            scope.launch {
                val updatedSegments = ArrayList<Segment>()
                // Segments are looked up by the trip's localId, so this works before the trip has
                // a serverId.
                segmentDao.getSegmentsByTripId(savedTrip.localId).forEach { segment ->
                    syncSegment(segment, scope).let {
                        updatedSegments.add(it)
                    }
                }
                cont.resume(updatedSegments)
            }
        }

    /**
     * Fills in a missing name by reverse geocoding the coordinates, which are converted to Double
     * for the lookup. A null location, or one that already has a name, is left as it is.
     */
    fun resolveLocationName(location: Location?) {
        location?.let {
            if (it.name.isEmpty()) {
                it.name = AddressLookup.addressFromLocation(
                    geocoder,
                    it.latitude.toDouble(),
                    it.longitude.toDouble()
                )
            }
        }
    }

    /**
     * Creates the trip on the server. Start and end names are resolved first so the uploaded body
     * carries them.
     */
    suspend fun saveTripRemote(data: TripData): Boolean =
        suspendCancellableCoroutine { cont ->
            resolveLocationName(data.attributes.startLocation)
            resolveLocationName(data.attributes.endLocation)

            val call = buildCreateTripCall(data)
            val callbacks = ResultCallbacks<Response<BaseResponse<TripData>>>()
            // A refused or failed upload resumes with false, so the trip stays for the next push.
            callbacks.setHttpError { cont.resume(false) }
            callbacks.setError { cont.resume(false) }
            callbacks.setAsyncSuccess { response ->
                if (!response.isSuccessful) return@setAsyncSuccess cont.resume(false)
                // The local trip row is deleted before segment processing, which finds segments by
                // localId rather than through the trip table.
                tripDao.deleteTripByLocalId(data.localId)
                // The server's id is copied onto data so processSegmentsForTrips can send the
                // relation call. With no body data, serverId keeps its earlier value.
                response.body()?.data?.let { data.serverId = it.serverId }
                // A new scope on the caller's context runs segment processing, and true is resumed
                // only after processSegmentsForTrips returns.
                CoroutineScope(cont.context).launch {
                    processSegmentsForTrips(data, this)
                    cont.resume(true)
                }
            }
            apiRequestManager.request(call, callbacks)
        }

    /**
     * Chooses between update and create. Only useNewId true together with a serverId updates; a
     * trip without a serverId, or useNewId false even with a serverId, is created through
     * saveTripRemote.
     */
    suspend fun saveTrip(
        savedTrip: TripData,
        useNewId: Boolean,
        scope: CoroutineScope
    ): Boolean =
        suspendCancellableCoroutine { continuation: CancellableContinuation<Boolean> ->
            if (useNewId && savedTrip.serverId != null) {
                executeTripUpdate(savedTrip, continuation)
            } else {
                executeTripStore(savedTrip, continuation, scope)
            }
        }

    /**
     * On success the local row is removed by localId and, unlike saveTripRemote, no segments are
     * processed. Every failure path resumes false and leaves the row in place.
     */
    private fun executeTripUpdate(
        savedTrip: TripData,
        continuation: CancellableContinuation<Boolean>
    ) {
        val call = buildUpdateTripCall(savedTrip)
        val callback = ResultCallbacks<Response<BaseResponse<TripData>>>()
        callback.setAsyncSuccess {
            if (!it.isSuccessful) return@setAsyncSuccess continuation.resume(false)
            tripDao.deleteTripByLocalId(savedTrip.localId)
            continuation.resume(true)
        }
        callback.setHttpError { continuation.resume(false) }
        callback.setHttpException { continuation.resume(false) }
        callback.setError { continuation.resume(false) }
        apiRequestManager.request(call, callback)
    }

    private fun executeTripStore(
        savedTrip: TripData,
        continuation: CancellableContinuation<Boolean>,
        scope: CoroutineScope
    ) {
        // saveTripRemote is a suspend function, so it runs in a coroutine launched on scope, and
        // its result is passed to the outer continuation.
        scope.launch {
            val tripData = saveTripRemote(savedTrip)
            continuation.resume(tripData)
        }
    }

    /**
     * Wraps the current business uuid, which may be null, together with the "business/businesses"
     * type string.
     */
    private fun buildBusiness() =
        Business(BusinessData(meManager.getCurrentBusinessUuid(), "business/businesses"))

    /**
     * Uploads the trip's segments and writes the returned versions back. It then collects their
     * non-empty server ids and sends them in one relation request when the trip has a serverId.
     */
    suspend fun processSegmentsForTrips(
        savedTrip: TripData,
        scope: CoroutineScope
    ) {
        val relations = ArrayList<SegmentRelation>()
        val segmentIdRelations = SegmentRelations(relations)
        fetchTripSegments(scope, savedTrip).also { segments ->
            segmentDao.replaceSegments(segments)
            segments.forEach {
                // A null or empty serverId means the upload returned no id, so that segment is
                // left out of the relation list.
                val serverId = it.serverId ?: ""
                if (serverId.isNotEmpty()) {
                    relations.add(SegmentRelation(serverId))
                }
            }
        }
        savedTrip.serverId?.let {
            sendSegmentRelations(it, segmentIdRelations)
        }
    }

    /**
     * No handlers are set on the ResultCallbacks, so the caller learns nothing of the outcome;
     * this returns once the request is started.
     */
    private fun sendSegmentRelations(
        serverId: String,
        segmentIdRelations: SegmentRelations,
    ) {
        val service = apiRequestManager.enzoService
        val call: suspend () -> Response<TripData> = {
            service.createTripSegmentsRelation(serverId, segmentIdRelations)
        }
        logCreatedCall(call)
        apiRequestManager.request(call, ResultCallbacks<Response<TripData>>())
    }

    /**
     * Resumes with the same segment object on every outcome, so a failed upload returns it
     * unchanged. On success with body data, its serverId and tripId take the server's values.
     */
    private fun executeSegmentRequest(
        call: suspend () -> Response<BaseResponse<Segment>>,
        segment: Segment,
        cont: CancellableContinuation<Segment>
    ) {
        val callback = ResultCallbacks<Response<BaseResponse<Segment>>>()
        callback.setAsyncSuccess { response ->
            response.body()?.data?.let {
                segment.serverId = it.serverId
                segment.tripId = it.tripId
            }
            cont.resume(segment)
        }
        callback.setHttpError { cont.resume(segment) }
        callback.setHttpException { cont.resume(segment) }
        callback.setError { cont.resume(segment) }
        apiRequestManager.request(call, callback)
    }

    /**
     * The segment is wrapped in a BaseResponse as the request body, and the call runs later inside
     * executeSegmentRequest.
     */
    suspend fun syncSegment(
        segment: Segment,
        scope: CoroutineScope
    ): Segment = suspendCancellableCoroutine { cont ->
        scope.launch {
            val call: suspend () -> Response<BaseResponse<Segment>> = {
                apiRequestManager.enzoService.createSegment(BaseResponse(segment, null, null))
            }
            executeSegmentRequest(call, segment, cont)
        }
    }

    /**
     * Sends the trip's changes to its existing serverId and resumes with the response's success
     * flag.
     */
    suspend fun updateTripRemote(trip: TripData): Boolean =
        suspendCancellableCoroutine { cont ->
            val call = buildUpdateTripCall(trip)
            val callback = ResultCallbacks<Response<BaseResponse<TripData>>>()
            callback.setAsyncSuccess {
                // Clearing needToUpload before writing back keeps getTripsToUpload from returning
                // this trip on the next upload pass.
                if (it.isSuccessful) tripDao.updateTrip(trip.apply { needToUpload = false })
                cont.resume(it.isSuccessful)
            }
            // A failed update resumes with false; the trip keeps needToUpload for the next pass.
            callback.setHttpError { cont.resume(false) }
            callback.setError { cont.resume(false) }
            apiRequestManager.request(call, callback)
        }

    suspend fun uploadUpdatedTrips() {
        // Trips are updated one after another and each result is discarded; a failed trip keeps
        // its upload flag for a later call.
        tripDao.getTripsToUpload().forEach {
            updateTripRemote(it)
        }
    }

    /**
     * Logs at error level under the tag "ApiRequestHelper". The type name is always the raw
     * Response class because the generic argument is not available at runtime, so only the hash
     * code tells calls apart.
     */
    private fun logCreatedCall(call: Any) {
        Logger.e(
            "ApiRequestHelper",
            "Created call: " + call.hashCode() + ", with return type: " + Response::class.java.name
        )
    }

    // The service is resolved when the call is built, not when it is executed
    private fun buildTripsCall(
        businessUuid: String,
        page: Int
    ): suspend () -> Response<BaseResponse<List<TripData>>> {
        // The page size is fixed at 100 trips per request.
        val service = apiRequestManager.enzoService
        val call: suspend () -> Response<BaseResponse<List<TripData>>> = {
            service.getTrips(businessUuid, page, 100)
        }
        logCreatedCall(call)
        return call
    }

    private fun buildCreateTripCall(trip: TripData): suspend () -> Response<BaseResponse<TripData>> {
        val service = apiRequestManager.enzoService
        val call: suspend () -> Response<BaseResponse<TripData>> = {
            service.createTripSuspend(BaseResponse(trip, null, null))
        }
        logCreatedCall(call)
        return call
    }

    private fun buildSummaryReportsCall(
        businessUuid: String,
        year: String
    ): suspend () -> Response<BaseResponse<List<SummaryReportBody>>> {
        val service = apiRequestManager.enzoService
        val call: suspend () -> Response<BaseResponse<List<SummaryReportBody>>> = {
            service.getSummaryReport(businessUuid, year)
        }
        logCreatedCall(call)
        return call
    }

    private fun buildUpdateTripCall(trip: TripData): suspend () -> Response<BaseResponse<TripData>> {
        val service = apiRequestManager.enzoService
        // serverId and body are captured now. If serverId is null, the call throws
        // NullPointerException when it runs, not when it is built.
        val serverId = trip.serverId
        val body = BaseResponse(trip, null, null)
        val call: suspend () -> Response<BaseResponse<TripData>> = {
            service.updateTrip(serverId!!, body)
        }
        logCreatedCall(call)
        return call
    }

    /**
     * Runs on Dispatchers.IO. It uploads changed trips in turn, then starts uploading segments
     * that have no trip id. syncSegmentsWithoutTripId launches its own job and returns, so true is
     * resumed without waiting for those segment uploads.
     */
    suspend fun syncTripsIfNeeded(
        scope: CoroutineScope,
        useNewId: Boolean
    ): Boolean = suspendCancellableCoroutine { cont ->
        scope.launch(Dispatchers.IO) {
            uploadUpdatedTrips()
            syncSegmentsWithoutTripId(scope)
            cont.resume(true)
        }
    }

    suspend fun syncSegmentsWithoutTripId(scope: CoroutineScope) {
        scope.launch(Dispatchers.IO) {
            // A null trip id selects the segments not yet linked to a trip. Each is uploaded in
            // turn, and the returned segment is not stored.
            segmentDao.getSegmentsByTripId(null).forEach {
                syncSegment(it, scope)
            }
        }
    }

    /**
     * filterByYear must be numeric, because toInt throws NumberFormatException otherwise.
     */
    fun getSummaryReportsByYear(filterByYear: String): LiveData<SummaryReport> =
        summaryReportDao.observeByYear(filterByYear.toInt())

    /**
     * Pulls one page, stores it, and recurses while meta.page.hasNext is true. For example, pages
     * 1 and 2 with hasNext true and page 3 with false resume true after three requests. An
     * unsuccessful page resumes false and ends the walk, and the other failure handlers come from
     * BaseRepository.createBooleanCallback.
     */
    suspend fun pullTrips(
        businessUuid: String,
        page: Int,
        continuation: CancellableContinuation<Boolean>
    ): Boolean = suspendCancellableCoroutine { cont ->
        val callbacks: ResultCallbacks<Response<BaseResponse<List<TripData>>>> =
            BaseRepository.createBooleanCallback(apiRequestManager, cont)
        val call = buildTripsCall(businessUuid, page)
        callbacks.setAsyncSuccess { response ->
            if (!response.isSuccessful) return@setAsyncSuccess cont.resume(false)
            // Update or insert: a trip already stored takes the server's version.
            response.body()?.data?.forEach { tripData ->
                tripDao.insertTripList(listOf(tripData))
            }
            // The next page is pulled while the server reports one.
            if (response.body()?.meta?.page?.hasNext == true) {
                // Each later page runs in a new scope on this continuation's context, and its
                // result becomes this page's result.
                CoroutineScope(cont.context).launch { cont.resume(pullTrips(businessUuid, page + 1, continuation)) }
            } else {
                cont.resume(true)
            }
        }
        apiRequestManager.request(call, callbacks)
    }

    /**
     * Starts paging at page 1 for the current business, and resumes false at once if no business
     * is selected.
     */
    suspend fun syncBusinessTrips(scope: CoroutineScope): Boolean {
        return suspendCancellableCoroutine { continuation ->
            val businessUuid = meManager.getCurrentBusinessUuid()
            if (businessUuid == null) {
                Logger.d("empty business UUID")
                continuation.resume(false)
                return@suspendCancellableCoroutine
            }

            scope.launch {
                // The continuation is resumed with pullTrips' result, false when a page fails.
                continuation.resume(pullTrips(businessUuid, 1, continuation))
            }
        }
    }
}
