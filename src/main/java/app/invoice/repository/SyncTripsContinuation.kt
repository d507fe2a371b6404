/*
 * Uploads the account's trips through the repository one at a time and resumes the waiting caller
 * with the outcome. A full sync takes the account's trips plus those from getUnsynced(null),
 * filling in a business relationship on the latter; otherwise only getUnsynced for the account is
 * used. Failed saves are counted in the repository's lastSyncCount, reset to zero first.
 */
package app.invoice.repository

import com.evvivel.core_db.entities.enzo.Relationships
import com.evvivel.core_db.entities.enzo.TripData
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.resume

internal class SyncTripsContinuation(
    private val continuation: CancellableContinuation<Boolean>,
    private val repository: SyncTripsRepository,
    private val scope: CoroutineScope,
    private val fullSync: Boolean
) {
    suspend fun run() {
        val tripsToUpload: MutableList<TripData> = mutableListOf()
        val id = repository.getMeManager().getAccountId()
        if (fullSync) {
            tripsToUpload += repository.getTripDao().fetchByAccount(id)
            tripsToUpload += repository.getTripDao().getUnsynced(null).onEach {
                if (it.relationships == null) {
                    it.relationships =
                        Relationships(repository.getBusiness(), null, null)
                } else {
                    if (it.relationships?.business == null) {
                        it.relationships?.business = repository.getBusiness()
                    } else {
                        it.relationships?.business?.businessData?.id = id
                    }
                }
            }
        } else {
            tripsToUpload += repository.getTripDao().getUnsynced(id)
        }
        repository.setLastSyncCount(0)
        tripsToUpload.forEach {
            // After two failed saves the rest are skipped; the return leaves run itself, since
            // forEach is inline, so true is never sent as well.
            if (repository.getLastSyncCount() >= 2) {
                continuation.resume(false)
                return
            } else {
                val result = repository.saveTrip(it, fullSync, scope)
                if (!result) {
                    repository.setLastSyncCount(repository.getLastSyncCount() + 1)
                }
            }
        }
        continuation.resume(true)
    }
}
