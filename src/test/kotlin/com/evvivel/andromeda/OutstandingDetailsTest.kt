/*
 * Opens the launch screen for a user with two unpaid invoices: INV-LATE of 90.00, past due, and
 * INV-SOON of 60.00, due in two months. The outstanding block shows 150. A tap opens the details
 * fragment, which lists both invoices. A tap on the chart switches both the total and the list to
 * the overdue invoice alone. The find and texts helpers pull the list's rows out of the view tree.
 */
package com.evvivel.andromeda

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.data.ViewIds
import app.di3.GlobalComponentHolder
import com.evvivel.andromeda.ui.dashboard.outstanding.details.OutstandingDetailsFragment
import com.evvivel.andromeda.ui.launch.LaunchActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.time.LocalDate

/** Outstanding revenue details: the unpaid invoices of the currency, and the overdue ones at a tap on the bar. */
@RunWith(RobolectricTestRunner::class)
class OutstandingDetailsTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            Backend.server
        }
    }

    /**
     * Creates an invoice with one line of quantity 1, already marked as sent, so it counts as
     * outstanding.
     */
    private fun sentInvoice(account: String?, number: String, due: String, amount: String) =
        Login.call("POST", "accounting/account/$account/invoices/invoices", body = """{"invoice":{"invoice_number":"$number",
            "create_date":"2020-01-01","due_date":"$due","action_mark_as_sent":true,
            "lines":[{"name":"Work","qty":"1","unit_cost":{"amount":"$amount"}}]}}""")

    /**
     * Returns the first RecyclerView found depth-first. The lazy sequence stops at the first
     * match.
     */
    private fun find(v: View): RecyclerView? = v as? RecyclerView ?: (v as? ViewGroup)?.let { g ->
        (0 until g.childCount).asSequence().mapNotNull { find(g.getChildAt(it)) }.firstOrNull() }

    /**
     * Gathers the text of every TextView below v, in layout order. A null view gives an empty
     * list.
     */
    private fun texts(v: View?): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Runs after each test so that requests still in flight do not run into the next test.
     */
    @After
    fun settle() {
        PendingRequests.settle()
    }

    @Test
    fun detailsListUnpaidInvoicesAndTheBarSwitchesToOverdue() {
        Login.newUser("outstanding.details@example.com")
        val g = GlobalComponentHolder.getGlobalComponent()
        // Waits for the dashboard permission before opening the launch screen, which shows the
        // outstanding block.
        assertTrue(Screens.waitFor { g.getAbilitiesManager().canViewDashboard })
        val account = g.getMeManager().getAccountId()
        sentInvoice(account, "INV-LATE", "2020-01-31", "90.00")
        // Due two months from today, so it stays unpaid without ever being overdue. Only INV-LATE
        // counts as overdue: 90 of the 150.
        sentInvoice(account, "INV-SOON", LocalDate.now().plusMonths(2).toString(), "60.00")

        val main = Robolectric.buildActivity(LaunchActivity::class.java,
                LaunchActivity.getStartIntent(RuntimeEnvironment.getApplication(), false, "")).setup().get()
        assertTrue(Screens.texts(main).toString(), Screens.waitFor(20000) {
            main.findViewById<TextView>(ViewIds.outstanding_main_value)?.text?.contains("150") == true })
        main.findViewById<View>(ViewIds.outstanding_block).performClick()
        // The details screen is the fragment placed in R.id.content.
        assertTrue(Screens.waitFor { main.supportFragmentManager.findFragmentById(R.id.content) is OutstandingDetailsFragment })
        val bottom = { main.findViewById<TextView>(ViewIds.bottom_amount).text.toString() }
        // The invoices of the list, laid out in full (the rows are taller than the screen).
        val listed = {
            val list = main.findViewById<ViewGroup>(ViewIds.outstanding_invoices).let { frame -> find(frame) }
            list?.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
            list?.layout(0, 0, 1000, 8000)
            texts(list).filter { it.startsWith("#") } }
        assertTrue(Screens.waitFor { bottom().contains("150") })
        // This wait's result is not checked. The assertEquals below reports what the list actually
        // shows.
        Screens.waitFor { listed().size == 2 }
        // Sorted because the list's order is not asserted.
        assertEquals(listOf("#INV-LATE", "#INV-SOON"), listed().sorted())

        main.findViewById<View>(ViewIds.chart).performClick()
        // After the chart tap, the bottom total drops from 150 to the overdue 90.
        assertTrue(Screens.waitFor { bottom().contains("90") })
        Screens.waitFor { listed() == listOf("#INV-LATE") }
        assertEquals(listOf("#INV-LATE"), listed())
    }
}
