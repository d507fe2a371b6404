/*
 * Network calls for trips. Each method hands a lambda that calls enzoService on the injected
 * ApiRequestManager to the inherited request helper, and returns the Resource it produces. Most
 * results come wrapped in BaseResponse, but deleteTrip yields a Result of String.
 */
package com.evvivel.enzo.trips

import api.request.ApiRequestManager
import com.evvivel.core_db.entities.enzo.BaseResponse
import com.evvivel.core_db.entities.enzo.Segment
import com.evvivel.core_db.entities.enzo.TripData
import com.evvivel.enzo.network.BaseRemoteDataSource
import com.evvivel.enzo.network.Resource

class TripRemoteDataSource(private val apiRequestManager: ApiRequestManager): BaseRemoteDataSource() {

   /**
    * page and perPage pass through unchanged, so the caller chooses which page to load and how
    * many items it holds.
    */
   suspend fun fetchTrips(businessId: String, page:Int, perPage:Int): Resource<BaseResponse<List<TripData>>> {
        return request {
            getRequestManager().enzoService.getTrips(businessId, page, perPage)
        }
    }

    /**
     * Every call reads the manager through this accessor, which returns the constructor-held
     * instance.
     */
    private fun getRequestManager(): ApiRequestManager {
        return apiRequestManager
    }

    suspend fun deleteTrip(cardId: String): Resource<Result<String>> {
        return request {
            getRequestManager().enzoService.deleteTrip(cardId)
        }
    }

    /**
     * The whole BaseResponse wrapper is sent as the body, not just the TripData inside it.
     */
    suspend fun updateTrip(businessId: String, tripBody: BaseResponse<TripData>): Resource<BaseResponse<TripData>> {
        return request {
            getRequestManager().enzoService.updateTrip(businessId, tripBody)
        }
    }

    suspend fun getSegmentsByTripId(businessId: String, tripId: Int, segmentId: Int): Resource<BaseResponse<List<Segment>>> {
        return request {
            getRequestManager().enzoService.getSegmentsByTripId(businessId, tripId, segmentId)
        }
    }

}
