/*
 * Keeps the current business's trips and their segments in the local database and refreshes them
 * from the server. The observe methods use networkBoundResource, which reads from a DAO, fetches
 * remotely, then writes the fetched rows back in processResponse. Each call looks up the business
 * UUID from meManager again, so a business switch shows up on the next call. Mileage reports are
 * built from the cached Me and the given account, then sent through the callback-based request
 * manager, which submitReport turns into a suspend call. The class also answers per-year trip
 * queries and reads or sets per-business animation flags.
 */
package com.evvivel.enzo.trips2

import androidx.lifecycle.LiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList

import app.abilities.AbilitiesManager
import app.abilities.MeManager
import api.request.ApiRequestManager
import app.net.response.ResultCallbacks
import app.net.response.ResultList
import app.format.Logger

import com.evvivel.api2.entities.masterlock.AccountInfo
import com.evvivel.api2.entities.masterlock.Me
import com.evvivel.core_db.db.dao.SegmentDao
import com.evvivel.core_db.db.dao.TripDao
import com.evvivel.core_db.entities.enzo.BaseResponse
import com.evvivel.core_db.entities.enzo.Business
import com.evvivel.core_db.entities.enzo.BusinessData
import com.evvivel.core_db.entities.enzo.Identity
import com.evvivel.core_db.entities.enzo.IdentityData
import com.evvivel.core_db.entities.enzo.Relationships
import com.evvivel.core_db.entities.enzo.ReportPayload
import com.evvivel.core_db.entities.enzo.Segment
import com.evvivel.core_db.entities.enzo.TripData
import com.evvivel.enzo.trips.TripPagingSourceFactory
import com.evvivel.enzo.trips.TripRemoteDataSource
import com.evvivel.enzo.trips.TripRepository
import com.evvivel.enzo.network.Resource
import com.evvivel.enzo.network.networkBoundResource
import com.evvivel.enzo.utils.MileageTaxRates

import okhttp3.ResponseBody

import java.util.Calendar

import kotlin.coroutines.resume

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

import retrofit2.Response

class TripsRepository(
    private val abilitiesManager: AbilitiesManager,
    private val apiRequestManager: ApiRequestManager,
    private val meManager: MeManager,
    private val dao: TripDao,
    private val segmentDao: SegmentDao,
    private val tripRemoteDataSource: TripRemoteDataSource,
) {
    /**
     * Without a current business UUID the remote step becomes an error resource, but the database
     * source is still observed.
     */
    fun observeTrips() = networkBoundResource(
        loadFromDb = { dao.getLiveTripsByBusiness(meManager.getCurrentBusinessUuid().orEmpty()) },
        createCall = {
            val businessUuid = meManager.getCurrentBusinessUuid()
            if (businessUuid != null) {
                // Only the first page, with up to 100 trips, is requested, so later pages never
                // reach the database through this path.
                tripRemoteDataSource.fetchTrips(businessUuid, 1, 100)
            } else {
                Resource.error("empty business UUID")
            }
        },
        processResponse = { response ->
            response.data.forEach { trip ->
                trip.serverId?.let {
                    // Before the server copies are inserted, each one takes the stored
                    // needToUpload flag of the row with the same server id.
                    trip.needToUpload = dao.isNeedToUploadByServerId(it)
                }
            }
            dao.insertTripList(response.data)
        }
    )
        .distinctUntilChanged()

    /**
     * The remote fetch and its processing match observeTrips; only the database source differs,
     * holding just the ended trips.
     */
    fun observeFinishedTrips() = networkBoundResource(
        loadFromDb = { dao.getLiveEndedTrips(meManager.getCurrentBusinessUuid().orEmpty()) },
        createCall = {
            val businessUuid = meManager.getCurrentBusinessUuid()
            if (businessUuid != null) {
                tripRemoteDataSource.fetchTrips(businessUuid, 1, 100)
            } else {
                Resource.error("empty business UUID")
            }
        },
        processResponse = { response ->
            response.data.forEach { trip ->
                trip.serverId?.let {
                    trip.needToUpload = dao.isNeedToUploadByServerId(it)
                }
            }
            dao.insertTripList(response.data)
        }
    )
        .distinctUntilChanged()

    suspend fun sendMileageReport(reportName: String, reason: String, account: AccountInfo): Boolean {
        // With no cached Me nothing is sent and false is returned.
        val me = this.meManager.getCachedMe() ?: return false
        return createReportPayload(reportName, reason, account, me).let {
            submitReport(BaseResponse(it, null, null))
        }
    }

    /**
     * Nullable Me and account fields become empty strings. The country goes through
     * MileageTaxRates.getCountryCode, and the third relationship is left null.
     */
    private fun createReportPayload(
        reportName: String,
        reportReason: String,
        account: AccountInfo,
        me: Me
    ): ReportPayload {
        return ReportPayload(
            Relationships(
                Business(BusinessData(me.businessUUID.orEmpty(), "business/businesses")),
                Identity(IdentityData(me.identityUuid.orEmpty(), "auth/identities")),
                null
            ),
            ReportPayload.Attributes(
                reportReason,
                me.firstName.orEmpty(),
                me.email.orEmpty(),
                me.lastName.orEmpty(),
                account.name.orEmpty(),
                "",
                reportName,
                MileageTaxRates.getCountryCode(account.country),
                me.email.orEmpty()
            )
        )
    }

    /**
     * The result is true only when a response arrives and is an HTTP success. A null response and
     * the error callback both give false.
     */
    private suspend fun submitReport(payload: BaseResponse<ReportPayload>) =
        suspendCancellableCoroutine<Boolean> { continuation ->
            val resultList = ResultList(listOf(payload))
            val request = apiRequestManager.enzoService
            // The payload is wrapped in a one-element ResultList and then read back at index 0, so
            // the non-null assertion holds for this list.
            val call: suspend () -> Response<ResponseBody> = { request.requestMileageReport(resultList.items!![0]) }
            Logger.log("ApiRequestHelper", "Created call: ${call.hashCode()}, with return type: ${Response::class.java.name}")
            val callbacks = ResultCallbacks<Response<ResponseBody>>().apply {
                // A failed request resumes with false, so the caller is never left suspended.
                success = { continuation.resume(it?.isSuccessful == true) }
                error = { continuation.resume(false) }
            }
            apiRequestManager.request(call, callbacks)
        }

    suspend fun deleteTrip(tripServerId: String) {
        TripRepository(null, null, dao).getLocalIdByServerId(tripServerId)
        // The server delete happens after the local lookup, inside this suspend call.
        tripRemoteDataSource.deleteTrip(tripServerId)
    }

    /**
     * The LiveData is keyed by server id, so a trip that has not been uploaded yet cannot be found
     * here.
     */
    fun getTrip(tripId: String) = dao.getLiveTripByServerId(tripId)

    /**
     * A trip not uploaded yet has no server id; it is found among the ended trips by its local id.
     * Once it is no longer among them, as after its upload, null is emitted, as getTrip does for a
     * missing server id.
     */
    @Suppress("UNCHECKED_CAST")
    fun getLocalTrip(localId: Long): LiveData<TripData> = getEndedTrips().map { trips -> trips.firstOrNull { it.localId == localId } } as LiveData<TripData>

    /**
     * With a server id, segments are observed and fetched by that id. Without one, only the local
     * segments for tripId are observed and the remote step becomes an error resource.
     */
    fun observeSegments(tripId: Long, tripServerId: String?) = networkBoundResource(
        loadFromDb = {
            tripServerId?.let { segmentDao.getLiveSegmentsByTripServerId(it) } ?: segmentDao.getLiveSegmentsByTripId(
                tripId
            )
        },
        createCall = {
            tripServerId?.let {
                loadAllSegments(it)
            } ?: Resource.error("empty trip Id")
        },
        processResponse = { response ->
            response.forEach {
                // Each fetched segment is tied to both trip ids, and it takes the local id of its
                // stored copy when the DAO finds one by server id.
                it.tripId = tripId
                it.tripServerId = tripServerId
                it.serverId?.let { id -> it.localId = segmentDao.getLocalIdByServerId(id) }
            }
            segmentDao.replaceSegments(response as? List<Segment> ?: emptyList())
        },
    )
        .distinctUntilChanged()

    /**
     * Pages of 100 are requested until meta.page.hasNext is false. For example, 250 segments take
     * pages 1, 2 and 3, and the list grows to 100, 200 and then 250. If the first page has no
     * data, an empty success is returned at once. A later page without data adds nothing, and the
     * loop keeps going while hasNext is true.
     */
    private suspend fun loadAllSegments(tripServerId: String): Resource<List<Segment>> {
        var pageNumber = 1
        var resultResponse = tripRemoteDataSource.getSegmentsByTripId(tripServerId, pageNumber, 100)
        val mutableList = resultResponse.response?.data?.toMutableList() ?: return Resource.success(emptyList())
        while (resultResponse.hasNextPage()) {
            pageNumber++
            resultResponse = tripRemoteDataSource.getSegmentsByTripId(
                tripServerId,
                pageNumber,
                100
            )
            mutableList += resultResponse.response?.data.orEmpty()
        }
        return Resource.success(mutableList)
    }

    /**
     * Any missing link in response, meta or page counts as no next page.
     */
    private fun Resource<BaseResponse<List<Segment>>>.hasNextPage() = response?.meta?.page?.hasNext ?: false

    fun getFilteredTrips(filterBy: String, filterByYear: String) = getPagedTrips(filterBy, filterByYear)

    /**
     * The year becomes a range from "<year>-01-01T00:00:00+00:00" to
     * "<year>-12-31T23:59:59+00:00". An empty filterBy uses the all-trips factory, and any other
     * value filters by that category. The paging config comes from TripPagingSourceFactory.
     */
    private fun getPagedTrips(filterBy: String, filterByYear: String): LiveData<PagedList<TripData>> {
        val startDate = "$filterByYear-01-01T00:00:00+00:00"
        val endDate = "$filterByYear-12-31T23:59:59+00:00"
        val businessUuid = meManager.getCurrentBusinessUuid().orEmpty()
        val factory = if (filterBy.isEmpty()) {
            dao.getTripsFactory(startDate, endDate, businessUuid)
        } else {
            dao.getCategoryTripsFactory(filterBy, startDate, endDate, businessUuid)
        }
        return LivePagedListBuilder(
            factory,
            TripPagingSourceFactory.createPagingConfig()
        ).build()
    }

    /**
     * The query runs on Dispatchers.Default inside the caller's scope, and the result is handed
     * back on Main. The coroutine is launched in lifecycleScope, so cancelling that scope stops
     * the query before it resumes.
     */
    suspend fun isTripsForYearExists(startDate: String, endDate: String, lifecycleScope: CoroutineScope) =
        suspendCancellableCoroutine<Boolean> { continuation ->
            lifecycleScope.launch(Dispatchers.Default) {
                val isExists =
                    dao.getTripsInYear(startDate, endDate, meManager.getCurrentBusinessUuid().orEmpty()).isNotEmpty()
                // the result is delivered on the main thread
                withContext(Dispatchers.Main) {
                    continuation.resume(isExists)
                }
            }
        }

    /**
     * Each year from 2019 through the current calendar year is queried in order, one database call
     * per year, inside the caller's scope.
     */
    suspend fun getAvailableYears(lifecycleScope: CoroutineScope) =
        suspendCancellableCoroutine<ArrayList<String>> { continuation ->
            lifecycleScope.launch {
                val utc = Calendar.getInstance()
                val currentYear: Int = utc.get(Calendar.YEAR)
                val validYears = arrayListOf<String>()
                (2019..currentYear).forEach { year ->
                    val startDate = "$year-01-01T00:00:00+00:00"
                    val endDate = "$year-12-31T23:59:59+00:00"
                    val isExists = dao.getTripsInYear(startDate, endDate, meManager.getCurrentBusinessUuid().orEmpty())
                    when (isExists.size == 1) {
                        true -> validYears.add("$year")
                        else -> Unit
                    }
                }

                // The current year is added when no year qualifies, so the returned list is never
                // empty.
                if (validYears.isEmpty()) {
                    validYears.add("$currentYear")
                }
                continuation.resume(validYears)
            }
        }

    /**
     * A null report type or a trip in progress clears both animation flags. Otherwise true sets
     * the personal flag and false sets the business flag, each only for the active business.
     */
    fun updateAbilitySetting(isInProgress: Boolean, isMileageReport: Boolean?) {
        val activeBusinessId = this.meManager.getActiveBusinessId()
        if (isMileageReport == null || isInProgress) {
            abilitiesManager.clearTripAnimationFlags(activeBusinessId)
        } else if (isMileageReport) {
            abilitiesManager.setShowPersonalTripAnimation(activeBusinessId, true)
        } else {
            abilitiesManager.setShowBusinessTripAnimation(activeBusinessId, true)
        }
    }

    /**
     * Categorized and uncategorized trips are split by the DAO queries, both scoped to the current
     * business.
     */
    fun getRemoteTrips() = dao.getLiveCategorizedTrips(meManager.getCurrentBusinessUuid().orEmpty())

    fun getLocalTrips() = dao.getLiveUncategorizedTrips(meManager.getCurrentBusinessUuid().orEmpty())

    fun getEndedTrips() = dao.getLiveEndedTrips(meManager.getCurrentBusinessUuid().orEmpty())

    /**
     * This reads the business-trip animation flag, the one updateAbilitySetting sets when
     * isMileageReport is false.
     */
    fun isTrackingEnabled(): Boolean {
        val activeBusinessId = this.meManager.getActiveBusinessId()
        return abilitiesManager.showBusinessTripAnimation(activeBusinessId)
    }

    /**
     * This reads the personal-trip animation flag, the one updateAbilitySetting sets when
     * isMileageReport is true.
     */
    fun isReportingEnabled(): Boolean {
        val activeBusinessId = this.meManager.getActiveBusinessId()
        return abilitiesManager.showPersonalTripAnimation(activeBusinessId)
    }

    suspend fun updateTrip(data: TripData) {
        // Only trips with a server id are sent. When the remote update returns an ERROR status,
        // needToUpload becomes true, so the trip stays marked for upload.
        data.serverId?.let {
            val rs = BaseResponse(data, null, null)
            val resource = tripRemoteDataSource.updateTrip(it, rs)
            data.needToUpload = resource.status == Resource.ResourceStatus.ERROR
        }
        // This local step runs for every trip, whether or not it has a server id, after any remote
        // update has finished.
        TripRepository(null, null, dao).deleteTrip(data)
    }
}
