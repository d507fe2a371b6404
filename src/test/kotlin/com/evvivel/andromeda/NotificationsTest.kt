/*
 * Checks that business events appear on two screens: the notifications feed and an invoice's
 * activity log. Both tests start from overdueInvoice, which logs in a new user and creates a sent,
 * past-due invoice numbered INV-77. They then poll the screen's texts for up to 15 seconds.
 * NotificationTapTest also uses overdueInvoice.
 */
package com.evvivel.andromeda

import app.di3.GlobalComponentHolder
import com.evvivel.andromeda.ui.activitylog.ActivityLogActivity
import com.evvivel.andromeda.ui.notifications.NotificationsActivity
import com.evvivel.core_db.model.InvoiceModel
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The notifications feed and an invoice's activity log, both filled by what happened at the business. */
@RunWith(RobolectricTestRunner::class)
class NotificationsTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            Backend.server
        }

        /** A logged-in user with one sent invoice that is past due; its id. */
        fun overdueInvoice(email: String): Int {
            Login.newUser(email)
            val account = GlobalComponentHolder.getGlobalComponent().getMeManager().getAccountId()
            // The due date is long past and the invoice is marked sent on creation, which makes it
            // overdue at once. The id is read from the "invoiceid" key of the reply.
            return Login.call("POST", "accounting/account/$account/invoices/invoices", body = """{"invoice":{"invoice_number":"INV-77",
                "create_date":"2020-01-01","due_date":"2020-01-31","action_mark_as_sent":true,
                "lines":[{"name":"Design","qty":"1","unit_cost":{"amount":"90.00"}}]}}""")
                .getAsJsonObject("invoice").get("invoiceid").asInt
        }
    }

    @Test
    fun notificationsListOverdueInvoice() {
        overdueInvoice("notified@example.com")
        val screen = Robolectric.buildActivity(NotificationsActivity::class.java,
                NotificationsActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get()
        // The screen's texts are polled until one contains the invoice number. On failure they are
        // printed as the message.
        val shown = Screens.waitFor(15000) { Screens.texts(screen).any { it.contains("INV-77") } }
        assertTrue(Screens.texts(screen).toString(), shown)
    }

    @Test
    fun activityLogListsInvoiceEvents() {
        val id = overdueInvoice("logged@example.com")
        // The log is opened for this invoice id, with no second argument and InvoiceModel's simple
        // class name as the kind of item.
        val screen = Robolectric.buildActivity(ActivityLogActivity::class.java, ActivityLogActivity.createIntent(
                RuntimeEnvironment.getApplication(), id, null, InvoiceModel::class.java.simpleName)).setup().get()
        val shown = Screens.waitFor(15000) { Screens.texts(screen).any { it.contains("Sent", ignoreCase = true) } }
        assertTrue(Screens.texts(screen).toString(), shown)
    }
}
