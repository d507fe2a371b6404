/*
 * Opens the notifications screen for a user with one overdue invoice and finds the row that shows
 * its number. After a tap on that row, it checks the next started activity: it must be the invoice
 * details screen, with the invoice's id as its extra. The invoice comes from
 * NotificationsTest.overdueInvoice, which always numbers it INV-77.
 */
package com.evvivel.andromeda

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evvivel.andromeda.ui.invoice.detail.InvoiceDetailsActivity
import com.evvivel.andromeda.ui.notifications.NotificationsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Tapping the notification of an overdue invoice opens that invoice's details. */
@RunWith(RobolectricTestRunner::class)
class NotificationTapTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            Backend.server
        }
    }

    /** The list row under [root] that shows a text containing [text]. */
    private fun row(root: View, text: String): View? {
        // Searches depth-first. A matching TextView is the result unless a RecyclerView lies above
        // it on the path.
        if (root is TextView && root.text.contains(text)) return root
        if (root !is ViewGroup) return null
        for (i in 0 until root.childCount) {
            val found = row(root.getChildAt(i), text) ?: continue
            // Under a RecyclerView, the direct child holding the match is returned instead of the
            // TextView. This is the whole row, so the click reaches the row's listener.
            return if (root is RecyclerView) root.getChildAt(i) else found
        }
        return null
    }

    @Test
    fun overdueInvoiceNotificationOpensTheInvoice() {
        val invoiceId = NotificationsTest.overdueInvoice("notice-tapper@example.com")
        val screen = Robolectric.buildActivity(NotificationsActivity::class.java,
                NotificationsActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get()
        var tapped: View? = null
        // The row is looked up again on each poll until the feed has loaded, with up to 15 seconds
        // allowed.
        assertTrue(Screens.waitFor(15000) { tapped = row(screen.window.decorView, "INV-77"); tapped != null })
        tapped!!.performClick()

        var opened: android.content.Intent? = null
        // nextStartedActivity takes the intent off the shadow's queue, so each call sees a later
        // start.
        assertTrue(Screens.waitFor { opened = shadowOf(screen).nextStartedActivity; opened != null })
        assertEquals(InvoiceDetailsActivity::class.java.name, opened!!.component?.className)
        // A missing extra reads as 0, which fails the comparison with the created invoice's id.
        assertEquals(invoiceId, opened!!.getIntExtra("ARG_INVOICE_ID", 0))
    }
}
