/*
 * Posts two expenses with different dates to the backend, opens the launch screen on the expenses
 * tab, and reads the vendor shown on each visible row. It then goes through the sort picker,
 * choosing the by-vendor option by its label, and hands the picker's result back by hand, checking
 * the row order each time. Last, it types into the toolbar search and expects only the matching
 * row. Waits on the list use Ticking.waitFor.
 */
package com.evvivel.andromeda

import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.data.ViewIds
import app.di3.GlobalComponentHolder
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import com.evvivel.andromeda.ui.launch.LaunchActivity
import com.evvivel.andromeda.ui.sorting.SortByPickerActivity
import com.evvivel.andromeda.view.AndromedaSearchView
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The expenses tab sorts its rows by the order chosen in the sort picker, and its search shows only the matching ones. */
@RunWith(RobolectricTestRunner::class)
class ExpenseSortSearchTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            // Only reads Backend.server, so whatever its first access sets up is in place, once
            // per class, before any test runs.
            Backend.server
        }
    }

    /** The vendors of the list's rows, top to bottom. */
    private fun rows(list: RecyclerView): List<String> = (0 until list.childCount)
        .mapNotNull { list.getChildAt(it).findViewById<TextView?>(ViewIds.vendor)?.text?.toString() }

    @Test
    fun expensesAreSortedByVendorAndSearched() {
        Login.newUser("expense-sorter@example.com")
        val account = GlobalComponentHolder.getGlobalComponent().getMeManager().getAccountId()
        // Mono Cafe is dated a day after Zeta Fuel, so a newest-first list shows it on top.
        for ((vendor, date) in listOf("Zeta Fuel" to "2026-11-02", "Mono Cafe" to "2026-11-03"))
            Login.call("POST", "accounting/account/$account/expenses/expenses", body =
                """{"expense":{"vendor":"$vendor","amount":{"amount":"5.00","code":"USD"},"date":"$date"}}""")
        // Waits until the abilities manager reports that expenses may be viewed, before the launch
        // screen is built.
        assertTrue(Screens.waitFor { GlobalComponentHolder.getGlobalComponent().getAbilitiesManager().canViewExpenses })

        val main = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        // Selects index 2 of the bottom navigation, the tab this test reads its rows from.
        main.findViewById<AHBottomNavigation>(ViewIds.bottom_navigation).setCurrentItem(2)
        // Newest first.
        assertTrue(Ticking.waitFor { rows(main.findViewById(R.id.recycler_view)) == listOf("Mono Cafe", "Zeta Fuel") })

        main.findViewById<TextView>(R.id.header_sort_variant).performClick()
        // Peeked rather than taken, so the request stays queued for Screens.follow; its intent is
        // kept to deliver the picker's result.
        val request = shadowOf(main).peekNextStartedActivityForResult().intent
        val picker = Screens.follow(main) as SortByPickerActivity
        val group = picker.findViewById<RadioGroup>(ViewIds.sort_variants_group)
        val byVendor = main.getString(R.string.sort_by_vendor)
        (0 until group.childCount).map { group.getChildAt(it) as RadioButton }.first { it.text == byVendor }.performClick()
        shadowOf(picker).clickMenuItem(R.id.save)
        shadowOf(main).receiveResult(request, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        // By vendor, keeping the list's descending direction.
        assertTrue(Ticking.waitFor { rows(main.findViewById(R.id.recycler_view)) == listOf("Zeta Fuel", "Mono Cafe") })

        // The toolbar's search: the typed text narrows the list to the expenses it matches.
        shadowOf(main).clickMenuItem(R.id.search)
        // The lowercase cafe still matches Mono Cafe, as the assertion below requires.
        main.findViewById<AndromedaSearchView>(ViewIds.search_view).findViewById<EditText>(R.id.searchTextView).setText("cafe")
        // The lookup may return null; that round then counts as no match and is tried again.
        assertTrue(Ticking.waitFor { main.findViewById<RecyclerView?>(R.id.recycler_view)?.let { rows(it) } == listOf("Mono Cafe") })
    }
}
