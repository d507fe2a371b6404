/*
 * Checks the running-timer card on the main screen. The first test starts a timer from the timer
 * screen, picks a client, and leaves the screen. It then expects the card to show the timer and
 * open it again by id without starting a second timer. The second test switches from the
 * time-tracking tab to another tab at once and requires that no thread throws while the card's
 * late timer arrives. Every controller is kept in opened so dropGraph() can close it, since open
 * screens keep running into later tests.
 */
package com.evvivel.andromeda

import android.view.View
import android.widget.TextView
import app.data.ViewIds
import app.di3.GlobalComponentHolder
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import com.evvivel.andromeda.ui.expense.list.ExpenseListFragment
import com.evvivel.andromeda.ui.launch.LaunchActivity
import com.evvivel.andromeda.ui.timeentry.timer.TimerActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TimerFloatingTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            Backend.server
        }
    }

    /**
     * Every activity controller the tests build, closed in dropGraph().
     */
    private val opened = ArrayList<ActivityController<*>>()

    /** Screens left open keep working into later tests (an open timer keeps ticking): closed after the test. */
    @After
    fun dropGraph() {
        opened.forEach { runCatching { it.pause().stop().destroy() } }
        FreshGraph.drop()
    }

    /**
     * Starts a timer in the app, gives it a client, leaves the timer screen, then follows the card
     * back to that same timer.
     */
    @Test
    fun runningTimerCardOnTimeTrackingTabOpensTheTimer() {
        Login.newUser("floating-timer@example.com")
        val me = GlobalComponentHolder.getGlobalComponent().getMeManager()
        val biz = me.businessId
        // One client for the timer screen's picker to offer by name.
        Login.call("POST", "accounting/account/${me.getAccountId()}/users/clients", body = """{"client":{"organization":"Fern Co","fname":"Ann","lname":"Fern"}}""")
        val main = Robolectric.buildActivity(LaunchActivity::class.java).setup().also { opened.add(it) }
        main.get().onTabChanged(3)

        // A timer started in the app for a client picked on the timer screen, which is then minimised.
        TimerActivity.launch(main.get())
        // Pausing the main screen while the timer screen is in front, and resuming it later,
        // reproduces the lifecycle of leaving and returning.
        main.pause()
        val first = Robolectric.buildActivity(TimerActivity::class.java, shadowOf(main.get()).nextStartedActivityForResult.intent).setup().also { opened.add(it) }
        val requests = GlobalComponentHolder.getGlobalComponent().getApiRequestManager()
        // The client is picked only once the timer has started and no request is pending, so the
        // pick is not overtaken by the screen's own loading.
        assertTrue(Screens.waitFor { first.get().findViewById<TextView>(R.id.time_started).text.isNotEmpty() && !requests.hasJobs() })
        Pickers.clickRow(first.get(), "Fern Co")
        // Waits for the client change to be sent before the screen is left.
        assertTrue(Screens.waitFor { !requests.hasJobs() })
        first.get().onBackPressed()
        assertTrue(Screens.waitFor { first.get().isFinishing })
        // The finished timer screen is torn down before the main screen resumes, so only one timer
        // screen exists afterwards.
        first.pause().stop().destroy()
        main.resume()
        // The id the backend gave the timer, for checking the card's intent extra.
        val timerId = Login.call("GET", "comments/business/$biz/timers").getAsJsonArray("timers")[0].asJsonObject.get("id").asInt

        // The running timer shows on the card under the day pager, with its elapsed time and client.
        var card: View? = null
        // card is assigned inside the condition so the click below uses the view that was found
        // shown.
        assertTrue(Screens.waitFor { card = main.get().findViewById(R.id.timer_card); card?.isShown == true })
        assertTrue(Screens.waitFor { main.get().findViewById<TextView>(R.id.timer_progress).text.isNotBlank() })
        assertTrue(Screens.texts(main.get()).contains("Fern Co"))

        card!!.performClick()
        val opening = shadowOf(main.get()).nextStartedActivityForResult.intent
        assertEquals(TimerActivity::class.java.name, opening.component?.className)
        // The card opens the timer screen with this timer's id in TIMER_ID_ARG; 0 is the default
        // when the extra is missing.
        assertEquals(timerId, opening.getIntExtra("TIMER_ID_ARG", 0))
        val timer = Robolectric.buildActivity(TimerActivity::class.java, opening).setup().also { opened.add(it) }.get()
        // The timer screen binds the running timer, with its client picked, instead of starting another.
        assertTrue(Screens.waitFor { Screens.texts(timer).let { it.contains("Fern Co") && !it.contains("More") } })
        // The condition never holds, so the wait runs its whole span, leaving time for any second
        // timer to be created before counting.
        Screens.waitFor(2000) { false }
        // Still one timer, and one entry with unlogged ones included, so reopening did not start
        // another.
        assertEquals(1, Login.call("GET", "comments/business/$biz/timers").getAsJsonArray("timers").size())
        assertEquals(1, Login.call("GET", "comments/business/$biz/time_entries?include_unlogged=1").getAsJsonArray("time_entries").size())
    }

    @Test
    fun timeTrackingLeftAsItOpensLeavesTheGoneCardAlone() {
        Login.newUser("floating-timer.left@example.com")
        val biz = GlobalComponentHolder.getGlobalComponent().getMeManager().businessId
        Login.call("POST", "comments/business/$biz/time_entries", body = """{"time_entry":{"duration":0,"timer":{"is_running":true}}}""")
        val launcher = Clock.followUntil(Screens.launch(), LaunchActivity::class.java)
        // Builds the main screen from the intent the launch screen started, as the app would.
        val main = Robolectric.buildActivity(LaunchActivity::class.java, shadowOf(launcher).nextStartedActivity).setup().also { opened.add(it) }.get()
        val bar = main.findViewById<AHBottomNavigation>(ViewIds.bottom_navigation)
        val crashes = ArrayList<Throwable>()
        val before = Thread.getDefaultUncaughtExceptionHandler()
        // Collects throwables from any thread, under a lock since several threads may add at once.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> synchronized(crashes) { crashes.add(e) } }
        try {
            // Time Tracking, then Expenses at once: the timer card opens and is gone before its timer lands.
            bar.setCurrentItem(3)
            bar.setCurrentItem(2)
            assertTrue(Ticking.waitFor { main.supportFragmentManager.findFragmentById(R.id.content) is ExpenseListFragment })
            PendingRequests.settle()
        } finally {
            // Restored in finally, so a failed assertion does not leave the collecting handler for
            // later tests.
            Thread.setDefaultUncaughtExceptionHandler(before)
        }
        // Comparing with an empty list makes a failure print every collected throwable.
        assertEquals(emptyList<Throwable>(), crashes)
    }
}
