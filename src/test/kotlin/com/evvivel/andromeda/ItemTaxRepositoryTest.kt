/*
 * Drives the item and tax repositories that the app's DI factories build against the test backend,
 * with each test starting from an emptied database and a newly logged-in user. Each repository
 * call runs through run(), which starts it on an IO coroutine and blocks until it completes or 20
 * s pass. Items and taxes are also posted and read straight over HTTP with Login.call, so the test
 * can see what the server holds compared with what the repository's cache answers. The order of
 * steps matters, because several assertions depend on a cache that is still fresh or on one that
 * has just been invalidated.
 */
package com.evvivel.andromeda

import android.net.ConnectivityManager
import app.auth.Credentials
import app.di.factories.CategoryRepositoryFactory
import app.di.factories.CoreRepositoryFactory
import app.di3.GlobalComponentHolder
import com.evvivel.core_db.model.ItemModel
import com.evvivel.core_db.model.TaxModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.math.BigDecimal
import java.util.concurrent.Executors

/** The item and tax repositories the app's DI builds: their pages, their caches, saves and refusals. */
@RunWith(RobolectricTestRunner::class)
class ItemTaxRepositoryTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            // Reading Backend.server here means the server is in place before any test in the
            // class sends a request.
            Backend.server
        }
    }

    /**
     * Both are getters, not stored values, so every use reads the global component and account
     * that are current at that moment. That includes the new ones after Login.newUser has rebuilt
     * the graph.
     */
    private val g get() = GlobalComponentHolder.getGlobalComponent()
    private val account get() = g.getMeManager().getAccountId()

    /** A fresh user on an empty local database (the database is one per process). */
    private fun fresh(email: String) {
        // Room's clearAllTables throws on the main thread, which is the test thread under
        // Robolectric. It therefore runs on a one-off executor, and get() blocks until the tables
        // are empty, so no earlier user's rows reach this test's pages or caches.
        Executors.newSingleThreadExecutor().submit { g.getAppDatabase().clearAllTables() }.get()
        Login.newUser(email)
    }

    /** Runs [block] as a presenter's coroutine does, with the main looper running for the callbacks. */
    private fun <T> run(block: suspend (CoroutineScope) -> T): T {
        // The block gets the coroutine's own scope as its argument, which is how the repository
        // methods take one. Running it on Dispatchers.IO keeps the work off the test thread while
        // Screens.waitFor polls.
        val job = GlobalScope.async(Dispatchers.IO) { block(this) }
        // If the job has not finished within 20 s, check fails the test with
        // IllegalStateException. getCompleted is only valid on a finished job and rethrows the
        // block's exception if the block failed.
        check(Screens.waitFor(20000) { job.isCompleted })
        // getCompleted is an experimental kotlinx.coroutines API, so its opt-in warning is
        // suppressed here.
        @Suppress("OPT_IN_USAGE")
        return job.getCompleted()
    }

    /**
     * Returns the names of the account's billable items in the order the server lists them. It is
     * used to see whether a save added a record or changed one.
     */
    private fun serverItems() = Login.call("GET", "accounting/account/$account/billable_items/billable_items")
        .getAsJsonArray("billable_items").map { it.asJsonObject.get("name").asString }

    /**
     * Every item posted this way costs 5 USD; only the name changes. These posts skip the
     * repository, so its cache does not see them.
     */
    private fun postItem(name: String) = Login.call("POST", "accounting/account/$account/billable_items/billable_items",
        body = """{"billable_item":{"name":"$name","unit_cost":{"amount":"5","code":"USD"}}}""")

    @Test
    fun itemsPageThroughTheirCacheAndSavesCreateOrUpdate() {
        fresh("item-repo@example.com")
        // Whatever its factory method is called, the test uses this object as the item repository:
        // pages, search, find by name and save.
        val items = CategoryRepositoryFactory.provideLedgerRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext())
        // The tax is created directly on the server, and its taxid goes on the new item below as
        // taxId1.
        val tax = Login.call("POST", "accounting/account/$account/taxes/taxes", body = """{"tax":{"name":"VAT","amount":"20"}}""")
            .getAsJsonObject("tax").get("taxid").asInt
        // A new item with a tax is created (the tax id is not the item's id). ItemModel's setDescription sets its name,
        // as the screens use it.
        val design = ItemModel().apply { description = "Design"; code = "Logo"; unitCost = BigDecimal("40"); quantity = BigDecimal.ONE; taxId1 = tax }
        // The item has no itemId, so this save creates it; updateOrCreate answers true when the
        // save went through.
        assertTrue(run { items.updateOrCreate(design, it) })
        listOf("Bolt", "Copy").forEach { postItem(it) }

        // With a page size of 2 over Bolt, Copy and Design, page 1 holds the first two names and
        // Design falls to page 2, so nextPage is 2.
        val first = run { items.fetchItemsPage(1, 2, it) }
        assertEquals(listOf("Bolt", "Copy"), first.items.map { it.getName() })
        assertEquals(2, first.nextPage)
        assertEquals(listOf("Design"), run { items.fetchItemsPage(2, 2, it) }.items.map { it.getName() })
        // The cache is fresh and holds the page: it answers without the server until it is reset.
        postItem("Anvil")
        // Anvil would now sort first, but the cached page still answers Bolt, Copy.
        assertEquals(listOf("Bolt", "Copy"), run { items.fetchItemsPage(1, 2, it) }.items.map { it.getName() })
        items.resetItemsCache()
        // After the reset the server is asked again: Anvil leads page 1 and pushes Copy to page 2.
        assertEquals(listOf("Anvil", "Bolt"), run { items.fetchItemsPage(1, 2, it) }.items.map { it.getName() })

        // A found item reads as a listed one; saved again, it is updated in place, not added again.
        val found = run { items.searchItems(1, "Design", it) }.items.single()
        // The code set at creation, Logo, reads back as the description, and Design reads back as
        // the name.
        assertEquals(listOf("Design", "Logo"), listOf(found.getName(), found.getDescription()))
        assertEquals(found.getItemId(), run { items.findByName("Design", it) }?.getItemId())
        // The found item carries its itemId, so saving it with a cost of 45 goes down the update
        // path.
        assertTrue(run { items.updateOrCreate(found.apply { unitCost = BigDecimal("45") }, it) })
        // There are four names for four items. If the save had created a second Design, the list
        // would hold five.
        assertEquals(listOf("Anvil", "Bolt", "Copy", "Design"), serverItems())
        // An item the stand-in does not know is refused.
        assertEquals(false, run { items.updateOrCreate(ItemModel().apply { description = "Ghost"; itemId = 99999; quantity = BigDecimal.ONE }, it) })
    }

    @Test
    fun taxesAreReadPageByPageAndAnswerFromTheCache() {
        fresh("tax-repo@example.com")
        // The test uses this object as the tax repository: read all, save, look up by name and by
        // id, and invalidate its cache.
        val taxes = CoreRepositoryFactory.provideTimeEntryRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext())
        // More than one page (30) of taxes.
        (1..31).forEach { Login.call("POST", "accounting/account/$account/taxes/taxes", body = """{"tax":{"name":"Tax $it","amount":"$it"}}""") }
        // With 30 taxes to a page, the 31st sits alone on page 2, so getAllTaxes must follow the
        // pages to count 31.
        assertEquals(31, run { taxes.getAllTaxes(it) }.size)

        // A zero rate is not sent; a new tax is created, a stored one updated.
        assertNull(run { taxes.saveTax(TaxModel(name = "Nil"), it) })
        // The created tax comes back with its id, which is kept for the update and for getTaxById
        // at the end.
        val vat = run { taxes.saveTax(TaxModel(name = "VAT", rate = BigDecimal("20")), it) }!!
        assertEquals("VAT", run { taxes.getTaxByName("VAT", it) }!!.name)
        // Because vat.id is set, this save updates the stored VAT instead of adding a second one.
        run { taxes.saveTax(TaxModel(id = vat.id, name = "VAT", rate = BigDecimal("21")), it) }
        // per_page=100 fetches all of the account's taxes in a single response.
        val onServer = Login.call("GET", "accounting/account/$account/taxes/taxes?per_page=100").getAsJsonArray("taxes")
        // The 31 numbered taxes plus VAT make 32; if the update had created a copy, there would be
        // 33.
        assertEquals(32, onServer.size())
        // compareTo is used instead of equals because BigDecimal.equals also compares scale, and
        // compareTo treats 21 and 21.00 as equal.
        assertEquals(0, BigDecimal("21").compareTo(onServer.single { it.asJsonObject.get("name").asString == "VAT" }.asJsonObject.get("amount").asBigDecimal))

        // Offline, even a stale cache answers (the tax added on the server meanwhile is read once online again).
        Login.call("POST", "accounting/account/$account/taxes/taxes", body = """{"tax":{"name":"GST","amount":"5"}}""")
        val manager = g.getContext().getSystemService(ConnectivityManager::class.java)
        // The current network info is kept so it can be restored once the offline check is done.
        val online = manager.activeNetworkInfo
        val network = shadowOf(manager)
        // Through its Robolectric shadow, the ConnectivityManager reports no active network.
        network.setActiveNetworkInfo(null)
        taxes.invalidateTaxCache()
        // The cache is stale and the app is offline, so the old list answers: 32, without the GST
        // just posted.
        assertEquals(32, run { taxes.getAllTaxes(it) }.size)
        network.setActiveNetworkInfo(online)
        // Back online, the stale cache is reloaded from the server: 33, now with GST.
        assertEquals(33, run { taxes.getAllTaxes(it) }.size)

        // The stand-in refuses every request now: a read whose cache is stale answers from the cache.
        g.getSessionManager().storeCredentials(Credentials.factory.createRefreshToken("tax-repo@example.com", "revoked", "revoked", false))
        // From here on every request carries the revoked tokens, and the cache is made stale once
        // more before the read.
        taxes.invalidateTaxCache()
        assertEquals(33, run { taxes.getAllTaxes(it) }.size)
        // 21.00 strips to 21 and then equals BigDecimal("21") in both value and scale. A rate such
        // as 20 would strip to 2E+1 and fail this kind of equals.
        assertEquals(BigDecimal("21"), run { taxes.getTaxById(vat.id!!, it) }!!.rate.stripTrailingZeros())
    }
}
