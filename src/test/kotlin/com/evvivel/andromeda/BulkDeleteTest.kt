/*
 * Creates two invoices for one client, opens the main screen on its invoices tab, and deletes one
 * invoice in selection mode. A long press enters the mode, a tap selects the row, the toolbar's
 * bulk delete opens a confirm dialog, and its positive button sends the delete. The backend is
 * polled until one invoice remains, which must be the one kept. Rows are found by walking their
 * views for "#" followed by the invoice number.
 */
package com.evvivel.andromeda

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.data.ViewIds
import app.di3.GlobalComponentHolder
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import com.evvivel.andromeda.ui.launch.LaunchActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** In the invoices tab, a long press starts selecting; the toolbar's delete, confirmed, deletes the selected invoice only. */
@RunWith(RobolectricTestRunner::class)
class BulkDeleteTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            Backend.server
        }
    }

    /**
     * Collects, depth first, the text of every TextView under view; other leaf views add nothing.
     */
    private fun texts(view: View): List<String> =
        if (view is TextView) listOf(view.text.toString()) else if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) } else emptyList()

    /** The row of the invoices list that shows [text]. */
    private fun row(main: LaunchActivity, text: String): View? = main.findViewById<RecyclerView?>(R.id.recycler_view)
        ?.let { list -> (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { text in texts(it) } }

    @Test
    fun selectedInvoiceIsDeleted() {
        val (account, clientId) = InvoiceFixtures.userWithClient("bulk-deleter@example.com", "Globex Ltd")
        val kept = InvoiceFixtures.invoice(account, clientId, "Audit", "1", "10.00").get("invoice_number").asString
        val gone = InvoiceFixtures.invoice(account, clientId, "Review", "1", "20.00").get("invoice_number").asString
        // The invoices tab is opened only after the user's abilities allow viewing invoices.
        assertTrue(Screens.waitFor { GlobalComponentHolder.getGlobalComponent().getAbilitiesManager().canViewInvoices })

        val main = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        // Index 1 of the bottom navigation is taken to be the invoices tab.
        main.findViewById<AHBottomNavigation>(ViewIds.bottom_navigation).setCurrentItem(1)
        // Newest first: the invoice made last leads.
        assertTrue(Ticking.waitFor { row(main, "#$gone") != null })

        row(main, "#$gone")!!.performLongClick()
        // A fixed 700 ms pause on a condition that never holds, so the long press settles before
        // the tap that selects the row.
        ExpenseScreens.waitFor(700) { false }
        row(main, "#$gone")!!.performClick()
        // The toolbar's delete asks to confirm the one selected invoice.
        val before = ShadowDialog.getLatestDialog()
        shadowOf(main).clickMenuItem(R.id.bulk_delete)
        assertTrue(ExpenseScreens.waitFor { ShadowDialog.getLatestDialog().let { it !== before && it is MaterialDialog } })
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE).performClick()

        // Polls until the backend lists one invoice; the next call fetches the list again to see
        // which invoice is left.
        assertTrue(Ticking.waitFor {
            Login.call("GET", "accounting/account/$account/invoices/invoices").getAsJsonArray("invoices").size() == 1 })
        val left = Login.call("GET", "accounting/account/$account/invoices/invoices").getAsJsonArray("invoices")
        assertEquals(kept, left[0].asJsonObject.get("invoice_number").asString)
    }
}
