/*
 * Converts a segment response into the value that a waiting coroutine resumes with.
 */
package app.invoice.repository

import com.evvivel.core_db.entities.enzo.BaseResponse
import com.evvivel.core_db.entities.enzo.Segment
import kotlinx.coroutines.CancellableContinuation
import retrofit2.Response
import kotlin.coroutines.resume

internal class SegmentResponseHandler(val segment: Segment, val continuation: CancellableContinuation<Segment?>) :
    (Response<BaseResponse<Segment>>) -> Unit {
    override fun invoke(response: Response<BaseResponse<Segment>>) {
        val data = response.body()?.data
        if (data != null) {
            // The returned segment takes the sent segment's localId, overwriting whatever the body
            // held.
            data.localId = segment.localId
            continuation.resume(data)
        } else {
            // No body or null data resumes with null, whatever the status code.
            continuation.resume(null)
        }
    }
}
