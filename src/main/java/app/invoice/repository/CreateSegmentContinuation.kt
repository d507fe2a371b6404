/*
 * Prepares a segment for upload and hands a create request for it to the repository. The segment
 * is wrapped in a one-argument request call backed by the create-segment service reference. That
 * call, the segment and the caller's continuation go to enqueueSegment, which is left to resume
 * the continuation.
 */
package app.invoice.repository

import com.evvivel.core_db.entities.enzo.BaseResponse
import com.evvivel.core_db.entities.enzo.Segment
import app.format.Logger
import app.net.response.ResultList
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import retrofit2.Response

internal class CreateSegmentContinuation(
    private val continuation: CancellableContinuation<Boolean>,
    private val repository: SyncTripsRepository,
    private val scope: CoroutineScope,
    private val segment: Segment
) {
    suspend fun run() {
        // A missing business is taken from the repository; an existing one keeps its object but
        // gets the current account id.
        if (segment.relationships.business == null) {
            segment.relationships.business = repository.getBusiness()
        } else {
            segment.relationships.business?.businessData?.id =
                repository.getMeManager().getAccountId()
        }
        val call = OneParamRequestCall(
            ResultList(listOf(BaseResponse(segment, null, null))),
            CreateSegmentReference(repository.getApiRequestManager().getEnzoService()))
        Logger.e("ApiRequestHelper", "Created call: " + call.hashCode() + ", with return type: " +
                Response::class.java.name)
        repository.enqueueSegment(
            call,
            segment,
            continuation
        )
    }
}
