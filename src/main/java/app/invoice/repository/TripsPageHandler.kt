/*
 * Handles one page of the trip list: on success it stores that page's trips and resumes with
 * whether more pages exist.
 */
package app.invoice.repository

import com.evvivel.core_db.entities.enzo.BaseResponse
import com.evvivel.core_db.entities.enzo.TripData
import kotlinx.coroutines.CancellableContinuation
import retrofit2.Response
import kotlin.coroutines.resume

internal class TripsPageHandler(
    val continuation: CancellableContinuation<Boolean>,
    val repository: SyncTripsRepository,
    val syncContinuation: CancellableContinuation<Boolean>,
    fingerprint: String,
    page: Int
) : (Response<BaseResponse<List<TripData>>>) -> Unit {

    override fun invoke(response: Response<BaseResponse<List<TripData>>>) {
        val body = response.body()
        if (response.isSuccessful) {
            body?.data?.let {
                repository.tripDao.insertTripList(it)
            }
            // A missing body, meta or page counts as no next page, so the result is false.
            val hasNextPage = body?.meta?.page?.hasNext ?: false
            continuation.resume(hasNextPage)
        } else {
            // A failed response stores nothing and reports no next page.
            continuation.resume(false)
        }
    }
}
