/*
 * Covers the login refusal for a cancelled subscription. The first test sets the status before
 * login: the form's login must show the cancelled-subscription dialog, start no screen and leave
 * no session, and a new launch must go to LoginActivity. The second test cancels after a full
 * login: the next launch reads the profile again and drops the session, and the launch after that
 * goes to login. Each test starts from a dropped dependency graph and ends by settling requests
 * and logging out.
 */
package com.evvivel.andromeda

import android.os.Looper
import app.di3.GlobalComponentHolder
import com.afollestad.materialdialogs.MaterialDialog
import com.evvivel.andromeda.ui.login.LoginActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** A cancelled subscription is refused at login, and from the next start on, also when it was cancelled after login. */
@RunWith(RobolectricTestRunner::class)
class SubscriptionWallTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            Backend.server
        }
    }

    /**
     * Dropping the graph before each test means the session managers of one test are never reused
     * by the next.
     */
    @Before
    fun freshGraph() = FreshGraph.drop()

    @After
    fun signOut() {
        PendingRequests.settle()
        // Logs out after each test, so a session a test leaves behind never carries into the next
        // one.
        GlobalComponentHolder.getGlobalComponent().getSessionManager().logout(null)
    }

    @Test
    fun cancelledUserIsRefusedAtLoginAndAtTheNextStart() {
        Backend.server.seedUser("wall.cancelled@example.com", "secret-pass-1")
        Backend.server.setSubscriptionStatus("wall.cancelled@example.com", "cancelled")
        // The launch leads to the login screen, which Screens.follow opens and returns for the
        // form to be filled in.
        val login = Screens.follow(Screens.launch())!!
        Login.throughForm(login, "wall.cancelled@example.com")

        val refused = Screens.waitFor(20000) {
            // Each poll advances the main looper by 100 ms, so the login response can be handled
            // and its dialog shown.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            (ShadowDialog.getLatestDialog() as? MaterialDialog)?.titleView?.text == login.getString(R.string.subscription_cancelled_title)
        }
        assertTrue(refused)
        // A peek that finds no started activity shows that the refusal kept the user on the login
        // screen.
        assertEquals(null, shadowOf(login).peekNextStartedActivity())
        assertFalse(GlobalComponentHolder.getGlobalComponent().getSessionManager().isLoggedIn)

        // Started again, the app opens the login screen, not the main screen.
        val main = Screens.launch()
        // Clock.nextStarted on the new launch must name LoginActivity, so no stored session takes
        // the user past login.
        assertEquals(LoginActivity::class.java.name, Clock.nextStarted(main))
    }

    @Test
    fun userCancelledAfterLoginIsRefusedFromTheNextStartOn() {
        Login.newUser("wall.cancelled.later@example.com")
        // The first Me is checked to its end (its status stored, then the abilities asked) before the status changes.
        assertTrue(Screens.waitFor { GlobalComponentHolder.getGlobalComponent().getAbilitiesManager().canViewInvoices })
        Backend.server.setSubscriptionStatus("wall.cancelled.later@example.com", "cancelled")
        // The next start reads Me again and meets the new status: the session goes.
        Screens.launch()
        // The launch's profile check runs on the main looper, so every poll advances it by 100 ms
        // until the session is gone.
        assertTrue(Screens.waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            !GlobalComponentHolder.getGlobalComponent().getSessionManager().isLoggedIn })

        val main = Screens.launch()
        assertEquals(LoginActivity::class.java.name, Clock.nextStarted(main))
    }
}
