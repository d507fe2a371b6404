package com.evvivel.andromeda

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.di3.GlobalComponentHolder
import com.afollestad.materialdialogs.DialogAction
import com.evvivel.andromeda.ui.timeentry.edit.TimeEntryEditFragment
import com.evvivel.andromeda.ui.timeentry.timer.TimerActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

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
    fun discardedTimerLeavesNothingOnServer() {
        Login.newUser("rules-timer@example.com")
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        TimerActivity.launch(host)
        val timer = Screens.follow(host)!!
        assertTrue(Screens.waitFor { entries() == 1 })

        assertTrue(Screens.waitFor { timer.findViewById<TextView>(R.id.time_started).text.isNotEmpty() })
        Dialogs.answer(DialogAction.NEGATIVE) { timer.findViewById<View>(R.id.btn_discard).performClick() }
        assertTrue(Screens.waitFor { timer.isFinishing })
        assertTrue(Screens.waitFor { entries() == 0 })
        assertTrue(Screens.waitFor { Login.call("GET", "comments/business/${business()}/timers").getAsJsonArray("timers").size() == 0 })
    }
}

private fun Activity.supportFragmentManager() = (this as androidx.fragment.app.FragmentActivity).supportFragmentManager
