/*
 * Adapts the service's getTrips endpoint to a three-argument suspend function for a
 * three-parameter request call. The id, page size and page number pass through fetchTrips
 * unchanged, so paging rules are the service's.
 */
package app.invoice.repository

import com.evvivel.api2.http.interfaces.EnzoService
import com.evvivel.core_db.entities.enzo.BaseResponse
import com.evvivel.core_db.entities.enzo.TripData
import retrofit2.Response

internal class GetTripsReference(private val service: EnzoService) :
    suspend (String, Int, Int) -> Response<BaseResponse<List<TripData>>> {
    override suspend fun invoke(id: String, pageSize: Int, pageNumber: Int): Response<BaseResponse<List<TripData>>> {
        return fetchTrips(id, pageSize, pageNumber)
    }

    private suspend fun fetchTrips(
        id: String,
        pageSize: Int,
        pageNumber: Int
    ): Response<BaseResponse<List<TripData>>> {
        return service.getTrips(id, pageSize, pageNumber)
    }
}
