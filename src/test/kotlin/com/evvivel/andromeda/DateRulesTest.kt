/*
 * Checks that invoice issue and due dates, which the server sends as calendar dates, appear as the
 * same days on the details screen whatever the default time zone is. The test sets the JVM default
 * zone to one well west of UTC and then one well east. In each zone it creates an invoice for a
 * separate user, opens InvoiceDetailsActivity and looks for both formatted dates. The default zone
 * saved by each test instance is restored after the test.
 */
package com.evvivel.andromeda

import com.evvivel.andromeda.ui.invoice.detail.InvoiceDetailsActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.TimeZone

/** The date rules the invoice screens rest on: the server's calendar dates are read and shown as the same day anywhere. */
@RunWith(RobolectricTestRunner::class)
class DateRulesTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            Backend.server
        }
    }

    /**
     * The zone is captured when the test instance is created, before any test changes it.
     */
    private val zone = TimeZone.getDefault()

    @After
    fun restoreZone() = TimeZone.setDefault(zone)

    private fun detailsOfInvoiceIssued(email: String, issued: String, due: String): List<String> {
        // The helper takes an email so each call can make its own user with its own client.
        val (account, clientId) = InvoiceFixtures.userWithClient(email, "Dated Client")
        val id = Login.call("POST", "accounting/account/$account/invoices/invoices", body = """{"invoice":{"customerid":$clientId,
            "create_date":"$issued","due_date":"$due","lines":[{"name":"Audit","qty":"1","unit_cost":{"amount":"10","code":"USD"}}]}}""")
            .getAsJsonObject("invoice").get("id").asInt
        val details = Robolectric.buildActivity(InvoiceDetailsActivity::class.java,
                InvoiceDetailsActivity.createIntent(RuntimeEnvironment.getApplication(), id)).setup().get()
        // Ticking.waitFor advances the looper clock so delayed posts run before the texts are
        // read.
        assertTrue(Screens.texts(details).toString(), Ticking.waitFor { "Audit" in Screens.texts(details) })
        return Screens.texts(details)
    }

    @Test
    fun issueAndDueDatesShowTheServersDayWestAndEastOfUtc() {
        // A date read as a UTC instant would fall on the previous day in the western zone and
        // could move in the eastern one, so both sides of UTC are checked.
        for ((zone, email) in listOf("Pacific/Honolulu" to "dates.west@example.com", "Pacific/Auckland" to "dates.east@example.com")) {
            TimeZone.setDefault(TimeZone.getTimeZone(zone))
            val texts = detailsOfInvoiceIssued(email, "2026-03-05", "2026-04-04")
            assertTrue("$zone: $texts", texts.containsAll(listOf("March 5, 2026", "April 4, 2026")))
        }
    }
}
