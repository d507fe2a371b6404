/*
 * Checks two launcher routes through MainActivity that other tests do not cover. In the first, a
 * user whose set-up is done but whose address is unconfirmed is sent to the verify e-mail screen.
 * In the second, a login whose Me has no subscription status loses its session and goes back to
 * login. Each test starts from a new graph. After each test, pending requests are let finish
 * before the session is ended, so no late answer lands on the next test.
 */
package com.evvivel.andromeda

import androidx.preference.PreferenceManager
import app.auth.Credentials
import app.di3.GlobalComponentHolder
import com.evvivel.andromeda.ui.MainActivity
import com.evvivel.andromeda.ui.login.LoginActivity
import com.evvivel.andromeda.ui.login.setup.verifyemail.VerifyEmailActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The launcher's routing branches not taken by the login, sign-up, set-up and wall tests. */
@RunWith(RobolectricTestRunner::class)
class MainActivityRoutingTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            // The server is set up before any request.
            Backend.server
        }
    }

    @Before
    fun freshGraph() = FreshGraph.drop()

    @After
    fun signOut() {
        // Requests are settled before logout, so none answers into a session that has ended.
        PendingRequests.settle()
        GlobalComponentHolder.getGlobalComponent().getSessionManager().logout(null)
    }

    @Test
    fun setUpDoneButAddressNotConfirmedOpensVerifyEmail() {
        val email = "routing.unconfirmed@example.com"
        // Registering through the endpoint, instead of seedUser, leaves the address unconfirmed.
        Login.call("POST", "auth/api/v1/smux/registrations?create_trial=true", null,
                """{"email":"$email","password":"long-enough-1","country":"United States","currencyCode":"USD"}""")
        val token = Login.call("POST", "auth/oauth/token", null,
                """{"grant_type":"password","username":"$email","password":"long-enough-1"}""")
        // The credentials are stored directly, with no Me loaded, so the launcher has to route
        // from the stored session alone.
        GlobalComponentHolder.getGlobalComponent().getSessionManager().storeCredentials(Credentials.factory.createRefreshToken(
                email, token.get("access_token").asString, token.get("refresh_token").asString, false))
        // The set-up wizard's last step stores this when it finishes.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
            .putBoolean("SIGN_UP_COMPLETED", true).apply()

        val main = Screens.launch()
        // Because set-up is marked complete, the launcher skips the set-up screens and asks for
        // the address to be confirmed.
        assertEquals(VerifyEmailActivity::class.java.name, Clock.nextStarted(main))
    }

    @Test
    fun meWithoutSubscriptionStatusDropsTheSessionAndReturnsToLogin() {
        Backend.server.seedUser("routing.nostatus@example.com", "secret-pass-1")
        // This user's Me is answered without a subscription status.
        Backend.server.setSubscriptionStatus("routing.nostatus@example.com", null)
        val login = Screens.follow(Screens.launch())!!
        Login.throughForm(login, "routing.nostatus@example.com")

        // Logged in, the launcher finds no status for the business (STATUS_ERROR): it logs out and starts over.
        val last = Clock.followUntil(login, LoginActivity::class.java)
        // The screen that starts login is the launcher itself, not a later screen.
        assertEquals(MainActivity::class.java.name, last.javaClass.name)
        assertEquals(LoginActivity::class.java.name, Clock.nextStarted(last))
        // The routing also ended the session, not just the screen.
        assertFalse(GlobalComponentHolder.getGlobalComponent().getSessionManager().isLoggedIn)
    }
}
