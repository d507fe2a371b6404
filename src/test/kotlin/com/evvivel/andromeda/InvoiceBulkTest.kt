/*
 * Runs the invoice list's bulk actions against the backend. A fixture user, client and one invoice
 * are made, the launch screen is opened on its second bottom tab, and the invoice's row is picked
 * and marked sent through the menu and a confirm dialog. The test polls the backend until the
 * status reads sent and waits for the row to show it. It then picks the row again and marks it
 * paid through the payment form, passing that form's result to the list fragment itself. It passes
 * when the status is paid with nothing outstanding.
 */
package com.evvivel.andromeda

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.data.ViewIds
import app.di3.GlobalComponentHolder
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import com.evvivel.andromeda.ui.invoice.list.InvoiceListFragment
import com.evvivel.andromeda.ui.launch.LaunchActivity
import com.evvivel.andromeda.ui.payment.edit.MultiplePaymentCreateActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** In the invoices tab, an invoice picked in bulk mode is marked as sent, then as paid (the bulk payment form). */
@RunWith(RobolectricTestRunner::class)
class InvoiceBulkTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            // Reading Backend.server once, before any test of the class, forces its initialization
            // up front; the value itself is discarded.
            Backend.server
        }
    }

    /** Long-presses the first row (bulk mode, with its 600 ms animation), then taps every row. */
    private fun pick(rows: List<View>) {
        // rows must not be empty, or rows[0] throws; the first row is long-pressed here and then
        // tapped again by the loop.
        rows[0].performLongClick()
        // 700 ms of main-looper time covers the 600 ms animation with 100 ms to spare, so the taps
        // land after bulk mode is in place.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(700))
        rows.forEach { it.performClick() }
    }

    @Test
    fun pickedInvoicesAreMarkedSentThenPaid() {
        val (account, clientId) = InvoiceFixtures.userWithClient("bulk@example.com", "Soylent Corp")
        // ids holds the backend id of each fixture invoice, and the status polls below check every
        // one of them.
        val ids = listOf(InvoiceFixtures.invoice(account, clientId, "Crackers", "1", "15.00")).map { it.get("id").asInt }
        // The home screen is launched only after canViewInvoices turns true.
        assertTrue(Screens.waitFor { GlobalComponentHolder.getGlobalComponent().getAbilitiesManager().canViewInvoices })
        val home = Robolectric.buildActivity(LaunchActivity::class.java,
            LaunchActivity.getStartIntent(RuntimeEnvironment.getApplication(), false, "")).setup().get()
        assertTrue(Screens.waitFor { home.supportFragmentManager.findFragmentById(R.id.content) != null })
        home.findViewById<AHBottomNavigation>(ViewIds.bottom_navigation).setCurrentItem(1)
        // rows() looks the list up afresh on each call and keeps only the children whose texts
        // include the client's name; it gives an empty list while the recycler view is absent.
        fun rows() = home.findViewById<RecyclerView?>(R.id.recycler_view)?.let { list ->
            (0 until list.childCount).map { list.getChildAt(it) }.filter { Rows.texts(it).contains("Soylent Corp") } } ?: emptyList()
        val listed = Ticking.waitFor { rows().size == 1 }
        // Exactly one row is expected for the one invoice; on failure the screen's texts become
        // the assertion message.
        assertTrue(Screens.texts(home).toString(), listed)

        // A long press starts bulk mode; a tap picks the invoice.
        pick(rows())
        assertTrue(shadowOf(home).clickMenuItem(R.id.bulk_mark_as_sent))
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE).performClick()
        fun invoice(id: Int) = Login.call("GET", "accounting/account/$account/invoices/invoices/$id").getAsJsonObject("invoice")
        // Polls the backend for up to 20000 ms until every picked invoice reports the sent status.
        assertTrue(Screens.waitFor(20000) { ids.all { invoice(it).get("v3_status").asString == "sent" } })

        // Picked again once the list shows it sent, the invoice is paid with the bulk payment form.
        assertTrue(Ticking.waitFor { rows().singleOrNull()?.let { "sent" in Rows.texts(it) } == true })
        pick(rows())
        assertTrue(shadowOf(home).clickMenuItem(R.id.bulk_mark_as_paid))
        val form = Screens.follow(home) as MultiplePaymentCreateActivity
        form.findViewById<View>(R.id.payment_type_container).performClick()
        (ShadowDialog.getLatestDialog() as MaterialDialog).apply { selectedIndex = 0 }.getActionButton(DialogAction.POSITIVE).performClick()
        shadowOf(form).clickMenuItem(R.id.save)
        assertTrue(Screens.waitFor { form.isFinishing })
        // The list fragment gets the form's result through a direct call with request code 1312
        // and RESULT_OK.
        home.supportFragmentManager.fragments.first { it is InvoiceListFragment }
            .onActivityResult(1312, Activity.RESULT_OK, shadowOf(form).resultIntent)
        assertTrue(Screens.waitFor(20000) { ids.all { invoice(it).get("v3_status").asString == "paid" } })
        // An outstanding 0.00 on a 1 × 15.00 invoice means the saved payment covers the whole
        // 15.00, with no amount typed into the form.
        assertEquals("0.00", invoice(ids[0]).getAsJsonObject("outstanding").get("amount").asString)
    }
}
