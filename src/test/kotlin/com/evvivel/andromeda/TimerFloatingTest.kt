package com.evvivel.andromeda

import android.view.View
import android.widget.TextView
import app.di3.GlobalComponentHolder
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
import java.time.Instant

@RunWith(RobolectricTestRunner::class)
class TimerFloatingTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            Backend.server
        }
    }

    @After
    fun dropGraph() = FreshGraph.drop()

    @Test
    fun runningTimerCardOnTimeTrackingTabOpensTheTimer() {
        Login.newUser("floating-timer@example.com")
        val biz = GlobalComponentHolder.getGlobalComponent().getMeManager().businessId
        val started = Login.call("POST", "comments/business/$biz/time_entries", body =
            """{"time_entry":{"is_logged":false,"started_at":"${Instant.now().minusSeconds(90)}","duration":0,"internal":true}}""")
            .getAsJsonObject("time_entry")
        val timerId = started.getAsJsonObject("timer").get("id").asInt

        val main = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        main.onTabChanged(3)

        // The running timer shows on the card under the day pager, with its elapsed time.
        var card: View? = null
        assertTrue(Screens.waitFor { card = main.findViewById(R.id.timer_card); card?.isShown == true })
        assertTrue(Screens.waitFor { main.findViewById<TextView>(R.id.timer_progress).text.isNotBlank() })

        card!!.performClick()
        val timer = Pickers.next(main)
        assertTrue(timer is TimerActivity)
        assertEquals(timerId, Pickers.started!!.getIntExtra("TIMER_ID_ARG", 0))
        // The timer screen binds the running timer instead of starting another.
        Screens.waitFor(2000) { false }
        assertEquals(1, Login.call("GET", "comments/business/$biz/timers").getAsJsonArray("timers").size())
        assertEquals(1, Login.call("GET", "comments/business/$biz/time_entries?include_unlogged=1").getAsJsonArray("time_entries").size())
    }
}
