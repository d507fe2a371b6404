/*
 * Checks the dashboard's spending card and the spending screen it opens. Two expenses are posted
 * straight to the backend, one dated this year and one last year. The screens are then driven
 * through Robolectric: the card shows only this year's 40, the category list shows only
 * Advertising, and a filter start of January 1 last year brings in Bank Fees. After the filter,
 * the total must read $55.00.
 */
package com.evvivel.andromeda

import android.view.View
import android.widget.TextView
import app.data.ViewIds
import app.di3.GlobalComponentHolder
import com.evvivel.andromeda.ui.launch.LaunchActivity
import com.evvivel.andromeda.ui.spending.SpendingFragment
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import org.junit.Assert.assertFalse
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

/** The dashboard's spending card opens the spending by category, whose filter widens the dates. */
@RunWith(RobolectricTestRunner::class)
class SpendingDetailsTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            // Reading Backend.server once, before any test of the class, makes sure the server
            // object exists before the first login call reaches it.
            Backend.server
        }
    }

    @After
    fun settle() {
        // Runs after every test so that requests still in flight end before the next test logs in
        // a new user.
        PendingRequests.settle()
    }

    @Test
    fun spendingDetailsListCategoriesAndFilterWidensTheDates() {
        Login.newUser("spending.details@example.com")
        val g = GlobalComponentHolder.getGlobalComponent()
        // The account id and the dashboard are read only after the abilities allow the dashboard,
        // so the login's profile load has finished first.
        assertTrue(Screens.waitFor { g.getAbilitiesManager().canViewDashboard })
        val account = g.getMeManager().getAccountId()
        val lastYear = LocalDate.now().year - 1
        // Advertising (category 1) this year, bank fees (category 2) last year.
        Login.call("POST", "accounting/account/$account/expenses/expenses", body = """{"expense":{"date":"${LocalDate.now()}",
            "amount":{"amount":"40.00","code":"USD"},"vendor":"Billboards","categoryid":1}}""")
        // The date is built as a string, so lastYear-06-15 falls in last year whatever the current
        // date, and outside the screen's default range.
        Login.call("POST", "accounting/account/$account/expenses/expenses", body = """{"expense":{"date":"$lastYear-06-15",
            "amount":{"amount":"15.00","code":"USD"},"vendor":"Bank","categoryid":2}}""")

        val main = Robolectric.buildActivity(LaunchActivity::class.java,
                LaunchActivity.getStartIntent(RuntimeEnvironment.getApplication(), false, "")).setup().get()
        // The 20 s wait covers the launch and the dashboard loads, and the visible texts go into
        // the failure message; "40" matches only this year's expense.
        assertTrue(Screens.texts(main).toString(),
                Screens.waitFor(20000) { main.findViewById<TextView>(ViewIds.spending_main_value)?.text?.contains("40") == true })
        main.findViewById<View>(ViewIds.spending_block).performClick()
        // The click opens the spending screen asynchronously, so the test waits until the content
        // container holds a SpendingFragment.
        assertTrue(Screens.waitFor { main.supportFragmentManager.findFragmentById(R.id.content) is SpendingFragment })
        assertTrue(Screens.texts(main).toString(), Screens.waitFor { Screens.texts(main).contains("Advertising") })
        assertFalse(Screens.texts(main).contains("Bank Fees"))

        // The filter, from the first of January last year: last year's bank fees join the list.
        shadowOf(main).clickMenuItem(R.id.filter)
        Pickers.pick(main) { filter ->
            filter.findViewById<View>(R.id.start_date_text).performClick()
            // Because the condition is never true, the wait only lets time pass before the date
            // dialog is looked up by its fragment tag.
            Screens.waitFor(500) { false }
            val picker = filter.fragmentManager.findFragmentByTag("TAG") as DatePickerDialog
            // Month 0 with day 1 in lastYear sets the start to January 1 of last year, so June 15
            // of that year falls inside the range.
            picker.onDayOfMonthSelected(lastYear, 0, 1)
            picker.dialog!!.findViewById<View>(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick()
            shadowOf(filter).clickMenuItem(R.id.apply)
        }
        // Pickers.pick has already handed the filter's result back to the main screen, so the list
        // reloads with the wider range.
        assertTrue(Screens.texts(main).toString(), Screens.waitFor { Screens.texts(main).contains("Bank Fees") })
        // The total is both years' spending.
        assertTrue(Screens.texts(main).toString(), Screens.texts(main).contains("\$55.00"))
    }
}
