/*
 * Drives the time-entry editor and the timer screen under Robolectric and checks what reaches the
 * backend. It covers saves that are refused with a snackbar, durations built from steps or the
 * picker, a logged timer's seconds, and a discarded timer's cleanup. Each screen is started from a
 * bare host activity. open() waits for the intent the host recorded and builds that screen,
 * keeping its controller so close() can tear it down after every test. Results are read back
 * through Login.call, so each check sees what the backend stored rather than what the screen
 * shows.
 */
package com.evvivel.andromeda

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.data.ViewIds
import app.di3.GlobalComponentHolder
import com.afollestad.materialdialogs.DialogAction
import com.evvivel.andromeda.ui.timeentry.edit.TimeEntryEditActivity
import com.evvivel.andromeda.ui.timeentry.timer.TimerActivity
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import com.wdullaer.materialdatetimepicker.time.Timepoint
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Instant
import java.util.Date

/** The rules the time-entry editor and the timer hold: what a duration is made of, and what is not saved. */
@RunWith(RobolectricTestRunner::class)
class TimeEntryRulesTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            Backend.server
        }
    }

    /**
     * Controllers of every screen open() built, in order, for close() to pause, stop and destroy.
     */
    private val opened = ArrayList<ActivityController<*>>()
    /** Opens the screen [from] started, keeping it to be closed after the test (a screen left open keeps working). */
    private fun open(from: Activity): Activity {
        var started: Intent? = null
        // The start can be posted after the call that asks for it, so this polls. Each read of
        // nextStartedActivityForResult takes that intent off the shadow's queue, so a later open()
        // sees the next start.
        assertTrue(Screens.waitFor { started = shadowOf(from).nextStartedActivityForResult?.intent; started != null })
        // Builds the started class from the intent's component, passing the intent so its extras
        // reach the screen; setup() takes it through create, start and resume.
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(started!!.component!!.className) as Class<Activity>, started).setup()
            .also { opened.add(it) }.get()
    }

    /**
     * runCatching keeps one failing teardown from skipping the rest or masking the test's own
     * result. FreshGraph.drop() runs after every controller is closed.
     */
    @After
    fun close() = opened.forEach { runCatching { it.pause().stop().destroy() } }.also { FreshGraph.drop() }

    private fun business() = GlobalComponentHolder.getGlobalComponent().getMeManager().businessId

    /**
     * The default query asks for unlogged entries too. Passing "" drops that parameter.
     */
    private fun entries(q: String = "?include_unlogged=1") = Login.call("GET", "comments/business/${business()}/time_entries$q").getAsJsonArray("time_entries")

    /** The text of the snackbar the editor put up (still sliding in, or shown). */
    private fun message(edit: Activity): String? {
        // Depth first, from the last child to the first, so a view added later, such as a fresh
        // snackbar, is found before older siblings.
        fun find(v: View): TextView? = if (v.id == R.id.snackbar_text) v as TextView
            else (v as? android.view.ViewGroup)?.let { g -> (g.childCount - 1 downTo 0).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        return find(edit.window.decorView)?.text?.toString()
    }

    /** A new-entry editor with, when [client], the first client pill (the business itself) chosen. */
    private fun newEntry(client: Boolean): Activity {
        // A plain activity that only records the editor's start request for open() to pick up.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        TimeEntryEditActivity.startInsert(host, Date())
        val edit = open(host)
        val pills = edit.findViewById<RecyclerView>(R.id.clients)
        // Waits until more than one pill is laid out, so child 0 is there to click.
        assertTrue(Screens.waitFor { pills.childCount > 1 })
        if (client) pills.getChildAt(0).performClick()
        return edit
    }

    /**
     * A save with no client is refused first; then, with a client, a zero duration is refused.
     * Nothing reaches the backend either time.
     */
    @Test
    fun entryWithoutClientOrDurationIsNotSaved() {
        Login.newUser("rules-editor@example.com")
        val edit = newEntry(client = false)
        shadowOf(edit).clickMenuItem(R.id.save)
        // The editor's messages are snackbars, which come and go with the clock running.
        assertTrue(ExpenseScreens.waitFor { message(edit) == edit.getString(R.string.timer_entry_please_select_client) })

        // With a client, the minus steps take the hour down to nothing (and no further): the duration rule stops the save.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5)) // the first message times out
        // Picks the first client pill, so the next refusal can only come from the duration.
        edit.findViewById<RecyclerView>(R.id.clients).getChildAt(0).performClick()
        // Quarter-hour steps take 1h 00m to zero in four clicks. The fifth shows the value does
        // not go below zero.
        repeat(5) { edit.findViewById<View>(ViewIds.minus).performClick() }
        assertEquals("0h 00m", edit.findViewById<TextView>(ViewIds.time).text.toString())
        shadowOf(edit).clickMenuItem(R.id.save)
        assertTrue(ExpenseScreens.waitFor { message(edit) == edit.getString(R.string.time_entry_duration_must_be_greater_than_zero) })
        // Both refused saves left no entry, unlogged ones included.
        assertEquals(0, entries().size())
        assertTrue(!edit.isFinishing)
    }

    /**
     * Two plus steps, then a time picked in the dialog; the saved duration in seconds must match
     * the last value shown.
     */
    @Test
    fun durationIsStepsOfAQuarterOrPickedHoursAndMinutes() {
        Login.newUser("rules-duration@example.com")
        val edit = newEntry(client = true)
        // 1h 00m + 2 × 15m = 1h 30m.
        repeat(2) { edit.findViewById<View>(ViewIds.plus).performClick() }
        assertEquals("1h 30m", edit.findViewById<TextView>(ViewIds.time).text.toString())

        // Tapping the duration opens a picker of hours and minutes, set to the duration.
        edit.findViewById<View>(ViewIds.time).performClick()
        // The condition never holds, so the wait runs its whole span, giving the picker fragment
        // time to be added.
        Screens.waitFor(300) { false }
        // The dialog is looked up by the tag the editor shows it with: the class's simple name.
        val picker = edit.fragmentManager.findFragmentByTag(TimePickerDialog::class.java.simpleName) as TimePickerDialog
        assertEquals(1 to 30, picker.selectedTime.hour to picker.selectedTime.minute)
        // Sets 2:45 on the picker's own layout, then confirms with its OK button, as a user would.
        picker.dialog!!.findViewById<RadialPickerLayout>(com.wdullaer.materialdatetimepicker.R.id.mdtp_time_picker).setTime(Timepoint(2, 45))
        picker.dialog!!.findViewById<View>(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick()
        assertEquals("2h 45m", edit.findViewById<TextView>(ViewIds.time).text.toString())

        shadowOf(edit).clickMenuItem(R.id.save)
        assertTrue(Screens.waitFor { entries("").size() == 1 })
        // 2 × 3600 + 45 × 60 = 9900 seconds.
        assertEquals(9900, entries("")[0].asJsonObject.get("duration").asInt)
    }

    /**
     * A timer started 5400 s ago is logged from the timer screen, and the stored duration must be
     * that running time in whole seconds.
     */
    @Test
    fun loggedTimerKeepsItsRunningTimeInWholeSeconds() {
        Login.newUser("rules-timer-duration@example.com")
        // The entry is unlogged, with a start 90 minutes back; the id returned is the nested
        // timer's, which the timer screen is launched with.
        val timerId = Login.call("POST", "comments/business/${business()}/time_entries", body =
            """{"time_entry":{"is_logged":false,"started_at":"${Instant.now().minusSeconds(5400)}","duration":0,"internal":true}}""")
            .getAsJsonObject("time_entry").getAsJsonObject("timer").get("id").asInt
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        TimerActivity.launch(host, timerId)
        val timer = open(host)
        // The timer was started for the business itself: its client is already chosen.
        val requests = GlobalComponentHolder.getGlobalComponent().getApiRequestManager()
        // Logging waits until the start time is shown and no request is pending, so the log does
        // not overlap the screen's own loading.
        assertTrue(Screens.waitFor { timer.findViewById<TextView>(R.id.time_started).text.isNotEmpty() && !requests.hasJobs() })
        // Confirms the log dialog with its positive button.
        Dialogs.answer(DialogAction.POSITIVE) { timer.findViewById<View>(R.id.btn_log_time).performClick() }

        assertTrue(Screens.waitFor { entries("").size() == 1 })
        // 5400 s plus the seconds the test took to get here. The range allows up to 30 of them.
        assertTrue(entries("")[0].asJsonObject.get("duration").asInt in 5400..5430)
    }

    /**
     * Opening the timer creates an unlogged entry; discarding must remove both it and the timer
     * from the backend.
     */
    @Test
    fun discardedTimerLeavesNothingOnServer() {
        Login.newUser("rules-timer@example.com")
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        TimerActivity.launch(host)
        val timer = open(host)
        // Counted with unlogged entries included: the timer's entry exists as soon as the screen
        // opens.
        assertTrue(Screens.waitFor { entries().size() == 1 })

        assertTrue(Screens.waitFor { timer.findViewById<TextView>(R.id.time_started).text.isNotEmpty() })
        // The discard dialog is answered with its negative button. The checks below show that this
        // answer deletes both the entry and the timer.
        Dialogs.answer(DialogAction.NEGATIVE) { timer.findViewById<View>(R.id.btn_discard).performClick() }
        assertTrue(Screens.waitFor { timer.isFinishing })
        assertTrue(Screens.waitFor { entries().size() == 0 })
        assertEquals(0, Login.call("GET", "comments/business/${business()}/timers").getAsJsonArray("timers").size())
    }
}
