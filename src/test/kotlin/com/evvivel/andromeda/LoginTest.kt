/*
 * Logs a seeded user in through the launcher's login form and follows the screens until the app
 * starts LaunchActivity, with the session logged in. Clock does the following: nextStarted
 * advances the main looper 100 ms per poll until the given activity has started another.
 * followUntil opens each started screen in turn and stops at the one that starts the target. Each
 * test starts from a new graph and ends signed out.
 */
package com.evvivel.andromeda

import android.app.Activity
import android.os.Looper
import android.text.method.PasswordTransformationMethod
import android.widget.EditText
import app.data.ViewIds
import app.di3.GlobalComponentHolder
import com.evvivel.andromeda.ui.launch.LaunchActivity
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Lets the main looper's clock run on, so the screens' delayed steps (the login form answers after 1 s) happen. */
object Clock {
    /** The activity that [from] starts next, waiting with the clock running; null when none starts in time. */
    fun nextStarted(from: Activity, millis: Long = 20000): String? {
        // Each poll advances the clock so delayed steps, such as the form's 1 s answer, can start
        // the next screen.
        Screens.waitFor(millis) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            shadowOf(from).peekNextStartedActivity() != null
        }
        // It peeks instead of taking, so the intent is still there for Screens.follow to open.
        return shadowOf(from).peekNextStartedActivity()?.component?.className
    }

    /** Follows the screens the app opens from [from] until it starts [target]; the screen that starts it. */
    fun followUntil(from: Activity, target: Class<*>): Activity {
        var screen = from
        while (true) {
            // A screen that starts nothing in time is returned as the last one reached.
            val next = nextStarted(screen) ?: return screen
            // The test gets back the screen that starts the target, not the target itself, so it
            // can check the start with nextStarted.
            if (next == target.name) return screen
            // Screens.follow opens the started activity; if it opens nothing, the walk stops at
            // the current screen.
            screen = Screens.follow(screen) ?: return screen
        }
    }
}

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            // The server is set up before the first test.
            Backend.server
        }
    }

    @Before
    fun freshGraph() = FreshGraph.drop()

    /** Signs out through the app, so the next test starts from a signed-out launcher. */
    @After
    fun signOut() {
        // A null argument is passed straight to logout, as the app's own sign-out does here.
        GlobalComponentHolder.getGlobalComponent().getSessionManager().logout(null)
    }

    @Test
    fun registeredUserLogsInAndReachesMainScreen() {
        Backend.server.seedUser("ann.login@example.com", "secret-pass-1")
        val main = Screens.launch()
        // A signed-out launcher starts the login screen first.
        val login = Screens.follow(main)!!

        Login.throughForm(login, "ann.login@example.com")
        // The password typed is shown masked, as on the sign-up form.
        assertTrue(login.findViewById<EditText>(ViewIds.password_input).transformationMethod is PasswordTransformationMethod)

        // Along the way the app may open other screens in between; only the one that starts
        // LaunchActivity is kept.
        val last = Clock.followUntil(login, LaunchActivity::class.java)
        assertEquals(LaunchActivity::class.java.name, Clock.nextStarted(last))
        // Reaching LaunchActivity with the session logged in shows the stored credentials came
        // from the form's login.
        assertTrue(GlobalComponentHolder.getGlobalComponent().getSessionManager().isLoggedIn)
    }
}
