/*
 * Exercises TimerRepository, built from the global component's managers, database and context,
 * against the test backend. Each test seeds a timer by posting a time entry and reads the new
 * timer id from the response. Results arrive through callbacks, so they are captured into
 * variables or a synchronized list and polled with Screens.waitFor. The tests compare the
 * repository's cache (the estimate DAO's unlogged timers) with the server's timer list after a
 * refused and an accepted delete. They also check which thread runs the delete callback, what the
 * ViewState error listener shows, and whether cached timers are served when the base URL points at
 * a closed port.
 */
package com.evvivel.andromeda

import android.os.Looper
import api.request.ApiServices
import app.auth.Credentials
import app.di.DependencyProvider
import app.di.factories.AvatarModule
import app.di.factories.RepositoryModuleD
import app.di3.GlobalComponentHolder
import app.invoice.repository.TimerRepository
import app.net.response.ListResultCallbacks
import app.net.response.ResultCallbacks
import app.sync.callbacks.ViewState
import com.evvivel.core_db.model.TimeEntryModel
import kotlinx.coroutines.GlobalScope
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Response
import java.net.HttpURLConnection
import java.net.ServerSocket
import java.net.URL
import java.util.Collections

/** The running timer read from the stand-in into the cache; a refused delete keeps it on both sides, an accepted one drops both;
 *  a timer deleted elsewhere shows the timer's error when resumed, and with no answer the cached timers are served. */
@RunWith(RobolectricTestRunner::class)
class TimerRepositoryTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            // Reading Backend.server once before any test makes its initialisation happen before
            // the first test.
            Backend.server
        }
    }

    /**
     * Repos.g is read anew on every call, and the client repository the timer repository needs is
     * built from the same graph, so a call made after re-initialisation uses the rebuilt objects.
     */
    private fun timerRepository(): TimerRepository = Repos.g.let { g ->
        RepositoryModuleD.provideTimerRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext(),
            AvatarModule.provideClientRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext(), g.getAvatarRepository()))
    }

    /** The timers as the timer screens ask for them. */
    private fun timers(repo: TimerRepository): List<TimeEntryModel> {
        // Null means no answer yet; only the success callback sets it, which ends the wait below.
        var timers: List<TimeEntryModel>? = null
        repo.getTimers(GlobalScope, ResultCallbacks<MutableList<TimeEntryModel>>().apply { setSuccess { timers = it } })
        assertTrue(Screens.waitFor { timers != null })
        // Only success is handled, so if getTimers fails the wait times out and the assert fails
        // before the !! is reached.
        return timers!!
    }

    @Test
    fun timerCachedFromStandInAndDeletedOnlyWhenTheStandInAccepts() {
        val email = "repo-timer@example.com"
        Login.newUser(email)
        val g = Repos.g
        val biz = g.getMeManager().businessId
        // The timer id is read from time_entry.timer.id in the create response.
        val timerId = Login.call("POST", "comments/business/$biz/time_entries", body = """{"time_entry":{"is_logged":false,
            "timer":{"is_running":true},"note":"Running"}}""").getAsJsonObject("time_entry").getAsJsonObject("timer").get("id").asInt
        fun timersAtStandIn() = Login.call("GET", "comments/business/$biz/timers").getAsJsonArray("timers").size()
        // The repository's cache is the unlogged timers in the estimate DAO, read through
        // Repos.db.
        fun cached() = Repos.db { getEstimateDao().getUnloggedTimers() }
        val repo = timerRepository()

        val timers = timers(repo)
        assertEquals(listOf(timerId), timers.map { it.timerId })
        // One cached row right after the read shows getTimers wrote the server's timer into the
        // database.
        assertEquals(1, cached().size)

        // Refused (the session's token revoked): the timer stays on both sides and the error view hears of it.
        val errors = Repos.errors()
        Repos.revokeToken(email)
        // Only the success callback sets it; the refused delete is judged by errors, the cache and
        // the server count instead.
        var deleted = false
        repo.deleteTimer(timerId, ResultCallbacks<Response<Unit>>().apply { setSuccess { deleted = true } })
        assertTrue(Screens.waitFor { errors.isNotEmpty() })
        // Exactly one error is expected, the 401, not one per retry.
        assertEquals(listOf(401), errors)
        assertEquals(1, cached().size)
        assertEquals(1, timersAtStandIn())

        // Accepted: gone from both.
        g.getSessionManager().storeCredentials(Credentials.factory.createRefreshToken(email, Login.accessToken, "", false))
        repo.deleteTimer(timerId, ResultCallbacks<Response<Unit>>().apply { setSuccess { deleted = true } })
        assertTrue(Screens.waitFor { deleted })
        // Once success has fired, both the server list and the cache must be empty.
        assertEquals(0, timersAtStandIn())
        assertTrue(cached().isEmpty())
    }

    @Test
    fun anAcceptedTimerDeleteAnswersTheCallerOnTheMainThread() {
        Login.newUser("repo-timer-main@example.com")
        val biz = Repos.g.getMeManager().businessId
        val timerId = Login.call("POST", "comments/business/$biz/time_entries", body = """{"time_entry":{"is_logged":false,
            "timer":{"is_running":true},"note":"Running"}}""").getAsJsonObject("time_entry").getAsJsonObject("timer").get("id").asInt
        // Stays null until the callback runs, then records whether it ran on the main looper.
        var onMain: Boolean? = null
        timerRepository().deleteTimer(timerId, ResultCallbacks<Response<Unit>>().apply { setSuccess { onMain = Looper.myLooper() == Looper.getMainLooper() } })
        assertTrue(Screens.waitFor { onMain != null })
        assertEquals(true, onMain)
    }

    @Test
    fun resumingATimerDeletedElsewhereShowsTheTimersErrorAndWithoutAnAnswerTheCachedTimerIsServed() {
        Login.newUser("repo-timer-gone@example.com")
        val biz = Repos.g.getMeManager().businessId
        // A paused timer with a 60-second duration is seeded so it can be resumed below.
        val timerId = Login.call("POST", "comments/business/$biz/time_entries", body = """{"time_entry":{"is_logged":false,"duration":60,
            "timer":{"is_running":false},"note":"Paused"}}""").getAsJsonObject("time_entry").getAsJsonObject("timer").get("id").asInt
        val repo = timerRepository()
        // Synchronized because listener calls may arrive off the test thread while the test polls
        // the list.
        val shown = Collections.synchronizedList(ArrayList<String>())
        repo.setTimerErrorListener(object : ViewState {
            override fun setLoading(loading: Boolean) { shown.add("loading") }
            override fun showEmpty() { shown.add("empty") }
            override fun showContent() { shown.add("content") }
            override fun showError() { shown.add("error") }
        })
        // This read also puts the paused timer into the cache, which the last part of the test
        // relies on.
        val paused = timers(repo)

        // Deleted on another device; resuming it here is refused (404) and the timer's error is shown.
        (URL(Backend.server.baseUrl() + "comments/business/$biz/timers/$timerId").openConnection() as HttpURLConnection)
            .apply { requestMethod = "DELETE"; setRequestProperty("Authorization", "Bearer ${Login.accessToken}") }.responseCode
        // The empty ListResultCallbacks has no handlers, so the outcome is observed only through
        // the error listener.
        repo.setPauseOrResumeTimer(paused.toMutableList(), timerId, GlobalScope, ListResultCallbacks())
        assertTrue(Screens.waitFor { shown.isNotEmpty() })
        // Exactly one "error" entry, with no loading, empty or content calls.
        assertEquals(listOf("error"), shown)

        // The server out of reach: the timer list is the cached one.
        System.setProperty(ApiServices.BASE_URL_PROPERTY, "http://127.0.0.1:" + ServerSocket(0).use { it.localPort } + "/")
        try {
            // The global component, the dependency component and the graph are rebuilt after the
            // property change, so the new base URL is picked up.
            GlobalComponentHolder.initialize(RuntimeEnvironment.getApplication())
            DependencyProvider.initComponent()
            FreshGraph.drop()
            // The list matches the seeded id only if the cached paused timer is served when no
            // answer comes.
            assertEquals(listOf(timerId), timers(timerRepository()).map { it.timerId })
        } finally {
            // Restores the backend URL and clears the cached unlogged timers, even if the assert
            // failed.
            System.setProperty(ApiServices.BASE_URL_PROPERTY, Backend.server.baseUrl())
            Repos.db { getEstimateDao().deleteUnloggedTimers() }
        }
    }
}
