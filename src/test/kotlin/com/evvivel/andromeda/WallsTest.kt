/*
 * Tests that the plan walls open where the subscription or role demands it. A user whose trial has
 * expired reaches TrialEndedActivity after logging in through the form, and again on each new
 * launch. A user with a client limit of 0 who saves a new client gets OutgrownCurrentPlanActivity.
 * An accountant who switches to a client's business in settings gets AccountantNotAllowedActivity
 * on the next launch. Each test starts on a fresh dependency graph, and afterwards pending
 * requests are settled before logging out.
 */
package com.evvivel.andromeda

import android.content.Intent
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import org.robolectric.RuntimeEnvironment
import app.abilities.LimitStore
import app.di3.GlobalComponentHolder
import com.evvivel.andromeda.ui.accountantnotallowed.AccountantNotAllowedActivity
import com.evvivel.andromeda.ui.settings.SettingsActivity
import com.evvivel.andromeda.ui.client.edit.ClientCreateActivity
import com.evvivel.andromeda.ui.common.ToolbarActivity
import com.evvivel.andromeda.ui.outgrown.OutgrownCurrentPlanActivity
import com.evvivel.andromeda.ui.trialended.TrialEndedActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The plan walls stay in force: the screens the app opens when the subscription no longer lets the user in. */
@RunWith(RobolectricTestRunner::class)
class WallsTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            // Only read so that Backend.server has been reached before any test in the class.
            Backend.server
        }
    }

    @Before
    fun freshGraph() = FreshGraph.drop()

    @After
    fun signOut() {
        // Pending requests are settled before logging out, so their answers do not reach the next
        // test's session.
        PendingRequests.settle()
        GlobalComponentHolder.getGlobalComponent().getSessionManager().logout(null)
    }

    @Test
    fun userWhoseTrialEndedMeetsTheWallAtLoginAndAtEachStart() {
        Backend.server.seedUser("walls.trial@example.com", "secret-pass-1")
        // The status is set before login, so the app's first Me call already sees the expired
        // trial.
        Backend.server.setSubscriptionStatus("walls.trial@example.com", "trial_expired")
        val login = Screens.follow(Screens.launch())!!
        Login.throughForm(login, "walls.trial@example.com")
        // Submitting the login form goes straight to the wall, not to the main screen.
        assertEquals(TrialEndedActivity::class.java.name, Clock.nextStarted(login))

        // Started again, the app opens the wall again rather than the main screen.
        val main = Screens.launch()
        // followUntil walks the chain of started screens from the new launch until the wall comes
        // up, and the check confirms the wall is the last screen started.
        assertEquals(TrialEndedActivity::class.java.name, Clock.nextStarted(Clock.followUntil(main, TrialEndedActivity::class.java)))
    }

    @Test
    fun newClientBeyondThePlanLimitOpensOutgrownPlanWall() {
        Login.newUser("walls.limit@example.com")
        // A limit of 0 means any new client goes over the plan.
        Backend.server.setClientLimit("walls.limit@example.com", 0)
        GlobalComponentHolder.getGlobalComponent().getMeManager().refreshMe()
        val context = RuntimeEnvironment.getApplication()
        // refreshMe only starts a request, so the test waits until LimitStore holds the new limit
        // of 0.
        assertTrue(Screens.waitFor { LimitStore(context).clientLimit == 0L })

        // The intent must target ClientCreateActivity with ACTION_INSERT so the screen opens in
        // create mode.
        val intent = ToolbarActivity.createIntent(0).setClass(context, ClientCreateActivity::class.java).setAction(Intent.ACTION_INSERT)
        val create = Robolectric.buildActivity(ClientCreateActivity::class.java, intent).setup().get()
        create.findViewById<EditText>(R.id.company_input).setText("One Client Too Many")
        // The result is discarded; the call takes whatever the screen starts within 1000 before
        // saving, so the next check only sees what the save starts.
        Clock.nextStarted(create, 1000)
        // Save is triggered through its menu item, as the toolbar would.
        shadowOf(create).clickMenuItem(R.id.save)
        assertEquals(OutgrownCurrentPlanActivity::class.java.name, Clock.nextStarted(create))
    }

    @Test
    fun accountantSwitchingToAClientsBusinessMeetsAccountantWall() {
        Login.newUser("walls.client@example.com")
        // The second sign-up leaves the accountant logged in.
        Login.newUser("walls.accountant@example.com")
        // The accountant becomes a "business_accountant" member of the client's business, which
        // gives two memberships.
        Backend.server.addMember("walls.accountant@example.com", "walls.client@example.com", "business_accountant")
        val me = GlobalComponentHolder.getGlobalComponent().getMeManager()
        me.refreshMe()
        // Waits until the refreshed Me lists both memberships before settings builds its list.
        assertTrue(Screens.waitFor { me.getCachedMe()?.businessMemberships?.size == 2 })

        val intent = SettingsActivity.createIntent(RuntimeEnvironment.getApplication(), "WA")
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, intent).setup().get()
        val list = settings.findViewById<RadioGroup>(R.id.businesses_radio)
        // Only RadioButton children count, so the group must show exactly one button per
        // membership.
        assertTrue(Screens.waitFor { (0 until list.childCount).count { list.getChildAt(it) is RadioButton } == 2 })
        (0 until list.childCount).map { list.getChildAt(it) }.filterIsInstance<RadioButton>().last().performClick()
        // Choosing a business finishes the settings screen once the switch has gone through.
        assertTrue(Screens.waitFor { settings.isFinishing })

        val main = Screens.launch()
        // On the next launch, the chain of started screens must reach the accountant wall.
        assertEquals(AccountantNotAllowedActivity::class.java.name,
                Clock.nextStarted(Clock.followUntil(main, AccountantNotAllowedActivity::class.java)))
    }
}
