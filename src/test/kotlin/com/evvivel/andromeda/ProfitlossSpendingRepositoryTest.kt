/*
 * Checks the profit and loss, spending and dashboard repositories against data posted to the
 * backend: one invoice with a 120.00 payment and 55.00 of expenses this year, plus one expense
 * from a year back. Profit and loss is read for the year so far and for a custom yearly period.
 * Spending returns categories grouped under their parents, and the dashboard card must reach the
 * same total. Last, the token is revoked and each refusal path is checked: the details read
 * returns null, 401 lands in the list from Repos.errors(), and the full report read afterwards is
 * unchanged.
 */
package com.evvivel.andromeda

import app.di.factories.RepositoryModuleE
import app.invoice.repository.SpendingRepository
import app.net.response.ResultCallbacks
import com.evvivel.core_db.model.ExpenseReport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDate
import java.util.Date

/** Profit and loss (dashboard and its details) and spending, as the stand-in computes them from the stored payments and expenses. */
@RunWith(RobolectricTestRunner::class)
class ProfitlossSpendingRepositoryTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            Backend.server
        }
    }

    /**
     * Set by the test before expense() runs, because expense builds its request paths from it.
     */
    private lateinit var account: String

    private fun expense(category: String, amount: String, date: LocalDate) {
        // Looks the category id up by name; single() fails the test if the name is missing or
        // repeated.
        val id = Login.call("GET", "accounting/account/$account/expenses/categories?per_page=100").getAsJsonArray("categories")
            .map { it.asJsonObject }.single { it.get("category").asString == category }.get("categoryid").asInt
        Login.call("POST", "accounting/account/$account/expenses/expenses", body = """{"expense":{"date":"$date",
            "amount":{"amount":"$amount","code":"USD"},"vendor":"Shop","categoryid":$id}}""")
    }

    @Test
    fun profitAndSpendingComeFromStoredPaymentsAndExpenses() {
        val email = "repo-profit@example.com"
        Login.newUser(email)
        val g = Repos.g
        account = g.getMeManager().getAccountId()!!
        val today = LocalDate.now()
        val invoice = Login.call("POST", "accounting/account/$account/invoices/invoices", body = """{"invoice":{"create_date":"$today",
            "due_date":"$today","action_mark_as_sent":true,"lines":[{"name":"Work","qty":"1","unit_cost":{"amount":"200.00"}}]}}""")
            .getAsJsonObject("invoice").get("invoiceid").asInt
        Login.call("POST", "accounting/account/$account/invoices/$invoice/payments", body = """{"payment":{"amount":{"amount":"120.00"},"date":"$today"}}""")
        expense("Advertising", "40.00", today)
        expense("Gas", "15.00", today)
        expense("Gas", "7.00", today.minusYears(1)) // last year: outside both reports

        val profitloss = RepositoryModuleE.provideProfitLossRepository(g.getApiRequestManager(), g.getMeManager(),
            g.getFeatureFlagManager(), g.getAppDatabase(), g.getContext())
        // A new repository reports a stale cache until its first full read.
        assertTrue("stale before the first read", profitloss.isProfitlossCacheStale())
        val year = Repos.run { profitloss.getProfitlossFull(this) }!!
        // Labels are yyyy-MM strings, taken as the first seven characters of the ISO date, and
        // they index this month's amounts.
        val month = year.labels.indexOf(today.toString().substring(0, 7))
        val sets = year.categories.associate { it.label to it.amounts.map { a -> a.amount } }
        // There is one label per month from January to now, so the count equals the current month
        // number.
        assertEquals(today.monthValue, year.labels.size)
        assertEquals(Repos.amount("120"), sets["Income"]!![month])
        // 40.00 + 15.00 this month; the 7.00 from a year back falls outside the range.
        assertEquals(Repos.amount("55"), sets["Expenses"]!![month])
        assertFalse("fresh after the read", profitloss.isProfitlossCacheStale())

        // The details screen asks for its own period and resolution.
        val start = Date.from(today.withDayOfYear(1).atStartOfDay(java.time.ZoneId.systemDefault()).toInstant())
        val yearly = Repos.run { profitloss.fetchProfitlossResponse(this, start, Date(), "yearly", "USD") }!!.profitLoss!!
        // The yearly resolution gives one label and one amount for the whole period.
        assertEquals(listOf(today.year.toString()), yearly.labels)
        assertEquals(Repos.amount("55"), yearly.dataSets!!.single { it.label == "Expenses" }.amounts!!.single().amount)

        // The spending details: parents with their children, largest first.
        val spending = SpendingRepository(g.getMeManager(), g.getApiRequestManager(), g.getContext())
        var report: ExpenseReport? = null
        spending.getSpending(start, Date(), "USD", kotlinx.coroutines.GlobalScope, ResultCallbacks<ExpenseReport>().apply {
            onScopedSuccess { _, r -> report = r }
        })
        assertTrue(Screens.waitFor { report != null })
        // Largest first: Advertising at 40 comes before the 15 of Gas, which is grouped under its
        // parent category.
        assertEquals(listOf("Advertising" to Repos.amount("40"), "Car & Truck Expenses" to Repos.amount("15")),
            report!!.items.map { it.nameHolder.name to it.amountHolder.amount })
        assertEquals(listOf("Gas"), report!!.items[1].children.map { it.nameHolder.name })

        // The dashboard's spending card is cached the same way.
        val dashboard = RepositoryModuleE.provideDashboardRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext())
        val card = Repos.run { dashboard.fetchSpending(this) }!!
        assertEquals(Repos.amount("55"), card.parentCategories.sumOf { it.amount })
        assertFalse(dashboard.hasSpending())

        // Refused: the details get nothing, the error view hears of it, the cached report stays; spending's callback hears it.
        val errors = Repos.errors()
        Repos.revokeToken(email)
        assertNull(Repos.run { profitloss.fetchProfitlossResponse(this, start, Date(), "monthly", null) })
        assertEquals(listOf(401), errors)
        assertEquals(sets, Repos.run { profitloss.getProfitlossFull(this) }!!.categories.associate { it.label to it.amounts.map { a -> a.amount } })
        var refused: Int? = null
        spending.getSpending(start, Date(), "USD", kotlinx.coroutines.GlobalScope, ResultCallbacks<ExpenseReport>().apply {
            // Only onHttpError is set, so the code it records shows that the refusal took the HTTP
            // error path.
            onHttpError = { refused = it?.code() } })
        assertTrue(Screens.waitFor { refused != null })
        assertEquals(401, refused)
    }
}
