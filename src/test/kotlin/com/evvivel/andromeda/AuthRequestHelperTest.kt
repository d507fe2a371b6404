/*
 * Drives the account repository that the login screen uses against the test backend, and records
 * what it reports through a LoginView. One test runs three phases in order on one session: a wrong
 * password, then two sign-ups, then a refresh-token sign-in. Each phase relies on the session that
 * the one before left behind. Callbacks arrive from background work, so the assertions poll with
 * Screens.waitFor instead of checking at once.
 */
package com.evvivel.andromeda

import app.auth.Credentials
import app.di.factories.PreferencesRepositoryFactory
import app.sync.callbacks.LoginView
import com.evvivel.api2.http.interfaces.MasterlockHttp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException

/** The login screen's token requests: a refused password or sign-up leaves the session as it was; a refresh token signs in anew. */
@RunWith(RobolectricTestRunner::class)
class AuthRequestHelperTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            Backend.server
        }
    }

    /** What the login screen hears. */
    private class Screen : LoginView {
        /**
         * Synchronized so the callbacks and the test thread's polling lambdas can share the list;
         * its contents are also printed as the failure message.
         */
        val events: MutableList<String> = java.util.Collections.synchronizedList(ArrayList())
        var token: String? = null
        /**
         * Keeps only the access token. A null response stores null, which the refresh phase's wait
         * reads as no token yet.
         */
        override fun onTokenReceived(response: MasterlockHttp.BearerTokenResponse?) { token = response?.accessToken; events.add("token") }
        override fun onLoginStarted() { events.add("started") }
        override fun onLoginFailed(error: String?) { events.add("failed $error") }
        override fun showMessage(message: String?) {}
        override fun onHttpError(error: HttpException?) { events.add("http ${error?.code()}") }
        override fun onRequestStarted() {}
        override fun onRequestFinished() {}
        override fun onRequestCancelled() { events.add("cancelled") }
    }

    @Test
    fun refusedPasswordKeepsSessionAndRefreshTokenSignsInWithSupportKey() {
        val email = "repo-auth@example.com"
        Login.newUser(email)
        val g = Repos.g
        val session = g.getSessionManager()
        val helper = PreferencesRepositoryFactory.provideAccountRepository(g.getApiRequestManager(), session, g.getMeManager(), g.getContext())
        val screen = Screen()
        helper.setAuthInteraction(screen)

        // A wrong password: the stand-in refuses, the form is back to its start, the session keeps its token.
        helper.signIn(Credentials.factory.createCredentials(email, "wrong-pass-1", false))
        assertTrue(Screens.waitFor { screen.events.contains("started") })
        // A fixed 300 ms wait on a condition that never holds, so that a late token callback would
        // have time to arrive before the negative check below.
        Screens.waitFor(300) { false }
        assertFalse(screen.events.toString(), screen.events.contains("token"))
        // The session must still hold the token that Login.newUser stored, which shows that the
        // refused sign-in wrote nothing.
        assertEquals(Login.accessToken, session.currentAccountToken)

        // Signing up again with the address: refused, the form hears the HTTP error; an invalid address is not sent at all.
        helper.signUp("United States", "USD", email, "long-enough-1")
        assertTrue(Screens.waitFor { screen.events.any { it.startsWith("http 4") } })
        helper.signUp("United States", "USD", "not-an-address", "long-enough-1")
        // Checked with no wait: the test expects the cancellation to be reported before signUp
        // returns.
        assertTrue(screen.events.contains("cancelled"))
        assertFalse(screen.events.toString(), screen.events.contains("token"))

        // The stored refresh token: a new token, stored in the session, Me loaded and a support key asked for.
        session.supportKey = null
        helper.signIn(Credentials.factory.createRefreshToken(email, Login.accessToken, session.refreshToken, false))
        assertTrue(Screens.waitFor { screen.token != null })
        assertNotEquals(Login.accessToken, screen.token)
        assertEquals(screen.token, session.currentAccountToken)
        val me = Login.call("GET", "auth/api/v1/users/me", screen.token).getAsJsonObject("response")
        assertEquals(email, me.get("email").asString)
        // The key must be exactly six decimal digits: "123456" passes, "12345" or null does not.
        assertTrue(Screens.waitFor { session.supportKey?.matches(Regex("\\d{6}")) == true })
        // The sign-in must also have written the subscription status into the default shared
        // preferences.
        assertEquals("active_trial", androidx.preference.PreferenceManager.getDefaultSharedPreferences(g.getContext())
            .getString("SUBSCRIPTION_STATUS", null))
    }
}
