/*
 * Checks that the application enqueues a unique periodic work named monitorBatteryUsageWork with a
 * one-hour interval. It then builds that worker from its stored class name and runs it once for a
 * freshly logged-in user. The analytics tracker's recorded hits are read by reflection and
 * searched for one tied to the user's account id. Login.newUser must run before the worker does,
 * because the asserted hit carries that user's account.
 */
package com.evvivel.andromeda

import androidx.work.ListenableWorker
import androidx.work.Worker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.utils.futures.SettableFuture
import app.di3.GlobalComponentHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/** The hourly work the application schedules reports the battery state of a logged-in user to analytics. */
@RunWith(RobolectricTestRunner::class)
class BatteryWorkerTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            Backend.server
        }
    }

    /** The hits the app's analytics tracker was given (its stand-in keeps them, package-private). */
    private fun hits(): List<Map<String, String>> {
        // The !! fails the test if the global component has no tracker. Because the lookup is by
        // reflection, renaming getSentHits breaks this at run time, not at compile time.
        val tracker = GlobalComponentHolder.getGlobalComponent().getAnalyticsTracker().tracker!!
        @Suppress("UNCHECKED_CAST")
        return tracker.javaClass.getDeclaredMethod("getSentHits").apply { isAccessible = true }.invoke(tracker) as List<Map<String, String>>
    }

    @Test
    fun scheduledWorkReportsTheBatteryOfALoggedInUser() {
        val app = RuntimeEnvironment.getApplication()
        val workManager = WorkManagerImpl.getInstance(app)
        // single() fails if this unique work was enqueued zero times or more than once.
        val id = workManager.getWorkInfosForUniqueWork("monitorBatteryUsageWork").get().single().id
        var spec: WorkSpec? = null
        // The DAO read runs on a separate thread that is joined at once, because Room refuses
        // queries on the main thread by default.
        kotlin.concurrent.thread { spec = workManager.workDatabase.workSpecDao().getWorkSpec(id.toString()) }.join()
        // One hour is 3,600,000 ms.
        assertEquals(TimeUnit.HOURS.toMillis(1), spec!!.intervalDuration)

        Login.newUser("battery@example.com")
        // The worker as WorkManager builds it for a run: by its class name, through the default factory.
        val params = WorkerParameters(UUID.randomUUID(), spec!!.input, emptyList(), WorkerParameters.RuntimeExtras(), 0,
            Executors.newSingleThreadExecutor(), workManager.workTaskExecutor, WorkerFactory.getDefaultWorkerFactory(),
            { _, _, _ -> SettableFuture.create() }, { _, _, _ -> SettableFuture.create() })
        val worker = WorkerFactory.getDefaultWorkerFactory().createWorkerWithDefaultFallback(app, spec!!.workerClassName, params) as Worker
        // doWork runs on the test thread. Equality with Result.success() requires a success with
        // no output data.
        assertEquals(ListenableWorker.Result.success(), worker.doWork())

        val account = GlobalComponentHolder.getGlobalComponent().getMeManager().getAccountId()
        // A hit matches only if it carries the account id under "&cd2" and an "&el" value starting
        // with BatteryPercentage; all other hits are ignored.
        assertTrue(hits().any { it["&cd2"] == account && it["&el"]?.startsWith("BatteryPercentage") == true })
    }
}
