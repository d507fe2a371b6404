package com.evvivel.andromeda

import android.content.Intent
import app.di.DependencyProvider
import app.di3.GlobalComponentHolder
import com.evvivel.andromeda.ui.MainActivity
import com.evvivel.andromeda.ui.launch.LaunchActivity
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

    private val g get() = GlobalComponentHolder.getGlobalComponent()

    /** A new process: the application builds its graphs anew (EvviVelApplication.initDependencies); storage stays. */
    private fun coldStart() {
        GlobalComponentHolder.initialize(RuntimeEnvironment.getApplication())
        DependencyProvider.initComponent()
        FreshGraph.drop()
    }

    @Test
    fun coldStartAfterTheRoleChangedReachesMainScreenWithTheNewAbilities() {
        val email = "abilities.cold@example.com"
        Login.newUser(email)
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
        val started = generateSequence { shadowOf(main).nextStartedActivity }.map { it.component?.className }.toList()
        assertEquals(listOf(LaunchActivity::class.java.name), started)
    }
}
