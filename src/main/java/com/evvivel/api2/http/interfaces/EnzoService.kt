/*
 * Declares Retrofit endpoints for mileage segments, trips, trip reports and trip summaries under
 * /v2/mileage, and Retrofit generates the implementation from these annotations. Every endpoint
 * sends the same fixed X-API-VERSION header, so a version change must be made on each declaration.
 * All but createTrip are suspend functions that return a Retrofit Response, so callers check the
 * HTTP status and body themselves instead of catching an exception. createTrip returns a Call,
 * which does nothing until the caller executes or enqueues it.
 */
package com.evvivel.api2.http.interfaces

import com.evvivel.core_db.entities.enzo.BaseResponse
import com.evvivel.core_db.entities.enzo.ReportPayload
import com.evvivel.core_db.entities.enzo.Segment
import com.evvivel.core_db.entities.enzo.SegmentRelations
import com.evvivel.core_db.entities.enzo.SummaryReportBody
import com.evvivel.core_db.entities.enzo.TripData
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

const val MILEAGE_API = "/v2/mileage"

/**
 * Used to generate implementation from EnzoApi endpoints.
 */
interface EnzoService {

    /**
     * Creates a segment; the request and the response both wrap the Segment in a BaseResponse
     * envelope.
     */
    @Headers("X-API-VERSION: 2019-07-10")
    @POST("/v2/mileage/segments")
    suspend fun createSegment(@Body segment: BaseResponse<Segment>): Response<BaseResponse<Segment>>

    @Headers("X-API-VERSION: 2019-07-10")
    @POST("/v2/mileage/trips")
    suspend fun createTripSuspend(@Body trip: BaseResponse<TripData>): Response<BaseResponse<TripData>>

    /**
     * Links segments to an existing trip by tripId; the response is parsed as a bare TripData, not
     * wrapped in BaseResponse like the other trip calls.
     */
    @Headers("X-API-VERSION: 2019-07-10")
    @POST("/v2/mileage/trips/{tripId}/relationships/segments")
    suspend fun createTripSegmentsRelation(@Path("tripId") tripId: String, @Body relations: SegmentRelations): Response<TripData>

    /**
     * Same path and body as createTripSuspend, but it returns a Call for callers that are not
     * running in a coroutine.
     */
    @Headers("X-API-VERSION: 2019-07-10")
    @POST("/v2/mileage/trips")
    fun createTrip(@Body trip: BaseResponse<TripData>): Call<BaseResponse<TripData>>

    /**
     * The report body is returned raw as a ResponseBody, and the caller decides how to read it.
     */
    @Headers("X-API-VERSION: 2019-07-10")
    @POST("/v2/mileage/trip-reports")
    suspend fun requestMileageReport(@Body report: BaseResponse<ReportPayload>): Response<ResponseBody>

    /**
     * Paged segment listing for one trip, with the page number and size sent as the page[number]
     * and page[size] query parameters.
     */
    @GET("/v2/mileage/trips/{tripId}/segments")
    @Headers("X-API-VERSION: 2019-07-10")
    suspend fun getSegmentsByTripId(@Path("tripId") tripId: String, @Query("page[number]") pageNumber: Int, @Query("page[size]") pageSize: Int): Response<BaseResponse<List<Segment>>>

    /**
     * Paged trip listing scoped to a business UUID, using the same page[number] and page[size]
     * parameters as getSegmentsByTripId.
     */
    @GET("/v2/mileage/businesses/{businessUUID}/trips")
    @Headers("X-API-VERSION: 2019-07-10")
    @Suppress("MagicNumber")
    suspend fun getTrips(@Path("businessUUID") businessUuid: String, @Query("page[number]") pageNumber: Int, @Query("page[size]") pageSize: Int): Response<BaseResponse<List<TripData>>>

    /**
     * The region argument is sent as the filter[taxCountryCode.eq] query parameter.
     */
    @GET("/v2/mileage/businesses/{businessUUID}/trips-summary")
    @Headers("X-API-VERSION: 2019-07-10")
    suspend fun getSummaryReport(@Path("businessUUID") businessUuid: String, @Query("filter[taxCountryCode.eq]") region: String): Response<BaseResponse<List<SummaryReportBody>>>

    @DELETE("/v2/mileage/trips/{tripId}")
    @Headers("X-API-VERSION: 2019-07-10")
    suspend fun deleteTrip(@Path("tripId") tripId: String): Response<Result<String>>

    /**
     * Same method, path, body and return type as updateTripSuspend, so both calls send identical
     * requests.
     */
    @Headers("X-API-VERSION: 2019-07-10")
    @PUT("/v2/mileage/trips/{tripId}")
    suspend fun updateTrip(@Path("tripId") tripId: String, @Body trip: BaseResponse<TripData>): Response<BaseResponse<TripData>>

    @Headers("X-API-VERSION: 2019-07-10")
    @PUT("/v2/mileage/trips/{tripId}")
    suspend fun updateTripSuspend(@Path("tripId") tripId: String, @Body trip: BaseResponse<TripData>): Response<BaseResponse<TripData>>
}
