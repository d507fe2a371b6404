/*
 * Pulls trip data from the remote side as periodic background work. schedulePull registers this
 * worker under one unique name to run every 15 minutes on a connected network, and cancelPull
 * removes it by that same name. Each run first syncs filtered trips for the account's country,
 * then syncs business trips, and turns the outcome into a WorkManager result.
 */
package com.evvivel.enzo.sync

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.evvivel.enzo.di.AppComponentProvider
import app.invoice.repository.AccountPreferences
import app.invoice.repository.SyncTripsRepository
import app.format.Logger
import com.evvivel.enzo.utils.MileageTaxRates
import kotlinx.coroutines.coroutineScope
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class PullDataWorker (context: Context, workerParams: WorkerParameters)
    : CoroutineWorker(context, workerParams) {

    @Inject
    lateinit var tripRepository: SyncTripsRepository

    @Inject
    lateinit var userInfoRepository: AccountPreferences

    init {
        // Injection runs in the constructor, so both lateinit fields are set before WorkManager
        // calls doWork.
        AppComponentProvider.get().injectPullDataWorker(this)
    }

    override suspend fun doWork() = coroutineScope {
        Logger.i(TAG, "Pulling Data from Remote host")
        try {
            // The worker's coroutine scope is handed to the repository, and coroutineScope does
            // not return until any children launched in it finish. No result from this call is
            // checked; only the business-trip result below decides whether to retry.
            tripRepository.syncTripsByFilter(this, MileageTaxRates.getCountryCode(userInfoRepository.readAccountInfo().country))
            val syncOk = tripRepository.syncBusinessTrips(this)

            when {
                // A false result returns retry, so WorkManager runs the work again after the
                // linear backoff set below: 10 s, then 20 s, then 30 s.
                !syncOk -> Result.retry()
                else -> {
                    Logger.i(TAG, "data pulled successfully")
                    Result.success()
                }
            }
        } catch (e: Throwable) {
            // Any exception, including one from reading the account info, ends this run as a
            // failure rather than a retry.
            e.printStackTrace()
            Logger.f(TAG, "Error pulling data", e)

            Result.failure()
        }
    }

    companion object {
        private const val TAG = "PullDataWorker"
        private const val WORK_NAME = "pull_data_trips"
        private const val PULL_WORK = "TAG_PULL_DATA"

        fun schedulePull(appContext: Context) {
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            // 900000 ms is 15 minutes, the shortest period WorkManager accepts for periodic work.
            val pullWorkRequest = PeriodicWorkRequestBuilder<PullDataWorker>(900000, TimeUnit.MILLISECONDS)
                .addTag(PULL_WORK)
                .setConstraints(constraints)
                .setBackoffCriteria(
                    BackoffPolicy.LINEAR,
                    10000,
                    TimeUnit.MILLISECONDS
                )
                .build()

             // KEEP leaves already enqueued work with WORK_NAME untouched, so calling this again
             // does not reset the schedule.
             WorkManager.getInstance(appContext).enqueueUniquePeriodicWork(
                 WORK_NAME,
                 ExistingPeriodicWorkPolicy.KEEP,
                 pullWorkRequest)
        }

        fun cancelPull(appContext: Context) {
            // The name must match the WORK_NAME used in schedulePull; the PULL_WORK tag is not
            // used for cancelling.
            WorkManager.getInstance(appContext).cancelUniqueWork(WORK_NAME)
            Logger.i(TAG, "worker has been stopped")
        }
    }
}
