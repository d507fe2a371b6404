/*
 * Drives the dashboard's profit figures under Robolectric. A new user records a 40.00 USD expense
 * dated today, and the launch screen's profit value must show it. A click on the profit block must
 * then put TotalProfitFragment in the content container, with a title naming the current year.
 * After the filter picker switches grouping to Quarter and saves, the title must name a range with
 * " to ", the amount must still include 40, and the chart's last x value must equal the current
 * quarter's index. Every check goes through Screens.waitFor rather than asserting at once, so
 * values that arrive later are allowed for.
 */
package com.evvivel.andromeda

import android.view.View
import android.widget.Spinner
import android.widget.TextView
import app.data.ViewIds
import app.di3.GlobalComponentHolder
import com.evvivel.andromeda.ui.dashboard.details.totalprofit.TotalProfitFragment
import com.evvivel.andromeda.ui.launch.LaunchActivity
import com.evvivel.andromeda.view.TotalProfitChartView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.LocalDate

/** The dashboard's profit card opens the total profit details; its filter groups them by quarter. */
@RunWith(RobolectricTestRunner::class)
class TotalProfitTest {
    /**
     * Touches Backend.server once before any test of this class runs, so whatever it sets up
     * exists before the first login rather than inside a test.
     */
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            Backend.server
        }
    }

    @After
    fun settle() {
        // Runs after each test, passed or failed, so the next test does not begin with this one's
        // PendingRequests still unsettled.
        PendingRequests.settle()
    }

    @Test
    fun totalProfitDetailsShowTheYearAndTheFilteredRange() {
        Login.newUser("total.profit@example.com")
        val g = GlobalComponentHolder.getGlobalComponent()
        // Waits until the abilities manager reports dashboard access; the account id is read only
        // after that.
        assertTrue(Screens.waitFor { g.getAbilitiesManager().canViewDashboard })
        val account = g.getMeManager().getAccountId()
        // Dated today, so the expense lies inside both the year shown at first and the current
        // quarter chosen later; every later check looks for it as "40".
        Login.call("POST", "accounting/account/$account/expenses/expenses", body = """{"expense":{"date":"${LocalDate.now()}",
            "amount":{"amount":"40.00","code":"USD"},"vendor":"Paper Shop","categoryid":1}}""")

        val main = Robolectric.buildActivity(LaunchActivity::class.java,
                LaunchActivity.getStartIntent(RuntimeEnvironment.getApplication(), false, "")).setup().get()
        // The first screen gets up to 20000 ms to show the expense in the profit value; on failure
        // the message lists the screen's texts.
        assertTrue(Screens.texts(main).toString(),
                Screens.waitFor(20000) { main.findViewById<TextView>(ViewIds.profit_main_value)?.text?.contains("40") == true })
        main.findViewById<View>(ViewIds.profit_block).performClick()
        assertTrue(Screens.waitFor { main.supportFragmentManager.findFragmentById(R.id.content) is TotalProfitFragment })
        // A lambda, not a value: each call finds the title view again and reads its text at that
        // moment, so the waits below see it change after filtering.
        val title = { main.findViewById<TextView>(ViewIds.profitloss_title).text.toString() }
        assertTrue(Screens.texts(main).toString(), Screens.waitFor { main.findViewById<TextView>(ViewIds.amount).text.contains("40") })
        assertTrue(title(), title().contains(LocalDate.now().year.toString()))

        // Filtered by quarter: the report of the chosen range comes back, titled with the range.
        shadowOf(main).clickMenuItem(R.id.filter)
        Pickers.pick(main) { filter ->
            val group = filter.findViewById<Spinner>(R.id.group_spinner)
            assertTrue(Screens.waitFor { group.adapter != null && group.adapter.count > 1 })
            group.setSelection((0 until group.adapter.count).first { group.adapter.getItem(it).toString() == "Quarter" })
            // The condition is never true, so this spends the whole 300 ms before saving, giving
            // the spinner's new selection time to be handled.
            Screens.waitFor(300) { false }
            shadowOf(filter).clickMenuItem(R.id.save)
        }
        assertTrue(Screens.texts(main).toString(), Screens.waitFor { title().contains(" to ") })
        assertTrue(Screens.texts(main).toString(), Screens.waitFor { main.findViewById<TextView>(ViewIds.amount).text.contains("40") })
        // One point per quarter so far.
        val chart = main.findViewById<TotalProfitChartView>(ViewIds.total_profit_chart)
        // xMax is the zero-based index of the current quarter. In May, (5 - 1) / 3 = 1, so points
        // sit at 0 and 1; in January, (1 - 1) / 3 = 0. The integer division happens before
        // toFloat, and the delta of 0 demands an exact match.
        assertEquals(((LocalDate.now().monthValue - 1) / 3).toFloat(), chart.data.xMax, 0f)
    }
}
