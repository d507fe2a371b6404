/*
 * Drives the dashboard and summary repositories that RepositoryModuleB builds, against invoices
 * posted to the server for a fresh user. Repos runs each suspend call on the IO dispatcher and
 * waits with Screens.waitFor, so callbacks posted to the main looper still run. The test follows
 * the cache through its states: stale before the first fetch, fresh after it, and stale again
 * after invalidate. When a fetch is refused with 401, the status reaches the error view and the
 * cached summaries are still returned.
 */
package com.evvivel.andromeda

import app.auth.Credentials
import app.di.factories.RepositoryModuleB
import app.di3.GlobalComponentHolder
import app.sync.callbacks.ErrorView
import com.evvivel.core_db.db.AppDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException
import java.math.BigDecimal

/** Runs the repositories the app's DI modules build, off the main thread, while the main looper turns. */
object Repos {
    /**
     * The getter reads the global component again on every access.
     */
    val g get() = GlobalComponentHolder.getGlobalComponent()

    /** The answer of a repository's suspend call (its callbacks post to the main looper, which runs meanwhile). */
    fun <T> run(block: suspend CoroutineScope.() -> T): T {
        // Stays null until the coroutine ends. runCatching keeps a failure too, so getOrThrow
        // rethrows it on the calling thread.
        var out: Result<T>? = null
        @OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
        GlobalScope.launch(Dispatchers.IO) { out = runCatching { block() } }
        // If no result arrives within the 20000 given to waitFor, the check fails with "no
        // answer".
        check(Screens.waitFor(20000) { out != null }) { "no answer" }
        return out!!.getOrThrow()
    }

    /**
     * Database reads also go off the main thread through run.
     */
    fun <T> db(read: AppDatabase.() -> T): T = run { g.getAppDatabase().read() }

    /** The HTTP statuses the request manager reports to the screen's error view. */
    fun errors(): MutableList<Int?> {
        // The list is synchronized because entries are added from the request side while the test
        // reads it.
        val codes = java.util.Collections.synchronizedList(ArrayList<Int?>())
        // Installing the view replaces any view set earlier on the request manager, so call this
        // before the request whose error is expected.
        g.getApiRequestManager().setRequestInteractionInterface(object : ErrorView {
            override fun showMessage(message: String?) {}
            // A null error is recorded as a null code.
            override fun onHttpError(error: HttpException?) { codes.add(error?.code()) }
            override fun onRequestStarted() {}
            override fun onRequestFinished() {}
            override fun onRequestCancelled() {}
        })
        return codes
    }

    /** The session's token revoked as the server sees it: every request is refused (401). */
    fun revokeToken(email: String) {
        // Stored credentials whose tokens are "revoked" make every later request of this session
        // fail with 401.
        g.getSessionManager().storeCredentials(Credentials.factory.createRefreshToken(email, "revoked", "revoked", false))
    }

    /**
     * Scale 2 matters because BigDecimal equals compares scale: 320 does not equal 320.00.
     */
    fun amount(s: String) = BigDecimal(s).setScale(2)
}

/** Dashboard summaries and currencies read from the stand-in into the cache; the outstanding details read the cache. */
@RunWith(RobolectricTestRunner::class)
class DashboardRepositoryTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            Backend.server
        }
    }

    /**
     * Posts a one-line invoice with quantity 1 and returns its invoiceid. extra is raw JSON fields
     * placed before "lines", so it must end with a comma.
     */
    private fun invoice(account: String, due: String, amount: String, extra: String = ""): Int =
        Login.call("POST", "accounting/account/$account/invoices/invoices", body = """{"invoice":{"create_date":"2020-01-01",
            "due_date":"$due",$extra"lines":[{"name":"Work","qty":"1","unit_cost":{"amount":"$amount"}}]}}""")
            .getAsJsonObject("invoice").get("invoiceid").asInt

    @Test
    fun summariesAreTheStandInsTotalsCachedUntilRefreshAndKeptWhenRefused() {
        val email = "repo-dashboard@example.com"
        Login.newUser(email)
        val g = Repos.g
        val account = g.getMeManager().getAccountId()!!
        // Sent and already past due, so this one is both outstanding and overdue.
        invoice(account, "2020-01-31", "250.00", """"action_mark_as_sent":true,""")
        val partlyPaid = invoice(account, "2099-01-31", "100.00", """"action_mark_as_sent":true,""")
        // A 30 payment on the 100 invoice leaves 70 owed.
        Login.call("POST", "accounting/account/$account/invoices/$partlyPaid/payments", body = """{"payment":{"amount":{"amount":"30.00"}}}""")
        invoice(account, "2099-01-31", "80.00", """"action_mark_as_sent":true,"currency_code":"EUR",""")
        invoice(account, "2099-01-31", "999.00") // a draft owes nothing yet

        val dashboard = RepositoryModuleB.provideDashboardRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext())
        val summaries = RepositoryModuleB.provideSummaryRepository(g.getMeManager(), g.getAppDatabase(), g.getContext())
        // hasSummaries is true while the cache still needs a fetch.
        assertTrue("stale before the first read", dashboard.hasSummaries())
        val all = Repos.run { dashboard.fetchSummaries(this) }!!.associateBy { it.id }
        // Three sent invoices count as outstanding (250, the partly paid 100, and 80 EUR), while
        // the draft does not. Only the 250 is overdue.
        assertEquals(3L, all["outstanding"]!!.counts)
        assertEquals(1L, all["overdue"]!!.counts)
        assertFalse("fresh after the read", dashboard.hasSummaries())

        // The outstanding details read the cached totals of one currency.
        val usd = Repos.run { summaries.fetchSummaries("outstanding", "overdue", "USD", this) }.associateBy { it.id }
        // Outstanding USD is 250 + (100 − 30) = 320. Overdue USD is the single 250.
        assertEquals(Repos.amount("320"), usd["outstanding"]!!.relatedAmounts!!.single()!!.amount)
        assertEquals(Repos.amount("250"), usd["overdue"]!!.relatedAmounts!!.single()!!.amount)
        val eur = Repos.run { summaries.fetchSummaries("outstanding", "overdue", "EUR", this) }.associateBy { it.id }
        assertEquals(Repos.amount("80"), eur["outstanding"]!!.relatedAmounts!!.single()!!.amount)
        // The EUR invoice is not yet due, so overdue has no EUR amount.
        assertTrue(eur["overdue"]!!.relatedAmounts!!.isEmpty())
        // Sorted because the order of the fetched currencies is not asserted.
        assertEquals(listOf("EUR", "USD"), Repos.run { dashboard.fetchCurrencies(this) }.sorted())
        assertFalse(dashboard.hasCurrencies())

        // An invalidation (an invoice saved) makes them stale; a refused read reports the error and keeps the cache.
        dashboard.invalidate()
        assertTrue(dashboard.hasSummaries() && dashboard.hasCurrencies())
        // The error view must be installed before the token is revoked, or the 401 would not be
        // recorded.
        val errors = Repos.errors()
        Repos.revokeToken(email)
        // The refused fetch still returns the two cached summaries rather than null.
        val cached = Repos.run { dashboard.fetchSummaries(this) }!!
        assertEquals(listOf(401), errors)
        assertEquals(2, cached.size)
        assertTrue("still stale", dashboard.hasSummaries())

        dashboard.clearData()
        // clearData finishes in the background, so the test polls until the summaries table is
        // empty.
        assertTrue(Screens.waitFor { Repos.db { getInvoiceDao().findAllSummaries() }.isEmpty() })
    }
}
