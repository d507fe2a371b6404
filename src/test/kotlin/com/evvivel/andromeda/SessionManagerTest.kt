/*
 * Checks how the session manager keeps and ends a login. userWithClient brings a new user to a
 * known state: a client limit of 5 set on the backend and seen locally, the caller's readiness
 * condition met, and one client saved to the local database. quiet waits until the API request
 * manager has had no jobs for 200 ms, so late replies for the first session cannot write after the
 * next step. One test stores a second user's credentials over the first session and checks that
 * every trace of the first user is gone. The other logs out and checks that everything is cleared.
 */
package com.evvivel.andromeda

import android.accounts.AccountManager
import androidx.preference.PreferenceManager
import app.abilities.LimitStore
import app.abilities.SessionManager
import app.auth.Credentials
import app.di.factories.AvatarModule
import app.di3.GlobalComponentHolder
import com.evvivel.core_db.model.ClientModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The session: the login kept as an Android account with its tokens, and logout ending all of it. */
@RunWith(RobolectricTestRunner::class)
class SessionManagerTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            Backend.server
        }
    }

    /**
     * Getters rather than stored values, so each use asks the holder again and sees its current
     * component.
     */
    private val g get() = GlobalComponentHolder.getGlobalComponent()
    private val context get() = RuntimeEnvironment.getApplication()

    /**
     * Counts Client rows straight from the app database on the IO dispatcher, blocking the test
     * thread until the count is known.
     */
    private fun clientRows() = runBlocking(Dispatchers.IO) {
        // use closes the cursor. moveToFirst is needed before the single COUNT column can be read.
        g.getAppDatabase().query("SELECT COUNT(*) FROM Client", null).use { it.moveToFirst(); it.getInt(0) }
    }

    /** A new user whose plan allows 5 clients, once [ready] holds too, with a client stored here. */
    private fun userWithClient(email: String, ready: () -> Boolean) {
        Login.newUser(email)
        Backend.server.setClientLimit(email, 5)
        // refreshMe is called after the backend limit changes, and the wait needs the local limit
        // to read 5 and the caller's condition to hold together.
        g.getMeManager().refreshMe()
        assertTrue(Screens.waitFor { LimitStore(context).clientLimit == 5L && ready() })
        // The repository is built from the graph's parts and saves one client with only an
        // organization set.
        val clients = AvatarModule.provideClientRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(),
                g.getContext(), g.getAvatarRepository())
        val saved = GlobalScope.async(Dispatchers.IO) { clients.saveClient(ClientModel().apply { organization = "Kept Locally" }, this) }
        // Only completion is awaited; the callers then confirm the stored row with clientRows.
        assertTrue(Screens.waitFor { saved.isCompleted })
    }

    /** Waits until the session's own requests are over (none for 200 ms), so none writes after what the test does next. */
    private fun quiet() {
        val requests = g.getApiRequestManager()
        // The outer wait retries until the manager has no jobs and a following 200 ms window also
        // sees none. The inner waitFor returns true as soon as a job appears; negated, that sends
        // the outer loop round again.
        assertTrue(Screens.waitFor { !requests.hasJobs() && !Screens.waitFor(200) { requests.hasJobs() } })
    }

    @Test
    fun anotherUserSigningInReplacesTheSessionAndSignsTheRequests() {
        // The first user must have invoice abilities and the feature flag on, so the false checks
        // after the switch show values that were cleared, not values never set.
        userWithClient("session.first@example.com") { g.getAbilitiesManager().canViewInvoices && g.getFeatureFlagManager().isAndromedaAllowed }
        assertTrue(clientRows() > 0)
        quiet()
        // The second user exists only on the backend, and its tokens come from the token endpoint
        // rather than through the app's login screens.
        Backend.server.seedUser("session.second@example.com", "secret-pass-2")
        val token = Login.call("POST", "auth/oauth/token", null,
                """{"grant_type":"password","username":"session.second@example.com","password":"secret-pass-2"}""")

        val session = g.getSessionManager()
        session.storeCredentials(Credentials.factory.createRefreshToken("session.second@example.com",
                token.get("access_token").asString, token.get("refresh_token").asString, false))

        // A single account of the session type, named for the second user, shows the first account
        // was replaced rather than added to.
        val accounts = AccountManager.get(context).getAccountsByType(SessionManager.ACCOUNT_TYPE)
        assertEquals(listOf("session.second@example.com"), accounts.map { it.name })
        assertEquals(token.get("refresh_token").asString, session.refreshToken)
        // The first user's Me and abilities are gone with the first session.
        assertNull(g.getMeManager().getCachedMe())
        assertFalse(g.getAbilitiesManager().canViewInvoices)
        // Nor is anything else of the first user's shown or applied: no clients, permission gates or plan limits.
        assertTrue(Screens.waitFor { clientRows() == 0 })
        assertFalse(g.getFeatureFlagManager().isAndromedaAllowed)
        // -1, the same value the logout test expects once the session is cleared.
        assertEquals(-1L, LimitStore(context).clientLimit)
        var email: String? = null
        // The Me fetched after the switch must carry the second user's e-mail. The callback sets
        // email, and its arrival is awaited below.
        g.getMeManager().getMeCached(app.net.response.ResultCallbacks<com.evvivel.api2.entities.masterlock.Me>().apply {
            success = { email = it.email }
        }, true)
        assertTrue(Screens.waitFor { email != null })
        assertEquals("session.second@example.com", email)
    }

    @Test
    fun logoutClearsTheDatabaseAndPreferencesAndTellsTheListener() {
        userWithClient("session.logout@example.com") { g.getAbilitiesManager().canViewInvoices }
        // Exactly one row: the client that userWithClient saved.
        assertEquals(1, clientRows())
        assertTrue(g.getFeatureFlagManager().isAndromedaAllowed)

        quiet()
        var done = false
        // logout takes a listener. The flag it sets is awaited before any check, so the checks run
        // after logout has finished.
        g.getSessionManager().logout { done = true }
        assertTrue(Screens.waitFor { done })

        assertFalse(g.getSessionManager().isLoggedIn)
        assertEquals(0, clientRows())
        assertNull(g.getMeManager().getCachedMe())
        assertFalse(g.getAbilitiesManager().canViewInvoices)
        assertFalse(g.getFeatureFlagManager().isAndromedaAllowed)
        assertEquals(-1L, LimitStore(context).clientLimit)
        // The session's business id is also back to -1.
        assertEquals(-1L, g.getSessionManager().businessId)
        // Every default shared preference is gone, not just the session's own keys.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context).all.isEmpty())
    }
}
