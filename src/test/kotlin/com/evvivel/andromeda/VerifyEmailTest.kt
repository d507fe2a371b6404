/*
 * Signs up a user directly against Backend.server and stores the session credentials as the
 * sign-up form does. It then takes the latest confirmation e-mail Backend.server has recorded for
 * that address and opens its body as a VIEW link into MainActivity. The test checks that the app
 * starts NameActivity next and that users/me now reports a confirmed_at time. Each test starts on
 * a fresh dependency graph and logs out afterwards.
 */
package com.evvivel.andromeda

import android.content.Intent
import android.net.Uri
import app.auth.Credentials
import app.di3.GlobalComponentHolder
import com.evvivel.andromeda.ui.MainActivity
import com.evvivel.andromeda.ui.login.setup.name.NameActivity
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The link in the sign-up e-mail, opened on the phone, confirms the address and the app goes on to set-up. */
@RunWith(RobolectricTestRunner::class)
class VerifyEmailTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            // Only read so that Backend.server has been reached before any test in the class.
            Backend.server
        }
    }

    /**
     * Runs before each test, so state left in the global graph by earlier tests does not carry
     * over.
     */
    @Before
    fun freshGraph() = FreshGraph.drop()

    @After
    fun signOut() {
        // Logs out after each test so the next one does not start with this test's session.
        GlobalComponentHolder.getGlobalComponent().getSessionManager().logout(null)
    }

    @Test
    fun confirmationLinkConfirmsAddressAndOpensSetUp() {
        val email = "verify.user@example.com"
        // Signed up at the stand-in as the sign-up form does; the token stored as the form stores it.
        Login.call("POST", "auth/api/v1/smux/registrations?create_trial=true", null,
                """{"email":"$email","password":"long-enough-1","country":"United States","currencyCode":"USD"}""")
        // Gets tokens with the password grant for the account just registered.
        val token = Login.call("POST", "auth/oauth/token", null,
                """{"grant_type":"password","username":"$email","password":"long-enough-1"}""")
        // Later Login.call requests use this access token as the bearer.
        Login.accessToken = token.get("access_token").asString
        // The final false argument is passed as-is to the credentials factory; the stored session
        // is what MainActivity finds when it starts.
        GlobalComponentHolder.getGlobalComponent().getSessionManager().storeCredentials(Credentials.factory.createRefreshToken(
                email, token.get("access_token").asString, token.get("refresh_token").asString, false))

        // Uses the last confirmation e-mail sent to this address, so older mails from other runs
        // are ignored.
        val mail = Backend.server.sentEmails().map { JsonParser.parseString(it).asJsonObject }
            .last { it.get("to").asString == email && it.get("kind").asString == "confirmation" }
        // The whole mail body is used as the link's URI, so it must consist of the confirmation
        // link alone.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse(mail.get("body").asString))
        val main = Robolectric.buildActivity(MainActivity::class.java, link).setup().get()

        // Once the link is handled, the activity MainActivity starts next is set-up's name screen.
        assertEquals(NameActivity::class.java.name, Clock.nextStarted(main))
        // users/me answers only once the address is confirmed.
        assertNotNull(Login.call("GET", "auth/api/v1/users/me").getAsJsonObject("response").get("confirmed_at").asString)
    }
}
