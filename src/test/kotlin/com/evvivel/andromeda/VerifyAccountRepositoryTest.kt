/*
 * Tests the session repository that the launcher consults, built by SessionRepositoryFactory from
 * the global component's managers. For a freshly signed-up user, it checks e-mail verification,
 * completed set-up and the subscription status through callbacks. The subscription status is
 * cached in shared preferences until the SUBSCRIPTION_STATUS key is removed. The test also checks
 * that a refused confirmation token leaves the stored token in place, and that the account info
 * saved after the Me call matches the account Backend.server returns.
 */
package com.evvivel.andromeda

import androidx.preference.PreferenceManager
import app.di.factories.AvatarModule
import app.di.factories.SessionRepositoryFactory
import app.net.response.ResultCallbacks
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * What the launcher checks before it routes (e-mail verified, set-up done, subscription status, kept until cleared),
 * a confirmation link the stand-in refuses, and the account info the app keeps from the stand-in's account.
 */
@RunWith(RobolectricTestRunner::class)
class VerifyAccountRepositoryTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            // Only read so that Backend.server has been reached before the test.
            Backend.server
        }
    }

    @Test
    fun launcherChecksComeFromMeAndAccountInfoFromTheStandIn() {
        val email = "repo-verify@example.com"
        Login.newUser(email)
        val g = Repos.g
        val prefs = PreferenceManager.getDefaultSharedPreferences(g.getContext())
        // Builds the same repository the factory gives the app, using the live global component's
        // managers.
        val verify = SessionRepositoryFactory.provideSessionRepository(g.getApiRequestManager(), g.getSessionManager(), g.getMeManager(), g.getContext())

        var verified: Boolean? = null
        verify.checkEmailVerified { verified = it }
        // Each check answers through a callback, possibly on another thread, so the test polls
        // until it has been called.
        assertTrue(Screens.waitFor { verified != null })
        assertEquals(true, verified)
        // The positive answer is also stored under "emailIsVerified".
        assertTrue(prefs.getBoolean("emailIsVerified", false))
        var setUp: Boolean? = null
        verify.checkSignUpCompleted { setUp = it }
        assertTrue(Screens.waitFor { setUp != null })
        assertEquals(true, setUp)
        // After the callback, the synchronous getter gives the same answer.
        assertTrue(verify.isSignUpCompleted())

        // The subscription status is read once, then kept: a change at the stand-in shows after the app clears it.
        prefs.edit().remove("SUBSCRIPTION_STATUS").commit()
        // The cached status was removed just before, so this first fetch must ask the server.
        var status: String? = null
        verify.fetchSubscriptionStatus { status = it }
        assertTrue(Screens.waitFor { status != null })
        assertEquals("active_trial", status)
        // The server's status changes, but the app has kept "active_trial".
        Backend.server.setSubscriptionStatus(email, "active")
        status = null
        verify.fetchSubscriptionStatus { status = it }
        // There is no wait here, so the callback must run before fetchSubscriptionStatus returns.
        // It answers from the kept value, which is still the old status.
        assertEquals("active_trial", status)

        // A confirmation link the stand-in does not know: refused, and the stored link kept for another try.
        prefs.edit().putString("CONFIRMATION_TOKEN", "no-such-token").commit()
        var refused: Int? = null
        // Only the httpException callback is set, and it records the status code; a null exception
        // would leave refused null and the wait would fail.
        verify.verifyConfirmationToken("no-such-token", ResultCallbacks<JsonObject>().apply { httpException = { refused = it?.code() } })
        assertTrue(Screens.waitFor { refused != null })
        // Any 4xx status counts as refused.
        assertTrue(refused!! in 400..499)
        // The refusal does not remove CONFIRMATION_TOKEN, so the same link can be tried again.
        assertEquals("no-such-token", prefs.getString("CONFIRMATION_TOKEN", null))

        // The account info the app keeps after Me: the stand-in's account, named at set-up.
        val account = g.getMeManager().getAccountId()!!
        // The account id is written to preferences after Me answers, so the test polls until it
        // matches.
        assertTrue(Screens.waitFor { prefs.getString("CURRENT_ACCOUNT_ID", "") == account })
        val info = AvatarModule.provideSharedPreferencesRepository(g.getContext()).readAccountInfo()
        val atStandIn = Login.call("GET", "auth/api/v1/smux/systems/$account").getAsJsonObject("response")
        // "Acme" is the name the account was given at set-up, and it must also match what the
        // server reports.
        assertEquals("Acme", info.name)
        assertEquals(atStandIn.get("name").asString, info.name)
        assertEquals(atStandIn.get("currency_code").asString, info.currencyCode)
        assertEquals(atStandIn.get("country").asString, info.country)
    }
}
