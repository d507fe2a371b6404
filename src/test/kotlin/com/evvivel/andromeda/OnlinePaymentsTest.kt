/*
 * Runs the payment-gateway onboarding screen under Robolectric against the test backend. Both
 * tests log in a new user and post a US gateway record for that account first. They then press the
 * accept-cards button and poll up to 20 seconds for the end fragment. The first test opens the
 * screen for result from a host activity and checks the result code, the gateway's tos_accepted
 * flag on the server and a sent e-mail. The second keeps the ActivityController so it can pause
 * and stop the screen, remove the app's system accounts, and bring the screen back.
 */
package com.evvivel.andromeda

import android.accounts.AccountManager
import android.app.Activity
import app.abilities.SessionManager
import app.data.ViewIds
import app.di3.GlobalComponentHolder
import com.evvivel.andromeda.ui.payment.onboarding.PaymentGatewayOnboardingActivity
import com.evvivel.andromeda.ui.payment.onboarding.PaymentGatewayOnboardingEndFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Turning on online payments: the business's payments account is confirmed by e-mail and its terms accepted; the end screen follows. */
@RunWith(RobolectricTestRunner::class)
class OnlinePaymentsTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            // Reading Backend.server once before any test makes its initialisation happen before
            // the first test.
            Backend.server
        }
    }

    @Test
    fun acceptingCardsOpensThePaymentsAccount() {
        Login.newUser("fbpay@example.com")
        // Read after Login.newUser, so it names the new user's account.
        val account = GlobalComponentHolder.getGlobalComponent().getMeManager().getAccountId()
        // The payments account the set-up screen opens for a business in the United States.
        Login.call("POST", "payments/account/$account/gateway/fbpay", body = """{"country":"US","email":"fbpay@example.com"}""")
        // The screen the invoice form opens for request 13.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Started for result so the value the screen sets can be read through
        // shadowOf(screen).resultCode below.
        host.startActivityForResult(PaymentGatewayOnboardingActivity.createIntent(host), 13)
        val screen = Screens.follow(host) as PaymentGatewayOnboardingActivity
        screen.findViewById<android.view.View>(ViewIds.btn_accept_credit_cards).performClick()

        // Polls the fragment manager for up to 20000 ms until an end fragment is among its
        // fragments.
        assertTrue(Screens.waitFor(20000) { screen.supportFragmentManager.fragments.any { it is PaymentGatewayOnboardingEndFragment } })
        // RESULT_OK must already be set by the time the end fragment is showing.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        val gateways = Login.call("GET", "payments/account/$account/gateway").toString()
        // Passing the JSON as the message prints it on failure. The check is a plain text match,
        // so "tos_accepted":true must appear with exactly that spacing.
        assertTrue(gateways, gateways.contains("fbpay") && gateways.contains("\"tos_accepted\":true"))
        // Any sent message that contains the business address counts as the confirmation e-mail.
        assertTrue(Backend.server.sentEmails().any { it.contains("fbpay@example.com") })
    }

    @Test
    fun endScreenResumesAfterTheAccountIsRemovedFromTheDevice() {
        Login.newUser("fbpay-gone@example.com")
        val account = GlobalComponentHolder.getGlobalComponent().getMeManager().getAccountId()
        Login.call("POST", "payments/account/$account/gateway/fbpay", body = """{"country":"US","email":"fbpay-gone@example.com"}""")
        // Built straight from a controller instead of through a host, so the test can step the
        // lifecycle one call at a time.
        val screen = Robolectric.buildActivity(PaymentGatewayOnboardingActivity::class.java,
            PaymentGatewayOnboardingActivity.createIntent(RuntimeEnvironment.getApplication())).setup()
        screen.get().findViewById<android.view.View>(ViewIds.btn_accept_credit_cards).performClick()
        assertTrue(Screens.waitFor(20000) { screen.get().supportFragmentManager.fragments.any { it is PaymentGatewayOnboardingEndFragment } })

        // The user leaves the app, removes its account in the system settings, and comes back to the end screen.
        screen.pause().stop()
        val accounts = AccountManager.get(screen.get())
        // Every account of SessionManager.ACCOUNT_TYPE is removed without a user prompt, leaving
        // no app account on the device.
        accounts.getAccountsByType(SessionManager.ACCOUNT_TYPE).forEach { accounts.removeAccountExplicitly(it) }
        screen.restart().start().resume()
        // Passes only if an end fragment is present and resumed after the restart, with no app
        // account left on the device.
        assertTrue(screen.get().supportFragmentManager.fragments.any { it is PaymentGatewayOnboardingEndFragment && it.isResumed })
    }
}
