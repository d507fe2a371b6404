/*
 * Syncs each stored segment of the trip in turn and resumes with the segments that came back.
 */
package app.invoice.repository

import com.evvivel.core_db.entities.enzo.Segment
import com.evvivel.core_db.entities.enzo.TripData
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.resume

suspend fun SyncTripsRepository.PushSegmentsSuspendTask(
    continuation: CancellableContinuation<List<Segment>>,
    coroutineScope: CoroutineScope,
    tripData: TripData
) {
    val syncedSegments = mutableListOf<Segment>()
    for (segment in segmentDao.findByTripId(tripData.localId)) {
        // A null result skips that segment, so the list can be shorter than the stored one; order
        // follows findByTripId.
        syncSegment(segment, coroutineScope)?.let { syncedSegments += it }
    }

    continuation.resume(syncedSegments)
}
