/*
 * Checks the app database's dashboard caches by saving rows through each DAO and reading them
 * back: notifications, invoice summaries with per-currency amounts, spending categories, profit
 * and loss series, currencies and avatars. Every DAO call runs inside db { }, which comes from
 * ClientExpenseCacheTest. Each test clears the tables it counts before saving, so rows left by
 * other tests cannot change the results. The checks cover filtering, paging, replacement when a
 * row is saved again, and deletion. The DAO getter names do not match the data used with them
 * here, so the local names say what each DAO holds.
 */
package com.evvivel.andromeda

import com.evvivel.andromeda.ClientExpenseCacheTest.Companion.db
import com.evvivel.core_db.entities.evolve.Amount
import com.evvivel.core_db.entities.evolve.Avatar
import com.evvivel.core_db.entities.evolve.Currency
import com.evvivel.core_db.entities.evolve.Notification
import com.evvivel.core_db.entities.evolve.NotificationActor
import com.evvivel.core_db.entities.evolve.NotificationInfo
import com.evvivel.core_db.entities.evolve.ProfitLoss
import com.evvivel.core_db.entities.evolve.ProfitLossData
import com.evvivel.core_db.entities.evolve.QuantitativeAmount
import com.evvivel.core_db.entities.evolve.Spending
import com.evvivel.core_db.entities.evolve.SpendingCategory
import com.evvivel.core_db.entities.evolve.SpendingCategoryData
import com.evvivel.core_db.entities.evolve.SpendingParentCategoryData
import com.evvivel.core_db.entities.evolve.Summary
import com.evvivel.core_db.model.NotificationPresenter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.math.BigDecimal

/** The notification feed and the dashboard's caches (summaries, spending, profit and loss, currencies) and avatars. */
@RunWith(RobolectricTestRunner::class)
class DashboardCacheTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            // Only the access matters: touching the property once before any test in the class
            // gets the server going, and its value is thrown away.
            Backend.server
        }
    }

    /**
     * Every notification gets the same info (an invoice number, a USD amount, a project title and
     * a EUR estimate), so only id, type, verb and actors vary. Actors get ids 60, 61, … by their
     * position, so "Di" and "Ed" become 60 and 61.
     */
    private fun notification(id: String, type: String, verb: String, vararg actors: String) =
        Notification(id = id, entityType = type, actionVerb = verb, createdAt = "2026-03-04T10:00:00",
            notificationInfo = NotificationInfo(invoiceNumber = "0042", amount = Amount(BigDecimal("12.50"), "USD"), projectTitle = "Site",
                estimateNumber = "E-7", estimateAmount = Amount(BigDecimal("99"), "EUR")),
            notificationActors = actors.mapIndexed { i, name -> NotificationActor(actorId = 60 + i, notificationId = "", actorName = name) }.toTypedArray())

    @Test
    fun notificationsAreFilteredPagedAndAcknowledged() {
        val dao = db { getSummaryDao() }
        // Starting from an empty feed makes the page depend only on the four rows saved below.
        db { dao.deleteAllNotifications() }
        db {
            dao.saveNotification(notification("n1", "invoice", "overdue", "Ada Lovelace"))
            dao.saveNotification(notification("n2", "project", "file_added", "Bob"))
            dao.saveNotification(notification("n3", "invoice", "invoice_sent", "Cy"))
            dao.saveNotification(notification("n4", "estimate", "estimate_accepted", "Di", "Ed"))
        }
        // The page drops n3 (verb invoice_sent) but keeps n1 of the same invoice type, so the
        // filter works on the verb here. The rest come back in save order.
        val page = db { dao.getNotificationsPage(10, 0) }
        assertEquals(listOf("n1", "n2", "n4"), page.map { it.notificationId })
        assertEquals(listOf("Di", "Ed"), page[2].actors.map { it.name })
        // Limit 1 with offset 1 returns n2, so the hidden n3 is not counted by the offset.
        assertEquals(listOf("n2"), db { dao.getNotificationsPage(1, 1) }.map { it.notificationId })

        // The feed shows each row through NotificationPresenter, as NotificationRepository wraps it.
        val overdue = NotificationPresenter(page[0], RuntimeEnvironment.getApplication())
        // The sentence joins the actor, the invoice number, and the amount with its currency
        // symbol in front.
        assertEquals("Ada Lovelace Invoice #0042 for $12.50 is overdue", overdue.styledDescription.toString())
        // A two-word actor name gives one initial per word.
        assertEquals("AL", overdue.initials)
        assertEquals("Bob added files to Site", NotificationPresenter(page[1], RuntimeEnvironment.getApplication()).styledDescription.toString())
        // Two actors are joined with "and", and the estimate's own amount and currency are shown,
        // not the notification's USD amount.
        assertEquals("Di and Ed accepted estimate #E-7 for €99", NotificationPresenter(page[2], RuntimeEnvironment.getApplication()).styledDescription.toString())
        assertEquals(false, page[0].acknowledged)

        // Acknowledgement is set by notification id and shows on the next page read.
        db { dao.updateAcknowledged("n1", true) }
        assertEquals(true, db { dao.getNotificationsPage(10, 0) }.first().acknowledged)
        db { dao.deleteAllNotifications() }
        assertEquals(0, db { dao.getNotificationsPage(10, 0) }.size)
    }

    @Test
    fun summariesSpendingAndProfitLossAreReplacedAndRead() {
        val summaries = db { getInvoiceDao() }
        db { summaries.deleteAll() }
        // amount and code are set in apply after construction, because the constructor call here
        // only takes count and parentId.
        fun amount(value: String, code: String) = QuantitativeAmount(count = 2, parentId = "").apply { amount = BigDecimal(value); this.code = code }
        db {
            summaries.saveWithAmounts(Summary(id = "outstanding", count = 3, quantitativeAmounts = listOf(amount("100", "USD"), amount("80", "EUR"))))
            summaries.saveWithAmounts(Summary(id = "overdue", count = 1, quantitativeAmounts = listOf(amount("40", "USD"))))
        }
        assertEquals(setOf("outstanding", "overdue"), db { summaries.findAllSummaries() }.map { it.id }.toSet())
        // Only the amounts in the given currency are attached, so outstanding keeps 100 USD and
        // loses its 80 EUR.
        val usd = db { summaries.getSummariesWithAmounts("outstanding", "overdue", "USD") }!!.associateBy { it.id }
        assertEquals(listOf(BigDecimal("100")), usd["outstanding"]!!.relatedAmounts!!.map { it!!.amount })
        assertEquals(listOf(BigDecimal("40")), usd["overdue"]!!.relatedAmounts!!.map { it!!.amount })
        // Saved again, a summary's amounts are replaced, not added to.
        db { summaries.saveWithAmounts(Summary(id = "overdue", count = 1, quantitativeAmounts = listOf(amount("45", "USD")))) }
        // findOverdueAmounts reads one summary's amounts in one currency. A lone 45 shows the
        // earlier 40 is gone.
        assertEquals(listOf(BigDecimal("45")), db { summaries.findOverdueAmounts("overdue", "USD") }.map { it.amount })

        val spending = db { getPaymentDao() }
        fun category(name: String, value: String) = SpendingCategoryData(category = SpendingCategory(name), amount = Amount(BigDecimal(value), "USD"))
        val travel = SpendingParentCategoryData(listOf(category("Taxi", "30"), category("Air", "70"))).apply {
            this.category = SpendingCategory("Travel"); amount = Amount(BigDecimal("100"), "USD")
        }
        db { spending.saveWithCategories(Spending(startDate = "2026-01-01", endDate = "2026-12-31", categories = listOf(travel))) }
        // The same spending is saved twice, yet the read below still finds one parent category
        // with two children, so the second save does not add to the first.
        db { spending.saveWithCategories(Spending(startDate = "2026-01-01", endDate = "2026-12-31", categories = listOf(travel))) }
        // The parent comes back flattened: category is the name string and amount the bare
        // BigDecimal.
        val parent = db { spending.findFirst() }!!.parentCategories.single()
        assertEquals("Travel", parent.category)
        assertEquals(BigDecimal("100"), parent.amount)
        // Compared as a set because the order of subcategories is not asserted.
        assertEquals(setOf("Taxi", "Air"), parent.subcategories.map { it.category }.toSet())

        val profitLoss = db { getNotificationActorDao() }
        db {
            // The labels and the data set's amounts pair up by position: Jan with 5, Feb with 7.
            profitLoss.saveProfitLoss(ProfitLoss(resolution = "monthly", labels = mutableListOf("Jan", "Feb"),
                dataSets = mutableListOf(ProfitLossData(amounts = listOf(Amount(BigDecimal("5"), "USD"), Amount(BigDecimal("7"), "USD")), label = "income"))))
        }
        val report = db { profitLoss.getProfitLoss() }
        assertEquals(listOf("Jan", "Feb"), report.labels)
        // The saved dataSets are read back as categories.
        assertEquals("income", report.categories.single().label)
        assertEquals(listOf(BigDecimal("5"), BigDecimal("7")), report.categories.single().amounts.map { it.amount })

        val currencies = db { getCategoryDao() }
        // deleteAll comes first so the set read back is exactly the two inserted codes.
        db { currencies.deleteAll(); currencies.insertAll(listOf(Currency("1", "USD"), Currency("2", "EUR"))) }
        assertEquals(setOf("USD", "EUR"), db { currencies.findAll() }.map { it.currencyCode }.toSet())
        // Clean-up leaves these tables empty for the tests that follow.
        db { summaries.deleteAll(); spending.deleteSpending(); currencies.deleteAll() }
        assertEquals(0, db { currencies.findAll() }.size)
    }

    @Test
    fun avatarIsFoundByEmailAndDeleted() {
        val dao = db { getExpenseDao() }
        db { dao.insert(Avatar(publicId = "p1", filename = "a.png", identityId = 9301, email = "ava@cache.example")) }
        // Both avatars share one email. findByEmail returns the one inserted later, b.png.
        db { dao.insert(Avatar(publicId = "p2", filename = "b.png", identityId = 9301, email = "ava@cache.example")) }
        assertEquals("b.png", db { dao.findByEmail("ava@cache.example") }!!.filename)
        // Nothing is found afterwards, so every row with that email is removed.
        db { dao.deleteByEmail("ava@cache.example") }
        assertNull(db { dao.findByEmail("ava@cache.example") })
    }
}
