/*
 * Drives the timer screen from a bare host activity through to what the backend stores: a started
 * timer logged as an entry, and a pause and resume. Dialogs.answer runs an action that opens a
 * confirmation and presses one of its buttons. TimerTest keeps every screen it builds and, after
 * each test, closes them, waits for pending requests to end, and clears the cached timers before
 * FreshGraph.drop(). Each step waits for the screen to be idle before the next click, because the
 * screen treats pending requests as offline.
 */
package com.evvivel.andromeda

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.di3.GlobalComponentHolder
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.evvivel.andromeda.ui.timeentry.timer.TimerActivity
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** Answers the dialogs the time-tracking screens open. */
object Dialogs {
    /** Does [action], which opens a dialog, and answers that dialog with [button]. */
    fun answer(button: DialogAction, action: () -> Unit) {
        // The dialog open before [action] runs is remembered, so the wait passes only for a
        // different dialog and never answers a stale one.
        val before = ShadowDialog.getLatestDialog()
        action()
        // Identity (!==) rather than equality, and only a MaterialDialog, since getActionButton
        // comes from that class.
        assertTrue(Screens.waitFor { ShadowDialog.getLatestDialog().let { it !== before && it is MaterialDialog } })
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(button).performClick()
    }
}

@RunWith(RobolectricTestRunner::class)
class TimerTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            Backend.server
        }
    }

    /**
     * Every timer-screen controller built, closed in dropGraph().
     */
    private val opened = ArrayList<ActivityController<*>>()

    /** The timer screen [host] started; closed after the test, since an open timer screen keeps working into later tests. */
    private fun timerOf(host: Activity): TimerActivity = Robolectric.buildActivity(TimerActivity::class.java,
        shadowOf(host).nextStartedActivityForResult.intent).setup().also { opened.add(it) }.get()

    @After
    fun dropGraph() {
        // runCatching lets one failing teardown leave the others to run.
        opened.forEach { runCatching { it.pause().stop().destroy() } }
        // The timers the app cached stay in the process's one database: a refresh the timer screen sent before the log
        // can store the logged timer back as running, and later tests' screens would see a running timer (the mileage
        // tab hides its category buttons then). The test's requests end, then its cached timers go.
        assertTrue(Screens.waitFor { !Repos.g.getApiRequestManager().hasJobs() })
        Repos.db { getEstimateDao().deleteUnloggedTimers() }
        FreshGraph.drop()
    }

    private fun business() = GlobalComponentHolder.getGlobalComponent().getMeManager().businessId

    /**
     * Opening the timer starts one on the backend; picking a client and confirming the log turns
     * it into a logged entry and removes the timer.
     */
    @Test
    fun startedTimerIsLoggedAsTimeEntry() {
        Login.newUser("timekeeper@example.com")
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        TimerActivity.launch(host)
        val timer = timerOf(host)

        // Opening the timer starts one on the stand-in.
        assertTrue(Screens.waitFor {
            // Exactly one timer: opening the screen started only one.
            Login.call("GET", "comments/business/${business()}/timers").getAsJsonArray("timers").size() == 1
        })

        // Pick the first client pill (the internal client), then log the time and confirm.
        val clients = timer.findViewById<RecyclerView>(R.id.clients)
        // Both counts must exceed one: the adapter has data and its rows are laid out, so child 0
        // can be clicked.
        assertTrue(Screens.waitFor { (clients.adapter?.itemCount ?: 0) > 1 && clients.childCount > 1 })
        val requests = GlobalComponentHolder.getGlobalComponent().getApiRequestManager()
        assertTrue(Screens.waitFor { timer.findViewById<TextView>(R.id.time_started).text.isNotEmpty() && !requests.hasJobs() })
        clients.getChildAt(0).performClick()
        // The client change is sent before logging, so the log is not treated as offline.
        assertTrue(Screens.waitFor { !requests.hasJobs() })
        Dialogs.answer(DialogAction.POSITIVE) { timer.findViewById<View>(R.id.btn_log_time).performClick() }

        assertTrue(Screens.waitFor { timer.isFinishing })
        fun rows() = Login.call("GET", "comments/business/${business()}/time_entries").getAsJsonArray("time_entries")
        // Without include_unlogged, this row appears only once the entry is logged.
        assertTrue(Screens.waitFor { rows().size() == 1 })
        val rows = rows()
        assertTrue(rows[0].asJsonObject.get("is_logged").asBoolean)
        // Logging also removes the timer from the backend.
        assertTrue(Screens.waitFor { Login.call("GET", "comments/business/${business()}/timers").getAsJsonArray("timers").size() == 0 })
    }

    /**
     * One pause and one resume, each checked on the backend's timer before the next click.
     */
    @Test
    fun pausedTimerStopsAndResumedTimerRunsAgain() {
        Login.newUser("timepauser@example.com")
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        TimerActivity.launch(host)
        val timer = timerOf(host)
        // Returns null unless there is exactly one timer, so a missing or extra timer keeps both
        // waits below from passing.
        fun running() = Login.call("GET", "comments/business/${business()}/timers").getAsJsonArray("timers")
            .let { if (it.size() == 1) it[0].asJsonObject.get("is_running").asBoolean else null }
        assertTrue(Screens.waitFor { timer.findViewById<TextView>(R.id.time_started).text.isNotEmpty() })
        assertEquals(true, running())

        // The timer acts at once only while no request is pending (pending ones count as offline).
        val requests = GlobalComponentHolder.getGlobalComponent().getApiRequestManager()
        assertTrue(Screens.waitFor { !requests.hasJobs() })
        timer.findViewById<View>(R.id.play_pause_btn).performClick()
        assertTrue(Screens.waitFor { running() == false })
        // The button is clicked again only when it is visible and no request is pending.
        assertTrue(Screens.waitFor { !requests.hasJobs() && timer.findViewById<View>(R.id.play_pause_btn).visibility == View.VISIBLE })
        timer.findViewById<View>(R.id.play_pause_btn).performClick()
        assertTrue(Screens.waitFor { running() == true })
        // With unlogged entries included, the backend holds two entries after the pause and
        // resume, while running() shows it still has exactly one timer.
        assertEquals(2, Login.call("GET", "comments/business/${business()}/time_entries?include_unlogged=1").getAsJsonArray("time_entries").size())
    }
}
