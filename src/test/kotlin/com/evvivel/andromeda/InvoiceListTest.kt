/*
 * Runs the app end to end under Robolectric: fixtures store a client and an invoice on the
 * backend, the launch screen opens the main screen, the test switches the bottom navigation to the
 * invoices tab and waits for the row, then taps it and checks the details screen that opens. Each
 * step polls until the asynchronous load has shown its text, because the next step acts on those
 * views.
 */
package com.evvivel.andromeda

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.data.ViewIds
import app.di3.GlobalComponentHolder
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import com.evvivel.andromeda.ui.invoice.detail.InvoiceDetailsActivity
import com.evvivel.andromeda.ui.launch.LaunchActivity
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A stored invoice shows in the invoices tab of the main screen and in its detail screen. */
@RunWith(RobolectricTestRunner::class)
class InvoiceListTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            // The value is discarded. Reading it once before any test makes the backend exist when
            // the fixtures and screens first call it.
            Backend.server
        }
    }

    @Test
    fun storedInvoiceShowsInInvoicesTabAndDetails() {
        val (account, clientId) = InvoiceFixtures.userWithClient("lister@example.com", "Globex Ltd")
        val invoice = InvoiceFixtures.invoice(account, clientId, "Audit", "2", "75.50")
        // The invoices tab shows this number after a "#", which the tab check below looks for.
        val number = invoice.get("invoice_number").asString

        // The abilities arrive after Me, as after a login; the tabs are built from them.
        assertTrue(Screens.waitFor { GlobalComponentHolder.getGlobalComponent().getAbilitiesManager().canViewInvoices })
        // The main screen, as MainScreenTest opens it (MainActivity's own intent asks for a pending search).
        val home = Robolectric.buildActivity(LaunchActivity::class.java,
                LaunchActivity.getStartIntent(RuntimeEnvironment.getApplication(), false, "")).setup().get()
        assertTrue(Screens.waitFor { home.supportFragmentManager.findFragmentById(R.id.content) != null })
        // Index 1 is the second item of the bottom navigation, which is the tab that lists
        // invoices here.
        home.findViewById<AHBottomNavigation>(ViewIds.bottom_navigation).setCurrentItem(1)
        // Both the client name and the number must appear, so a row for this invoice has been
        // bound, not only the client.
        assertTrue(Ticking.waitFor { Screens.texts(home).let { t -> "Globex Ltd" in t && "#$number" in t } })

        // Tapping the row opens the invoice's details.
        val list = home.findViewById<RecyclerView>(R.id.recycler_view)
        (0 until list.childCount).map { list.getChildAt(it) }.first { row -> rowTexts(row).contains("Globex Ltd") }.performClick()
        val details = Screens.follow(home)
        assertTrue("opened $details", details is InvoiceDetailsActivity)
        assertTrue(Screens.waitFor {
            // The total is 2 x 75.50 = 151.00. The check uses contains so that a currency sign
            // around the amount still matches.
            Screens.texts(details!!).let { t -> "Globex Ltd" in t && "Audit" in t && t.any { it.contains("151.00") } } })
    }

    /**
     * Collects a row's texts depth first: a TextView gives its text, a ViewGroup gives the texts
     * of all its children in order, and any other view gives nothing.
     */
    private fun rowTexts(view: View): List<String> =
        if (view is TextView) listOf(view.text.toString()) else if (view is ViewGroup) (0 until view.childCount).flatMap { rowTexts(view.getChildAt(it)) } else emptyList()
}
