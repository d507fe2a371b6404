/*
 * Adapts the service's createTripSegmentsRelation endpoint to a two-argument suspend function of
 * trip id and segment relations, so a two-parameter request call can run it.
 */
package app.invoice.repository

import com.evvivel.api2.http.interfaces.EnzoService
import com.evvivel.core_db.entities.enzo.SegmentRelations
import com.evvivel.core_db.entities.enzo.TripData
import retrofit2.Response

internal class CreateTripSegmentsRelationReference(private val service: EnzoService) :
    suspend (String, SegmentRelations) -> Response<TripData> {
    override suspend fun invoke(tripId: String, segments: SegmentRelations): Response<TripData> {
        return service.createTripSegmentsRelation(tripId, segments)
    }
}
