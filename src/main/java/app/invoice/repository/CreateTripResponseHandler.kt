/*
 * Finishes a trip-create request: with no trip in the response body the caller resumes with false;
 * otherwise the server's trip, given the local id, is stored and the caller resumes with true.
 */
package app.invoice.repository

import com.evvivel.core_db.entities.enzo.BaseResponse
import com.evvivel.core_db.entities.enzo.TripData
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import retrofit2.Response
import kotlin.coroutines.resume

internal class CreateTripResponseHandler(
    private val continuation: CancellableContinuation<Boolean>,
    private val repository: SyncTripsRepository,
    private val trip: TripData
) {
    fun onCreateResponse(scope: CoroutineScope, response: Response<BaseResponse<TripData>>) {
        val serverTrip = response.body()?.data
        if (serverTrip == null) {
            continuation.resume(false)
        } else {
            serverTrip.localId = trip.localId
            repository.tripDao.insertTrips(serverTrip)
            // Segment processing runs in its own coroutine, so the continuation is resumed without
            // waiting for it.
            scope.launch {
                repository.processSegmentsForTrips(serverTrip, this)
            }
            continuation.resume(true)
        }
    }
}
