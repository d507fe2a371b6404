/*
 * Robolectric tests that change a signed-in user's role or plan on the test backend, then simulate
 * a new process and launch MainActivity. Each test signs up, waits for the first answers, edits
 * the account on Backend.server and calls coldStart. It then checks the resulting abilities or
 * flags and drains the activities MainActivity started.
 */
package com.evvivel.andromeda

import android.content.Intent
import android.os.Looper
import app.di.DependencyProvider
import app.di3.GlobalComponentHolder
import com.evvivel.andromeda.ui.MainActivity
import com.evvivel.andromeda.ui.launch.LaunchActivity
import com.evvivel.andromeda.ui.login.LoginActivity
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
import java.time.Duration

/** The role abilities and account permissions the app reads from the backend, and what they open. */
@RunWith(RobolectricTestRunner::class)
class AbilitiesTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            Backend.server
        }
    }

    /**
     * A getter, not a stored value: after coldStart re-initialises GlobalComponentHolder, each
     * read returns the component that is then in place.
     */
    private val g get() = GlobalComponentHolder.getGlobalComponent()

    /** Signs out and drops the screens' graphs, so the next test starts from a signed-out launcher. */
    @After
    fun signOut() {
        g.getSessionManager().logout(null)
        FreshGraph.drop()
    }

    /** A new process: the application builds its graphs anew (EvviVelApplication.initDependencies); storage stays. */
    private fun coldStart() {
        // Order matters: the global component is rebuilt first, then DependencyProvider's graph,
        // and only then are the screens' graphs dropped.
        GlobalComponentHolder.initialize(RuntimeEnvironment.getApplication())
        DependencyProvider.initComponent()
        FreshGraph.drop()
    }

    @Test
    fun coldStartAfterTheRoleChangedReachesMainScreenWithTheNewAbilities() {
        val email = "abilities.cold@example.com"
        Login.newUser(email)
        // Before the role change the new user can view invoices; waiting here makes sure the first
        // abilities answer arrived before the server is changed.
        assertTrue(Screens.waitFor { g.getAbilitiesManager().canViewInvoices })
        // The owner makes the user an employee of the business: staff abilities only.
        Backend.server.addMember(email, email, "business_employee")

        coldStart()
        val main = Robolectric.buildActivity(MainActivity::class.java,
                Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get()

        val abilities = g.getAbilitiesManager()
        assertTrue(Screens.waitFor { !abilities.canViewInvoices })
        assertTrue(abilities.canViewTimeEntries)
        assertFalse(abilities.canCreateClients)
        assertEquals(LaunchActivity::class.java.name, Clock.nextStarted(main))
        // Every answer is in: the launcher opened the main screen only, and was not restarted with an error.
        assertTrue(Screens.waitFor { !g.getApiRequestManager().hasJobs() })
        // generateSequence stops at the first null, so this drains every start recorded on main's
        // shadow. Exactly one LaunchActivity must remain, so any further start fails the test.
        val started = generateSequence { shadowOf(main).nextStartedActivity }.map { it.component?.className }.toList()
        assertEquals(listOf(LaunchActivity::class.java.name), started)
    }

    @Test
    fun suspendedPlanClosesItsFeaturesAndTheStartEndsSignedOut() {
        val email = "abilities.suspended@example.com"
        Login.newUser(email)
        assertTrue(Screens.waitFor { g.getFeatureFlagManager().isAndromedaAllowed })
        Backend.server.setSubscriptionStatus(email, "suspended")

        coldStart()
        val main = Robolectric.buildActivity(MainActivity::class.java,
                Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get()
        // The permissions of users/me close mileage; the suspended business is forgotten and the session ends.
        assertTrue(Screens.waitFor { !g.getFeatureFlagManager().isAndromedaAllowed && g.getSessionManager().businessId == -1L })
        val started = ArrayList<String?>()
        // Runs for up to 20000 ms. Each pass advances the paused main looper by 100 ms so delayed
        // work runs, collects new starts, and stops once LoginActivity has been started.
        Screens.waitFor(20000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            generateSequence { shadowOf(main).nextStartedActivity }.forEach { started.add(it.component?.className) }
            LoginActivity::class.java.name in started
        }
        // The last start must be LoginActivity; if nothing was started, started.last() throws on
        // the empty list.
        assertEquals(LoginActivity::class.java.name, started.last())
        assertFalse(g.getSessionManager().isLoggedIn)
    }
}
