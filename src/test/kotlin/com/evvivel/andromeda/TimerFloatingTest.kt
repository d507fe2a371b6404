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
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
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

    private val opened = ArrayList<ActivityController<*>>()

    /** Screens left open keep working into later tests (an open timer keeps ticking): closed after the test. */
    @After
    fun dropGraph() {
        opened.forEach { runCatching { it.pause().stop().destroy() } }
        FreshGraph.drop()
    }

    @Test
    fun runningTimerCardOnTimeTrackingTabOpensTheTimer() {
        Login.newUser("floating-timer@example.com")
        val biz = GlobalComponentHolder.getGlobalComponent().getMeManager().businessId
        val started = Login.call("POST", "comments/business/$biz/time_entries", body =
            """{"time_entry":{"is_logged":false,"started_at":"${Instant.now().minusSeconds(90)}","duration":0,"internal":true}}""")
            .getAsJsonObject("time_entry")
        val timerId = started.getAsJsonObject("timer").get("id").asInt

        val main = Robolectric.buildActivity(LaunchActivity::class.java).setup().also { opened.add(it) }.get()
        main.onTabChanged(3)

        // The running timer shows on the card under the day pager, with its elapsed time.
        var card: View? = null
        assertTrue(Screens.waitFor { card = main.findViewById(R.id.timer_card); card?.isShown == true })
        assertTrue(Screens.waitFor { main.findViewById<TextView>(R.id.timer_progress).text.isNotBlank() })

        card!!.performClick()
        val opening = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals(TimerActivity::class.java.name, opening.component?.className)
        assertEquals(timerId, opening.getIntExtra("TIMER_ID_ARG", 0))
        Robolectric.buildActivity(TimerActivity::class.java, opening).setup().also { opened.add(it) }
        // The timer screen binds the running timer instead of starting another.
        Screens.waitFor(2000) { false }
        assertEquals(1, Login.call("GET", "comments/business/$biz/timers").getAsJsonArray("timers").size())
        assertEquals(1, Login.call("GET", "comments/business/$biz/time_entries?include_unlogged=1").getAsJsonArray("time_entries").size())
    }
}
