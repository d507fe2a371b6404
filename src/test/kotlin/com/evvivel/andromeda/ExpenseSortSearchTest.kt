package com.evvivel.andromeda

import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.data.ViewIds
import app.di3.GlobalComponentHolder
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import com.evvivel.andromeda.ui.common.list.HeaderPagedAdapter
import com.evvivel.andromeda.ui.launch.LaunchActivity
import com.evvivel.andromeda.ui.sorting.SortByPickerActivity
import com.evvivel.andromeda.view.AndromedaSearchView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.LocalDate

/** The expenses tab sorts its rows by the order chosen in the sort picker, and its search shows only the matching ones. */
@RunWith(RobolectricTestRunner::class)
class ExpenseSortSearchTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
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
        for ((vendor, date) in listOf("Zeta Fuel" to "2026-11-02", "Mono Cafe" to "2026-11-03"))
            Login.call("POST", "accounting/account/$account/expenses/expenses", body =
                """{"expense":{"vendor":"$vendor","amount":{"amount":"5.00","code":"USD"},"date":"$date"}}""")
        assertTrue(Screens.waitFor { GlobalComponentHolder.getGlobalComponent().getAbilitiesManager().canViewExpenses })

        val main = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        main.findViewById<AHBottomNavigation>(ViewIds.bottom_navigation).setCurrentItem(2)
        // Newest first.
        assertTrue(Ticking.waitFor { rows(main.findViewById(R.id.recycler_view)) == listOf("Mono Cafe", "Zeta Fuel") })

        main.findViewById<TextView>(R.id.header_sort_variant).performClick()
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
        main.findViewById<AndromedaSearchView>(ViewIds.search_view).findViewById<EditText>(R.id.searchTextView).setText("cafe")
        assertTrue(Ticking.waitFor { main.findViewById<RecyclerView?>(R.id.recycler_view)?.let { rows(it) } == listOf("Mono Cafe") })
    }

    /** Scrolls the list down as a thumb does and reads the vendor of each row it passes, until [count] rows. */
    private fun scrollThrough(list: RecyclerView, count: Int): List<String> {
        val shown = ArrayList<String>()
        var position = 0
        while (shown.size < count && Ticking.waitFor { position < list.adapter!!.itemCount }) {
            list.scrollToPosition(position)
            Ticking.waitFor { list.findViewHolderForAdapterPosition(position) != null }
            list.findViewHolderForAdapterPosition(position)?.itemView?.findViewById<TextView?>(ViewIds.vendor)?.text?.toString()?.let { shown.add(it) }
            position++
        }
        return shown
    }

    @Test
    fun laterPagesShowEachExpenseOnceAfterTheInvoiceFormStoresSome() {
        val (account, clientId) = InvoiceFixtures.userWithClient("expense-pager@example.com", "Kite Makers")
        // Fifty expenses, a day apart; an old one is the client's, billable, and so on the fourth page of the list.
        val vendors = (1..50).map { "Shop %02d".format(it) }
        for ((n, vendor) in vendors.withIndex()) {
            val client = if (vendor == "Shop 03") ""","clientid":$clientId,"status":1""" else ""
            Login.call("POST", "accounting/account/$account/expenses/expenses", body = """{"expense":{"vendor":"$vendor",
                "amount":{"amount":"5.00","code":"USD"},"date":"${LocalDate.of(2026, 6, 1).plusDays(n.toLong())}"$client}}""")
        }
        assertTrue(Screens.waitFor { GlobalComponentHolder.getGlobalComponent().getAbilitiesManager().canViewExpenses })

        val main = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        main.findViewById<AHBottomNavigation>(ViewIds.bottom_navigation).setCurrentItem(2)
        // The first two pages arrive with the tab.
        assertTrue(Ticking.waitFor { (main.findViewById<RecyclerView?>(R.id.recycler_view)?.adapter as? HeaderPagedAdapter<*, *>)?.currentList?.size == 30 })

        // A new invoice for the client: its "add line" reads (and stores) the client's expenses.
        val form = InvoiceFixtures.createForm(clientId)
        form.findViewById<View>(R.id.add_line).performClick()
        assertTrue(Screens.waitFor { shadowOf(form).peekNextStartedActivity() != null })

        // Newest first, each once.
        assertEquals(vendors.reversed(), scrollThrough(main.findViewById(R.id.recycler_view), 50))
    }
}
