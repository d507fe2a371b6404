/*
 * Pushes trips that are not yet synced from the local database to the remote side as periodic
 * background work. Each run reads the unsynced trips, tries to fill in their start and end
 * location names, and saves each trip remotely. After that it syncs segments that have no trip id
 * and uploads updated trips. A failed save turns the run into a retry, while an exception fails
 * it. schedulePush enqueues the work every 15 minutes on a connected network and exposes the
 * states of the tagged work as LiveData.
 */
package com.evvivel.enzo.sync

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.evvivel.core_db.db.dao.TripDao
import com.evvivel.core_db.entities.enzo.TripData
import com.evvivel.enzo.di.AppComponentProvider
import app.abilities.MeManager
import app.invoice.repository.SyncTripsRepository
import app.format.Logger
import api.request.ApiRequestManager
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class PushDataWorker (context: Context, workerParams: WorkerParameters)
    : CoroutineWorker(context, workerParams) {

    @Inject
    lateinit var tripRepository: SyncTripsRepository

    @Inject
    lateinit var tripDao: TripDao

    @Inject
    lateinit var syncStore: ApiRequestManager

    @Inject
    lateinit var tripLocator: MeManager

    init {
        AppComponentProvider.get().injectPushDataWorker(this)
    }

    /**
     * Both calls receive the location objects held by data, and tryToGetStartEndLocationNames
     * reads the names back from those same objects to see whether they were filled in.
     */
    private fun updateLocations(data: TripData) {
        tripRepository.resolveLocationName(data.attributes.startLocation)
        tripRepository.resolveLocationName(data.attributes.endLocation)
    }

    override suspend fun doWork() = coroutineScope {
        Logger.i(TAG, "Pushing Data to Remote host")
        try {
            val unSyncedTripData = tripDao.getUnsyncedTrips()
            var retryNeeded = false
            // Trips are handled one at a time. A failed save only sets the flag, so later trips
            // are still sent and the segment and update steps below still run.
            for (tripData in unSyncedTripData) {
                // This can wait up to 100 s before each save, so a run with many unresolved trips
                // can take a long time.
                tryToGetStartEndLocationNames(tripData)
                val syncOk = tripRepository.saveTripRemote(tripData)
                if (!syncOk) {
                    retryNeeded = true
                } else {
                    Logger.i(TAG, "data pushed successfully")
                }
            }
            // This runs even when some saves failed. The worker scope is passed, so any coroutines
            // launched in it finish before the result is returned.
            tripRepository.syncSegmentsWithoutTripId(this)
            // Trips whose edits could not be sent before are sent again.
            tripRepository.uploadUpdatedTrips()

            // A trip that could not be saved asks WorkManager to run this again under the
            // backoff set in schedulePush.
            if (retryNeeded) Result.retry() else Result.success()
        } catch (error: Throwable) {
            error.printStackTrace()
            // An exception from any trip skips the remaining trips and the later steps, and fails
            // the whole run.
            Logger.f(TAG, "Error posting data", error)

            Result.failure()
        }
    }

    // Re-resolves the location names every 10 s, at most 10 times, until both are set.
    private suspend fun tryToGetStartEndLocationNames(tripData: TripData) {
        var retry = 0
        updateLocations(tripData)
        // A null end location counts as unresolved, just like an empty name.
        while ((tripData.attributes.startLocation.name.isEmpty() || tripData.attributes.endLocation?.name.isNullOrEmpty()) && retry < 10) {
            // If the names never resolve, updateLocations runs 11 times (once before the loop,
            // then 10 more times), and the trip waits 100 s in total.
            delay(10000)
            updateLocations(tripData)
            retry += 1
        }
    }


    companion object {
        private const val TAG = "PushDataWorker"
        private const val PUSH_WORK = "TAG_PUSH_DATA"

        /**
         * This stays null until schedulePush first runs. Each call replaces it with LiveData for
         * every work item tagged PUSH_WORK.
         */
        var workInfoLiveData: LiveData<MutableList<WorkInfo>>? = null
            private set

        fun schedulePush(appContext: Context) {
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            // The period is 15 minutes, with the same 10 s linear backoff after Result.retry as in
            // PullDataWorker.
            val pushWorkRequest = PeriodicWorkRequestBuilder<PushDataWorker>(900000, TimeUnit.MILLISECONDS)
                .addTag(PUSH_WORK)
                .setConstraints(constraints)
                .setBackoffCriteria(
                    BackoffPolicy.LINEAR,
                    10000,
                    TimeUnit.MILLISECONDS
                )
                .build()

            val workManager = WorkManager.getInstance(appContext)
            workInfoLiveData = workManager.getWorkInfosByTagLiveData(PUSH_WORK)
            // KEEP keeps existing push work with this unique name, so repeated calls neither
            // duplicate nor restart it, though the LiveData above is still replaced.
            workManager.enqueueUniquePeriodicWork(
                "push_data_trips",
                ExistingPeriodicWorkPolicy.KEEP,
                pushWorkRequest)
        }
    }
}
