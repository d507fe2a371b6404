package com.evvivel.andromeda

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.di3.GlobalComponentHolder
import com.afollestad.materialdialogs.DialogAction
import com.evvivel.andromeda.ui.timeentry.edit.TimeEntryEditActivity
import com.evvivel.andromeda.ui.timeentry.edit.TimeEntryEditFragment
import com.evvivel.andromeda.ui.timeentry.timer.TimerActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Date

/** The rules the time-entry editor and the timer hold before anything reaches the server. */
@RunWith(RobolectricTestRunner::class)
class TimeEntryRulesTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            Backend.server
        }
    }

    @After
    fun dropGraph() = FreshGraph.drop()

    private fun business() = GlobalComponentHolder.getGlobalComponent().getMeManager().businessId

    private fun entries() = Login.call("GET", "comments/business/${business()}/time_entries?include_unlogged=1").getAsJsonArray("time_entries").size()


    @Test
    fun entryWithoutClientOrDurationIsNotSaved() {
        Login.newUser("rules-editor@example.com")
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        TimeEntryEditActivity.startInsert(host, Date())
        val edit = Pickers.next(host)
        shadowOf(edit).clickMenuItem(R.id.save)
        assertTrue(Screens.waitFor { Screens.texts(edit).contains(edit.getString(R.string.timer_entry_please_select_client)) })

        // With a client but a zero duration, the duration rule stops the save.
        val pills = edit.findViewById<RecyclerView>(R.id.clients)
        assertTrue(Screens.waitFor { pills.childCount > 1 })
        pills.getChildAt(0).performClick()
        (edit.supportFragmentManager().findFragmentById(R.id.content) as TimeEntryEditFragment).onTimeDecreased(0)
        shadowOf(edit).clickMenuItem(R.id.save)
        assertTrue(Screens.waitFor { Screens.texts(edit).contains(edit.getString(R.string.time_entry_duration_must_be_greater_than_zero)) })
        assertEquals(0, entries())
        assertTrue(!edit.isFinishing)
    }

    @Test
    fun discardedTimerLeavesNothingOnServer() {
        Login.newUser("rules-timer@example.com")
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        TimerActivity.launch(host)
        val timer = Screens.follow(host)!!
        assertTrue(Screens.waitFor { entries() == 1 })

        assertTrue(Screens.waitFor { timer.findViewById<TextView>(R.id.time_started).text.isNotEmpty() })
        Dialogs.answer(DialogAction.NEGATIVE) { timer.findViewById<View>(R.id.btn_discard).performClick() }
        assertTrue(Screens.waitFor { timer.isFinishing })
        assertEquals(0, entries())
        assertEquals(0, Login.call("GET", "comments/business/${business()}/timers").getAsJsonArray("timers").size())
    }
}

private fun Activity.supportFragmentManager() = (this as androidx.fragment.app.FragmentActivity).supportFragmentManager
