/*
 * Exercises ExpenseRepository built as the app's DI builds it, against the test backend and the
 * process-wide Room database. Every suspend call goes through run(), which starts it on the IO
 * dispatcher and polls until it completes. Database work goes through a one-off executor so that
 * it stays off the main thread. Each test begins with fresh(), which empties the database before
 * logging in a new user, so rows from earlier tests never affect the counts.
 */
package com.evvivel.andromeda

import app.auth.Credentials
import app.di.factories.CoreRepositoryFactory
import app.di3.GlobalComponentHolder
import app.invoice.repository.ExpenseRepository
import com.evvivel.core_db.model.ExpenseModel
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
import java.math.BigDecimal
import java.util.Date
import java.util.concurrent.Executors

/** The expense repository the app's DI builds: paging through its cache, deletes, and what a refused request leaves. */
@RunWith(RobolectricTestRunner::class)
class ExpenseRepositoryTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            // Only reads Backend.server, so whatever its first access sets up is in place, once
            // per class, before any test runs.
            Backend.server
        }
    }

    /**
     * These custom getters re-read the holder on every use. After fresh() logs a new user in, they
     * therefore see that user's component and account id.
     */
    private val g get() = GlobalComponentHolder.getGlobalComponent()
    private val account get() = g.getMeManager().getAccountId()

    /** As the expense screens get it (CoreRepositoryFactory names its expense provider provideItemRepository). */
    private fun repository(): ExpenseRepository = CoreRepositoryFactory.provideItemRepository(g.getApiRequestManager(),
        g.getMeManager(), g.getAppDatabase(), g.getContext(),
        CoreRepositoryFactory.provideCategoryRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext()))

    /** A fresh user on an empty local database (the database is one per process). */
    private fun fresh(email: String) {
        // Room's clearAllTables throws on the main thread, so it runs on a single-use executor.
        // get() blocks until the tables are empty, before the new user logs in.
        Executors.newSingleThreadExecutor().submit { g.getAppDatabase().clearAllTables() }.get()
        Login.newUser(email)
    }

    /** Runs [block] as a presenter's coroutine does, with the main looper running for the callbacks. */
    private fun <T> run(block: suspend (CoroutineScope) -> T): T {
        // Starts the block on the IO dispatcher and polls for up to 20 seconds. check throws if
        // the block never finishes, and getCompleted rethrows any exception the block ended with.
        val job = GlobalScope.async(Dispatchers.IO) { block(this) }
        check(Screens.waitFor(20000) { job.isCompleted })
        @Suppress("OPT_IN_USAGE")
        return job.getCompleted()
    }

    /**
     * Counts rows through getSpendingParentCategoryDao, kept off the main thread in the same way
     * as clearAllTables.
     */
    private fun cached(): Int = Executors.newSingleThreadExecutor().submit<Int> { g.getAppDatabase().getSpendingParentCategoryDao().getCount() }.get()

    private fun onServer() = Login.call("GET", "accounting/account/$account/expenses/expenses").getAsJsonArray("expenses")

    /**
     * The fewest fields a save is given here: vendor, amount and the current date.
     */
    private fun expense(vendor: String, amount: String) = ExpenseModel().apply {
        this.vendor = vendor
        this.amount = BigDecimal(amount)
        date = Date()
    }

    @Test
    fun pagesThroughTheCacheAndDeleteRemovesOnlyTheOne() {
        fresh("expense-repo@example.com")
        val repository = repository()
        // Each save must return a positive server id, so all three reached the backend.
        listOf("Alpha", "Bravo", "Charlie").forEach { assertTrue(run { s -> repository.saveExpense(expense(it, "10"), s) }!!.serverId!! > 0) }
        assertEquals(3, onServer().size())

        // Three rows at two per page: page 1 holds two and names page 2 as next; page 2 holds the
        // last one and has no next key.
        val first = run { repository.loadExpenses(1, 2, "expense_date_desc", it) }
        assertEquals(2, first.items.size)
        assertEquals(2, first.nextKey)
        val second = run { repository.loadExpenses(2, 2, "expense_date_desc", it) }
        assertEquals(1, second.items.size)
        assertNull(second.nextKey)
        // Both page loads together left all three rows in the local cache.
        assertEquals(3, cached())

        assertEquals(listOf("Bravo"), run { repository.searchExpenses(1, "Bravo", it) }.items.map { it.vendor })

        val gone = first.items[0]
        // deleteExpense reports true, the backend drops from three to two, and isDeleted confirms
        // the server no longer has that one.
        assertTrue(run { repository.deleteExpense(gone, it) })
        assertEquals(2, onServer().size())
        assertTrue(run { repository.isDeleted(gone.serverId!!, it) })
        // The other two stay in the cache, so the list still shows them before the next refresh.
        assertEquals(2, cached())
        assertTrue(repository.hasExpenses())
    }

    @Test
    fun billableExpensesOfTheClientAreOfferedToItsInvoice() {
        fresh("expense-billable@example.com")
        val repository = repository()
        // Creates a client on the backend and returns its userid.
        fun client(name: String) = Login.call("POST", "accounting/account/$account/users/clients", body = """{"client":{"organization":"$name"}}""")
            .getAsJsonObject("client").get("userid").asInt
        val acme = client("Acme Works")
        fun post(vendor: String, clientId: Int, status: Int) = Login.call("POST", "accounting/account/$account/expenses/expenses", body =
            """{"expense":{"vendor":"$vendor","amount":{"amount":"30","code":"USD"},"clientid":$clientId,"status":$status}}""")
            .getAsJsonObject("expense").get("expenseid").asInt
        // Status 1: billable, not yet invoiced (0: not billable; 2: invoiced).
        val billable = post("Print Co", acme, 1)
        post("Lunch", acme, 0)
        post("Old print", acme, 2)
        post("Other print", client("Bolt Brothers"), 1)
        // Of the four expenses, only Acme's billable USD one comes back; the non-billable one, the
        // invoiced one and the other client's are all left out.
        assertEquals(listOf("Print Co"), run { repository.getBillableExpenses(acme, "USD", it) }.map { it.vendor })
        // The item list shows the ones the invoice form hands it.
        assertEquals(listOf(billable), run { repository.getBillableExpenses(listOf(billable), it) }.map { it.serverId })
    }

    @Test
    fun refusedRequestsAnswerFromTheCache() {
        fresh("expense-refused@example.com")
        val repository = repository()
        // The stand-in refuses a negative amount: nothing is stored on either side.
        assertNull(run { repository.saveExpense(expense("Refund", "-5"), it) })
        // A refused save returns null and leaves a row on neither the backend nor the cache.
        assertEquals(0, onServer().size())
        assertEquals(0, cached())

        val kept = run { repository.saveExpense(expense("Paper Shop", "12.50"), it) }!!
        assertEquals(listOf("Paper Shop"), run { repository.getVendorNames(it) })
        assertEquals(1, run { repository.loadExpenses(1, 15, "expense_date_desc", it) }.items.size)

        // A token the stand-in no longer knows: every request is refused.
        g.getSessionManager().storeCredentials(Credentials.factory.createRefreshToken("expense-refused@example.com", "revoked", "revoked", false))
        // With every request refused, fetchExpense gives null and isDeleted gives false, so a
        // failed check is never read as a deletion.
        assertNull(run { repository.fetchExpense(kept.serverId!!, it) })
        assertFalse(run { repository.isDeleted(kept.serverId!!, it) })
        // The page and the vendor names still come from the cache filled before the token was
        // replaced.
        val page = run { repository.loadExpenses(1, 15, "expense_date_desc", it) }
        assertEquals(listOf("Paper Shop"), page.items.map { it.vendor })
        assertEquals(listOf("Paper Shop"), run { repository.getVendorNames(it) })
    }
}
