/*
 * Finishes a trip-update request: with no trip in the response body the caller resumes with false;
 * otherwise the server's trip, given the local id and marked as not needing upload, is stored
 * through the trip DAO and the caller resumes with true.
 */
package app.invoice.repository

import com.evvivel.core_db.entities.enzo.BaseResponse
import com.evvivel.core_db.entities.enzo.TripData
import kotlinx.coroutines.CancellableContinuation
import retrofit2.Response
import kotlin.coroutines.resume

internal class UploadedTripResponseHandler(
    private val continuation: CancellableContinuation<Boolean>,
    private val repository: SyncTripsRepository,
    private val trip: TripData
) {
    fun onUpdateResponse(response: Response<BaseResponse<TripData>>) {
        val serverTrip = response.body()?.data
        if (serverTrip == null) {
            continuation.resume(false)
        } else {
            serverTrip.localId = trip.localId
            serverTrip.needToUpload = false
            repository.tripDao.insertTrips(serverTrip)
            continuation.resume(true)
        }
    }
}
