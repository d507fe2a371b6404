/*
 * Exercises the app's Room DAOs directly, with no screens: clients with their late fee and
 * reminders, expense categories, expenses, vendors and receipts are written, read back through
 * each query and removed. Every call goes through the companion's db helper, which runs the block
 * on Dispatchers.IO and blocks until it returns, so the tests read as plain sequential code. The
 * database is the app's single instance, so each test first deletes or clears what it uses and
 * keeps to its own fixed ids (7101, 7201 and 7202, 7301 and 7302).
 */
package com.evvivel.andromeda

import app.di3.GlobalComponentHolder
import com.evvivel.core_db.db.AppDatabase
import com.evvivel.core_db.entities.evolve.Amount
import com.evvivel.core_db.entities.evolve.Category
import com.evvivel.core_db.entities.evolve.Client
import com.evvivel.core_db.entities.evolve.Expense
import com.evvivel.core_db.entities.evolve.LateFee
import com.evvivel.core_db.entities.evolve.LateReminder
import com.evvivel.core_db.entities.evolve.Receipt
import com.evvivel.core_db.entities.evolve.Vendor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.math.BigDecimal
import java.util.Date

/** The local caches of clients, expense categories, expenses, vendors and receipts, through the app's own database. */
@RunWith(RobolectricTestRunner::class)
class ClientExpenseCacheTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            // Read once before the class's tests, so the first access to Backend.server has
            // already happened.
            Backend.server
        }

        /** The database as the app's graph hands it out; Room refuses the main thread. */
        fun <T> db(block: AppDatabase.() -> T): T =
            runBlocking(Dispatchers.IO) { GlobalComponentHolder.getGlobalComponent().getAppDatabase().block() }
    }

    @Test
    fun clientIsStoredWithItsRemindersAndLeaves() {
        val dao = db { getLateReminderDao() }
        // The entity's id is the string "7101", and the DAO looks it up as the Int 7101, as the
        // checks below rely on.
        val client = Client(firstName = "Ada", lastName = "Lovelace", organization = "Engines", email = "ada@cache.example",
            primaryCity = "London", currencyCode = "GBP", id = "7101", visState = "0",
            lateFee = LateFee(days = 14, enabled = true, value = BigDecimal("2.5")),
            lateReminders = listOf(LateReminder(subject = "Pay now", days = 3, userId = 7101)))
        // deleteById first removes any row an earlier run left in the shared database, so the save
        // starts clean.
        db { dao.deleteById(7101); dao.saveWithReminders(client) }
        val stored = db { dao.findByServerId(7101) }!!
        assertEquals(listOf("Ada", "Lovelace", "Engines", "ada@cache.example", "London", "GBP"),
            listOf(stored.firstName, stored.lastName, stored.organization, stored.email, stored.city, stored.currencyCode))
        assertEquals(listOf<Any?>(14, true, BigDecimal("2.5")), stored.lateFee!!.let { listOf(it.days, it.enabled, it.value) })
        // Counted while the client is stored, so the last check can expect exactly one fewer after
        // the delete.
        val active = db { dao.countActive() }
        assertEquals(listOf(3), stored.lateReminders.map { it.days })
        // Picked out by e-mail because other clients may share the table; its id must still be
        // 7101.
        assertEquals(7101, db { dao.getPage(100, 0) }.single { it.email == "ada@cache.example" }.id)
        assertEquals(7101, db { dao.findRecentActive() }.first { it.firstName == "Ada" }.serverId)

        // Saved again (as the repository stores the server's copy): one reminder, the new one.
        client.lateReminders = listOf(LateReminder(subject = "Overdue", days = 10, userId = 7101))
        // Only days 10 may remain; a leftover 3 would mean the old reminder outlived the delete
        // and re-save.
        db { dao.deleteById(7101); dao.saveWithReminders(client) }
        assertEquals(listOf(10), db { dao.findByServerId(7101) }!!.lateReminders.map { it.days })

        db { dao.deleteById(7101) }
        assertNull(db { dao.findByServerId(7101) })
        assertEquals(active - 1, db { dao.countActive() })
    }

    @Test
    fun categoriesAreUpsertedAndFoundByParentAndName() {
        val dao = db { getClientDao() }
        // Cleared first because findRoots, findRecent and findAll below expect only the two
        // categories made here.
        db { dao.clearCategories() }
        val root = Category(category = "Travel", isCogs = false).apply { id = "7201" }
        // The child's parentid is the root's server id, 7201, which is how findChildren and
        // searchChildren reach it.
        val child = Category(category = "Taxi", isCogs = false, parentid = 7201, accessed = Date(5000)).apply { id = "7202" }
        db { dao.upsertCategory(root); dao.upsertCategory(child) }
        assertEquals(listOf("Travel"), db { dao.findRoots() }.map { it.name })
        assertEquals(listOf("Taxi"), db { dao.findChildren(7201) }.map { it.name })
        // searchChildren matches part of a name: "ax" lies inside "Taxi", and "bus" does not.
        assertEquals(listOf("Taxi"), db { dao.searchChildren(7201, "ax") }.map { it.name })
        assertEquals(emptyList<String>(), db { dao.searchChildren(7201, "bus") }.map { it.name })
        // Only the child has an accessed date, and it alone comes back.
        assertEquals(Date(5000), db { dao.findRecent() }.single().accessed)
        assertEquals(listOf(7201), db { dao.findRootsLimit(5) }.map { it.serverId })

        // A changed category replaces the stored one.
        db { dao.upsertCategory(child.copy(isCogs = true).apply { id = "7202" }) }
        assertEquals(true, db { dao.findByServerId(7202) }!!.isCogs)
        db { dao.clearCategories() }
        assertEquals(0, db { dao.findAll() }.size)
    }

    @Test
    fun expensesVendorsAndReceiptsAreCachedAndCleared() {
        val expenses = db { getSpendingParentCategoryDao() }
        db { expenses.deleteAll() }
        // The category 7301 is inserted first, so the expense's categoryid resolves to "Meals"
        // when read back.
        db { getClientDao().insert(Category(category = "Meals").apply { id = "7301" }) }
        val expense = Expense(expenseid = 7302, categoryid = 7301, vendor = "Diner", notes = "lunch",
            date = "2026-03-04", amount = Amount(BigDecimal("12.50"), "EUR"), taxName1 = "VAT", taxPercent1 = "20",
            taxAmount1 = Amount(BigDecimal("2.08"), "EUR"), hasReceipt = true).apply { id = "7302" }
        db { expenses.insert(expense) }
        // When read back, the Amount splits into amount and currencyCode, the tax percent string
        // "20" becomes BigDecimal 20, and the date string becomes a Date.
        val stored = db { expenses.findByExpenseId(7302) }!!
        assertEquals("Diner", stored.vendor)
        assertEquals(BigDecimal("12.50"), stored.amount)
        assertEquals("EUR", stored.currencyCode)
        assertEquals("Meals", stored.category?.name)
        assertEquals(listOf<Any?>("VAT", BigDecimal("20"), BigDecimal("2.08"), true, "lunch"),
            listOf(stored.tax1Name, stored.tax1Percent, stored.tax1Amount, stored.hasReceipt, stored.notes))
        assertEquals("2026-03-04", java.text.SimpleDateFormat("yyyy-MM-dd").format(stored.date!!))
        assertEquals(listOf(7302), db { expenses.getPage(10, 0) }.map { it.serverId })
        assertEquals(1, db { expenses.getCount() })
        // The category is cleared too, so nothing made here stays for other tests.
        db { expenses.deleteAll(); getClientDao().clearCategories() }
        assertEquals(0, db { expenses.getCount() })

        val vendors = db { getTaskDao() }
        // Three rows, two with the same name; they are compared as a set, so only which names
        // appear counts, not how often.
        db { vendors.deleteAllVendors(); vendors.insertAll(listOf(Vendor(vendorName = "Diner"), Vendor(vendorName = "Diner"), Vendor(vendorName = "Cab"))) }
        assertEquals(setOf("Diner", "Cab"), db { vendors.getVendorNames() }.toSet())
        assertEquals(1, db { vendors.getVendorNamesPage(1, 1) }.size)
        db { vendors.deleteAllVendors() }

        val receipts = db { getTimeEntryDao() }
        db { receipts.deleteAll(); receipts.insert(Receipt(7302, "file:/r.jpg")) }
        // A raw count on the Receipt table, run inside db so it stays off the main thread.
        fun receiptCount() = db { query("SELECT COUNT(*) FROM Receipt WHERE expenseId = ?", arrayOf(7302)).use { it.moveToFirst(); it.getInt(0) } }
        assertEquals(1, receiptCount())
        db { receipts.deleteByExpenseId(7302) }
        assertEquals(0, receiptCount())
    }
}
