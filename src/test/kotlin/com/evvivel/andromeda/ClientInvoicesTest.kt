/*
 * Checks that a client's detail screen and the invoice list it leads to show only that client. Two
 * clients are made under one account, each with one invoice. The first client's detail is opened
 * from a blank host activity, and its view-all action is followed into the invoice list. The
 * invoice numbers the backend returns are kept so the list can be searched for "#" plus the
 * number.
 */
package com.evvivel.andromeda

import android.app.Activity
import com.evvivel.andromeda.ui.client.detail.ClientDetailActivity
import com.evvivel.andromeda.ui.client.detail.ClientDetailFragment
import com.evvivel.andromeda.ui.invoice.list.InvoiceListActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A client's detail shows the client's recent invoices; "view all" lists that client's invoices and no other's. */
@RunWith(RobolectricTestRunner::class)
class ClientInvoicesTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            Backend.server
        }
    }

    @Test
    fun clientDetailListsOnlyThatClientsInvoices() {
        val (account, clientId) = InvoiceFixtures.userWithClient("client-invoices@example.com", "Aperture Labs")
        val mine = InvoiceFixtures.invoice(account, clientId, "Portal gun", "1", "70.00").get("invoice_number").asString
        // A second client posted straight to the backend; its id carries the other invoice.
        val other = Login.call("POST", "accounting/account/$account/users/clients", body = """{"client":{"organization":"Black Mesa",
            "email":"mesa@example.com","currency_code":"USD"}}""").getAsJsonObject("client").get("id").asInt
        val theirs = InvoiceFixtures.invoice(account, other, "Crowbar", "1", "30.00").get("invoice_number").asString

        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        host.startActivity(ClientDetailActivity.createIntent(host, clientId))
        val detail = Screens.follow(host) as ClientDetailActivity
        // The recent invoices card: a row for the client's invoice, none for the other client's.
        assertTrue(Ticking.waitFor { Screens.texts(detail).count { it == "Aperture Labs" } == 2 })
        assertFalse(Screens.texts(detail).contains("Black Mesa"))

        // "View all" under the card (its footer row is not laid out here, so its click is handed to the screen's handler).
        detail.supportFragmentManager.fragments.filterIsInstance<ClientDetailFragment>().single()
            .onClick(android.view.View(detail).apply { id = R.id.view_all_invoices })
        // The invoice list is the activity the detail screen started from that click.
        val list = Screens.follow(detail) as InvoiceListActivity
        assertTrue(Ticking.waitFor { "#$mine" in Screens.texts(list) })
        // On failure the message lists the list's texts; neither the other invoice's number nor
        // the other client's name may appear.
        assertFalse(Screens.texts(list).toString(), "#$theirs" in Screens.texts(list) || "Black Mesa" in Screens.texts(list))
    }
}
