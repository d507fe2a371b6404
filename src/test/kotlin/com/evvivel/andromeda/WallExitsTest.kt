/*
 * Tests the exits offered by the three plan walls. Each wall is built directly with its own
 * createIntent for a freshly signed-up user. A support button must start CustomerSupportActivity.
 * On the trial-ended and accountant walls, log-out must end the session and start MainActivity,
 * which in turn starts LoginActivity; the outgrown-plan wall only finishes itself. The accountant
 * wall also clears the session role when it opens. After each test, requests still in flight are
 * settled and the session is logged out.
 */
package com.evvivel.andromeda

import android.view.View
import app.data.ViewIds
import app.di3.GlobalComponentHolder
import com.evvivel.andromeda.ui.MainActivity
import com.evvivel.andromeda.ui.accountantnotallowed.AccountantNotAllowedActivity
import com.evvivel.andromeda.ui.login.LoginActivity
import com.evvivel.andromeda.ui.outgrown.OutgrownCurrentPlanActivity
import com.evvivel.andromeda.ui.support.CustomerSupportActivity
import com.evvivel.andromeda.ui.trialended.TrialEndedActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The walls' only ways on: contact support, or log out and start again at the login screen (outgrown plan: close). */
@RunWith(RobolectricTestRunner::class)
class WallExitsTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            // Only read so that Backend.server has been reached before any test in the class.
            Backend.server
        }
    }

    @After
    fun signOut() {
        // Settles requests the walls left in flight before logging out, so none of them runs
        // against the next test's session.
        PendingRequests.settle()
        GlobalComponentHolder.getGlobalComponent().getSessionManager().logout(null)
    }

    /** Logged out, the app starts over at the login screen. */
    private fun assertLoggedOutToLogin(wall: android.app.Activity) {
        // The wall first starts MainActivity, and by then the session is already gone.
        assertEquals(MainActivity::class.java.name, Clock.nextStarted(wall))
        assertFalse(GlobalComponentHolder.getGlobalComponent().getSessionManager().isLoggedIn)
        // Screens.follow moves on to the MainActivity the wall started; with no session, it must
        // start LoginActivity.
        assertEquals(LoginActivity::class.java.name, Clock.nextStarted(Screens.follow(wall)!!))
    }

    @Test
    fun trialEndedWallOffersSupportAndLogOut() {
        Login.newUser("exits.trial@example.com")
        val wall = Robolectric.buildActivity(TrialEndedActivity::class.java,
                TrialEndedActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get()
        wall.findViewById<View>(ViewIds.support_button).performClick()
        // nextStartedActivity is taken from the queue, so the log-out check that follows only sees
        // what log-out starts.
        assertEquals(CustomerSupportActivity::class.java.name, shadowOf(wall).nextStartedActivity?.component?.className)

        wall.findViewById<View>(ViewIds.log_out).performClick()
        assertLoggedOutToLogin(wall)
    }

    @Test
    fun accountantWallDropsTheBusinessAndOffersSupportAndLogOut() {
        Login.newUser("exits.accountant@example.com")
        val session = GlobalComponentHolder.getGlobalComponent().getSessionManager()
        // The role the business switch stores for a membership as the business's accountant, whose start opens
        // this wall (MainScreenTest, WallsTest).
        session.setSessionRole("business_accountant")
        // The role is set before the wall is built, so the wall sees it when it opens.
        val wall = Robolectric.buildActivity(AccountantNotAllowedActivity::class.java,
                AccountantNotAllowedActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get()
        // Opening the wall has reset the role to an empty string.
        assertEquals("", session.role)
        wall.findViewById<View>(R.id.support_contact_us).performClick()
        assertEquals(CustomerSupportActivity::class.java.name, shadowOf(wall).nextStartedActivity?.component?.className)

        // On this wall, the close button leads to log-out.
        wall.findViewById<View>(R.id.close_button).performClick()
        assertLoggedOutToLogin(wall)
    }

    @Test
    fun outgrownPlanWallOffersSupportAndCloses() {
        Login.newUser("exits.outgrown@example.com")
        val wall = Robolectric.buildActivity(OutgrownCurrentPlanActivity::class.java,
                OutgrownCurrentPlanActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get()
        wall.findViewById<View>(R.id.contact_support).performClick()
        assertEquals(CustomerSupportActivity::class.java.name, shadowOf(wall).nextStartedActivity?.component?.className)
        wall.findViewById<View>(R.id.close).performClick()
        // On this wall, closing only finishes the wall; it starts nothing and does not log out.
        assertTrue(wall.isFinishing)
    }
}
