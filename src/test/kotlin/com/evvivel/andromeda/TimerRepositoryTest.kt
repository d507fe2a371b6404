package com.evvivel.andromeda

import app.auth.Credentials
import app.di.factories.AvatarModule
import app.di.factories.RepositoryModuleD
import app.net.response.ResultCallbacks
import com.evvivel.core_db.model.TimeEntryModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Response

/** The running timer read from the stand-in into the cache; a refused delete keeps it on both sides, an accepted one drops both. */
@RunWith(RobolectricTestRunner::class)
class TimerRepositoryTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            Backend.server
        }
    }

    @Test
    fun timerCachedFromStandInAndDeletedOnlyWhenTheStandInAccepts() {
        val email = "repo-timer@example.com"
        Login.newUser(email)
        val g = Repos.g
        val biz = g.getMeManager().businessId
        val timerId = Login.call("POST", "comments/business/$biz/time_entries", body = """{"time_entry":{"is_logged":false,
            "timer":{"is_running":true},"note":"Running"}}""").getAsJsonObject("time_entry").getAsJsonObject("timer").get("id").asInt
        fun timersAtStandIn() = Login.call("GET", "comments/business/$biz/timers").getAsJsonArray("timers").size()
        fun cached() = Repos.db { getEstimateDao().getUnloggedTimers() }
        val repo = RepositoryModuleD.provideTimerRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext(),
            AvatarModule.provideClientRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext(), g.getAvatarRepository()))

        var timers: List<TimeEntryModel>? = null
        repo.getTimers(kotlinx.coroutines.GlobalScope, ResultCallbacks<MutableList<TimeEntryModel>>().apply { setSuccess { timers = it } })
        assertTrue(Screens.waitFor { timers != null })
        assertEquals(listOf(timerId), timers!!.map { it.timerId })
        assertEquals(1, cached().size)

        // Refused (the session's token revoked): the timer stays on both sides and the error view hears of it.
        val errors = Repos.errors()
        Repos.revokeToken(email)
        var deleted = false
        repo.deleteTimer(timerId, ResultCallbacks<Response<Unit>>().apply { setSuccess { deleted = true } })
        assertTrue(Screens.waitFor { errors.isNotEmpty() })
        assertEquals(listOf(401), errors)
        assertEquals(1, cached().size)
        assertEquals(1, timersAtStandIn())

        // Accepted: gone from both.
        g.getSessionManager().storeCredentials(Credentials.factory.createRefreshToken(email, Login.accessToken, "", false))
        repo.deleteTimer(timerId, ResultCallbacks<Response<Unit>>().apply { setSuccess { deleted = true } })
        assertTrue(Screens.waitFor { deleted })
        assertEquals(0, timersAtStandIn())
        assertTrue(cached().isEmpty())
    }
}
