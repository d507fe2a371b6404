/*
 * Checks the dashboard screen end to end. A new user posts a sent invoice of 250 that is past due
 * and a 40 expense dated today, then LaunchActivity is built. The test polls until the
 * outstanding, profit and spending values and the spending chart reflect those figures. Clicking
 * the outstanding block must bring up OutstandingDetailsFragment, which shows the same 250.
 */
package com.evvivel.andromeda

import android.view.View
import android.widget.TextView
import app.data.ViewIds
import app.di3.GlobalComponentHolder
import com.github.mikephil.charting.charts.PieChart
import com.evvivel.andromeda.ui.dashboard.outstanding.details.OutstandingDetailsFragment
import com.evvivel.andromeda.ui.launch.LaunchActivity
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DashboardTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            Backend.server
        }
    }

    @Test
    fun dashboardShowsOutstandingAndProfitOfStoredInvoiceAndExpense() {
        Login.newUser("dashboard@example.com")
        val g = GlobalComponentHolder.getGlobalComponent()
        // The activity is built only once the abilities allow the dashboard.
        assertTrue(Screens.waitFor { g.getAbilitiesManager().canViewDashboard })
        val account = g.getMeManager().getAccountId()
        // A sent invoice of 250 that nobody paid yet.
        Login.call("POST", "accounting/account/$account/invoices/invoices", body = """{"invoice":{"create_date":"2020-01-01",
            "due_date":"2020-01-31","action_mark_as_sent":true,"lines":[{"name":"Design","qty":"1","unit_cost":{"amount":"250.00"}}]}}""")
        // And an expense of 40 paid today.
        Login.call("POST", "accounting/account/$account/expenses/expenses", body = """{"expense":{"date":"${java.time.LocalDate.now()}",
            "amount":{"amount":"40.00","code":"USD"},"vendor":"Paper Shop","categoryid":1}}""")

        val main = Robolectric.buildActivity(LaunchActivity::class.java,
                LaunchActivity.getStartIntent(RuntimeEnvironment.getApplication(), false, "")).setup().get()
        // The first load gets a longer wait, and on failure the message lists every text on
        // screen.
        val shown = Screens.waitFor(20000) { main.findViewById<TextView>(ViewIds.outstanding_main_value)?.text?.contains("250") == true }
        assertTrue(Screens.texts(main).toString(), shown)
        // The year's profit so far (no income yet, 40 spent) and its spending.
        assertTrue(Screens.texts(main).toString(),
                Screens.waitFor { main.findViewById<TextView>(ViewIds.profit_main_value)?.text?.contains("40") == true })
        assertTrue(Screens.texts(main).toString(),
                Screens.waitFor { main.findViewById<TextView>(ViewIds.spending_main_value)?.text?.contains("40") == true })
        // One slice of the spending chart, in its category's colour.
        assertTrue(Screens.waitFor { main.findViewById<PieChart>(ViewIds.spending_chart).data?.entryCount == 1 })

        // The outstanding card opens the details of the currency.
        main.findViewById<View>(ViewIds.outstanding_block).performClick()
        // The details fragment replaces whatever is in R.id.content.
        assertTrue(Screens.waitFor { main.supportFragmentManager.findFragmentById(R.id.content) is OutstandingDetailsFragment })
        assertTrue(Screens.texts(main).toString(),
                Screens.waitFor { main.findViewById<TextView>(ViewIds.bottom_amount)?.text?.contains("250") == true })
    }
}
