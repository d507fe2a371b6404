/*
 * Exercises the invoice repository built by the app's own factory against the test backend, with
 * no screens involved. Each test creates a user and a client through the fixtures, then calls
 * suspend repository methods through run. run starts them on the IO dispatcher and polls until
 * they finish while the main looper runs. Results are compared with what the backend returns for
 * the same account. One test revokes the stored credentials to show that pages are answered from
 * the local database once requests fail.
 */
package com.evvivel.andromeda

import app.auth.Credentials
import app.di.factories.InvoiceRepositoryFactory
import app.di3.GlobalComponentHolder
import app.invoice.repository.InvoiceRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The invoice repository the app's DI builds: pages kept in the cache, the invoice count, deletes, numbers and refusals. */
@RunWith(RobolectricTestRunner::class)
class InvoiceRepositoryTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            Backend.server
        }
    }

    /**
     * This is a getter, so each use reads the component current at that moment, including after a
     * new login.
     */
    private val g get() = GlobalComponentHolder.getGlobalComponent()

    /**
     * Each test gets a new repository, wired from the same global component the app uses.
     */
    private fun repository(): InvoiceRepository =
        InvoiceRepositoryFactory.provideInvoiceRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext())

    /** Runs [block] as a presenter's coroutine does, with the main looper running for the callbacks. */
    private fun <T> run(block: suspend (CoroutineScope) -> T): T {
        // GlobalScope keeps the job apart from any test scope, and IO keeps the blocking network
        // calls off the main looper that waitFor drives.
        val job = GlobalScope.async(Dispatchers.IO) { block(this) }
        // check throws IllegalStateException if the job has not completed within 20 seconds.
        check(Screens.waitFor(20000) { job.isCompleted })
        @Suppress("OPT_IN_USAGE")
        return job.getCompleted()
    }

    /**
     * The ids are compared as sets, so the order within a page does not matter.
     */
    private fun ids(page: InvoiceRepository.InvoicePage) = page.items.map { it.invoiceId }.toSet()

    @Test
    fun countIsKeptUntilItsTimestampIsClearedAndThePdfIsFetched() {
        val (account, client) = InvoiceFixtures.userWithClient("invoice-count@example.com", "Acme Works")
        val repository = repository()
        // A fresh user has no invoices yet.
        assertFalse(run { repository.hasInvoices(it) })
        val invoice = InvoiceFixtures.invoice(account, client, "Design work", "1", "40")
        // The count was just read: the local database answers until the dashboard clears its timestamp.
        assertFalse(run { repository.checkInvoicesCountSuspend(it) })
        repository.clearInvoicesCountTimestamp()
        // With the timestamp cleared, the count is read again and now includes the new invoice.
        assertTrue(run { repository.checkInvoicesCountSuspend(it) })

        // The PDF the details screen shares.
        val pdf = run { repository.getPdfFile(g.getApiRequestManager(), invoice.get("invoiceid").asInt, invoice.get("invoice_number").asString, it) }
        // Every PDF file begins with the bytes "%PDF", so the first four characters show the
        // download is a real PDF.
        assertEquals("%PDF", pdf!!.readText().take(4))
    }

    @Test
    fun lookupsOfTheDetailsCreateAndNotificationScreensReachTheStandIn() {
        val (account, client) = InvoiceFixtures.userWithClient("invoice-lookups@example.com", "Acme Works")
        val repository = repository()
        val invoice = InvoiceFixtures.invoice(account, client, "Design work", "1", "40")
        val id = invoice.get("invoiceid").asInt
        val number = invoice.get("invoice_number").asString

        val link = Login.call("GET", "accounting/account/$account/invoices/invoices/$id/share_link").getAsJsonObject("share_link")
        // The result must equal the share link the backend gives for the same id.
        assertEquals(link.get("share_link").asString, run { repository.getInvoiceNumberForId(id, it) })
        // The search text "Acme" matches part of the client name, so the single invoice comes back
        // on page 1.
        assertEquals(listOf(id), run { repository.fetchInvoicesSuspend(1, "Acme", it) }.items.map { it.invoiceId })
        assertEquals(id, run { repository.getInvoiceByNumberSuspend(number, it) }!!.invoiceId)
        assertEquals(id, run { repository.getInvoiceSuspend(it) }!!.invoiceId)
        // The next number must equal what the backend's next_numbers endpoint reports for this
        // account.
        assertEquals(Login.call("GET", "accounting/account/$account/invoices/next_numbers").getAsJsonObject("next_number").get("number").asString,
            run { repository.getNextInvoiceNumberSuspend(it) })

        val options = run { repository.getPaymentOptionsSuspend(id, it) }!!
        options.hasBankTransfer = true
        // Saving returns the stored options, and reading them again shows the change was kept.
        assertEquals(true, run { repository.savePaymentOptions(id, options, it) }!!.hasBankTransfer)
        assertEquals(true, run { repository.getPaymentOptionsSuspend(id, it) }!!.hasBankTransfer)
        // Options for an invoice the stand-in does not know: refused, so none.
        assertNull(run { repository.getPaymentOptionsSuspend(99999, it) })
    }

    @Test
    fun pagesAreCachedAndADeletedInvoiceLeavesBothSides() {
        val (account, client) = InvoiceFixtures.userWithClient("invoice-pages@example.com", "Acme Works")
        val repository = repository()
        val stored = (1..3).map { InvoiceFixtures.invoice(account, client, "Line $it", "1", "40") }
        val all = stored.map { it.get("invoiceid").asInt }.toSet()

        // With three invoices and a page size of 2, page 1 holds two invoices and points to page
        // 2. Page 2 holds the last one and has no next page.
        val first = run { repository.getInvoicesPageSuspend(1, 2, "invoice_date_desc", it) }
        assertEquals(2, first.items.size)
        assertEquals(2, first.nextPage)
        val second = run { repository.getInvoicesPageSuspend(2, 2, "invoice_date_desc", it) }
        assertEquals(1, second.items.size)
        assertNull(second.nextPage)
        assertEquals(all, ids(first) + ids(second))
        // Filtered by the client with a page size of 15, all three invoices fit on one page.
        assertEquals(all, ids(run { repository.getInvoicesPage(1, 15, "invoice_date_desc", client, it) }))

        val number = stored[1].get("invoice_number").asString
        assertTrue(run { repository.isInvoiceNumberUsed(number, null, it) })
        // Passing the invoice's own id excludes that invoice, so its number counts as free when
        // that same invoice is edited.
        assertFalse(run { repository.isInvoiceNumberUsed(number, stored[1].get("invoiceid").asInt, it) })
        // An invoice the stand-in does not know: the blank invoice the screens treat as missing.
        assertNull(run { repository.getInvoiceByIdOrNew(99999, it) }.invoiceId)

        val gone = stored[0].get("invoiceid").asInt
        // The delete reports success, and the backend list then shrinks from 3 invoices to 2.
        assertTrue(run { repository.deleteInvoice(gone, it) })
        assertTrue(run { repository.isInvoiceDeleted(gone, it) })
        assertEquals(2, Login.call("GET", "accounting/account/$account/invoices/invoices").getAsJsonArray("invoices").size())

        // The stand-in refuses every request now: the list answers from the cache, without the deleted invoice.
        g.getSessionManager().storeCredentials(Credentials.factory.createRefreshToken("invoice-pages@example.com", "revoked", "revoked", false))
        // Only cached pages can answer now, so the deleted invoice must have been removed from the
        // local database as well as from the backend.
        assertEquals(all - gone, ids(run { repository.getInvoicesPageSuspend(1, 15, "invoice_date_desc", it) }))
    }
}
