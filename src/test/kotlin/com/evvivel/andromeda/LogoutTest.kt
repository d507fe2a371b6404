/*
 * Logs a user out from the settings screen and follows what the app starts next. First
 * MainActivity starts, then LoginActivity from it. Meanwhile the session must be logged out and
 * the cached Me cleared. The settings screen's own requests are waited out before the click so
 * that none of them answers after logout.
 */
package com.evvivel.andromeda

import android.view.View
import org.robolectric.RuntimeEnvironment
import app.di3.GlobalComponentHolder
import app.data.ViewIds
import com.evvivel.andromeda.ui.MainActivity
import com.evvivel.andromeda.ui.login.LoginActivity
import com.evvivel.andromeda.ui.settings.SettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Log out from the settings screen ends the session and the app returns to the login screen. */
@RunWith(RobolectricTestRunner::class)
class LogoutTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            // The server exists before this class's requests.
            Backend.server
        }
    }

    @Before
    fun freshGraph() = FreshGraph.drop()

    @Test
    fun logOutFromSettingsEndsSessionAndReturnsToLogin() {
        Login.newUser("logout.user@example.com")
        // The second argument is passed to createIntent as it is.
        val intent = SettingsActivity.createIntent(RuntimeEnvironment.getApplication(), "LU")
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, intent).setup().get()

        // The settings screen's own requests end first (a late answer after logout would go to the next screen).
        assertTrue(Screens.waitFor { !GlobalComponentHolder.getGlobalComponent().getApiRequestManager().hasJobs() })
        settings.findViewById<View>(ViewIds.logout_button).performClick()

        // Logout restarts the app's entry screen instead of opening login directly.
        assertEquals(MainActivity::class.java.name, Clock.nextStarted(settings))
        val g = GlobalComponentHolder.getGlobalComponent()
        assertFalse(g.getSessionManager().isLoggedIn)
        // No cached Me is left after logout, so the next user cannot see this one's account.
        assertEquals(null, g.getMeManager().getCachedMe())
        // The MainActivity that was started finds no session and goes on to the login screen.
        assertEquals(LoginActivity::class.java.name, Clock.nextStarted(Screens.follow(settings)!!))
    }
}
