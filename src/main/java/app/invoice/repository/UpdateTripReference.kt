/*
 * Adapts the service's updateTrip endpoint to a two-argument suspend function of trip id and
 * wrapped trip, returning the raw Retrofit response for a two-parameter request call.
 */
package app.invoice.repository

import com.evvivel.api2.http.interfaces.EnzoService
import com.evvivel.core_db.entities.enzo.BaseResponse
import com.evvivel.core_db.entities.enzo.TripData
import retrofit2.Response

internal class UpdateTripReference(private val service: EnzoService) :
    suspend (String, BaseResponse<TripData>) -> Response<BaseResponse<TripData>> {
    override suspend fun invoke(id: String, trip: BaseResponse<TripData>): Response<BaseResponse<TripData>> {
        return service.updateTrip(id, trip)
    }
}
