/*
 * Tests the invoice and estimate DAOs directly on the process-wide database, with no screens.
 * Entities are built in memory, saved, and read back through the DAO queries, then checked field
 * by field. They are then saved again to show stale children are replaced, and finally deleted.
 * Every database step runs through db from ClientExpenseCacheTest's companion, whose block has the
 * database as receiver and returns its result. The invoice test clears every table first, while
 * the estimate test only calls the estimate DAO's deleteAll.
 */
package com.evvivel.andromeda

import com.evvivel.andromeda.ClientExpenseCacheTest.Companion.db
import com.evvivel.core_db.entities.evolve.Amount
import com.evvivel.core_db.entities.evolve.Attachment
import com.evvivel.core_db.entities.evolve.Estimate
import com.evvivel.core_db.entities.evolve.Invoice
import com.evvivel.core_db.entities.evolve.LateReminder
import com.evvivel.core_db.entities.evolve.Line
import com.evvivel.core_db.entities.evolve.Payment
import com.evvivel.core_db.entities.evolve.PaymentSchedule
import com.evvivel.core_db.entities.evolve.Section
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.math.BigDecimal

/** The invoice cache with its lines, payments, schedules and late reminders, and the estimate cache, on the app's database. */
@RunWith(RobolectricTestRunner::class)
class InvoiceEstimateCacheTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            Backend.server
        }
    }

    /**
     * Builds a Line for either parent: 3 × 10 EUR with amount 30, a tax1 of 10 named VAT, and the
     * name plus " work" as its description.
     */
    private fun line(name: String, invoiceId: Long? = null, estimateId: Long? = null) =
        Line(taxAmount1 = BigDecimal("10"), taxName1 = "VAT", amount = Amount(BigDecimal("30"), "EUR"),
            invoiceid = invoiceId, estimateid = estimateId).apply {
            this.name = name; description = "$name work"; qty = BigDecimal("3"); unitCost = Amount(BigDecimal("10"), "EUR")
        }

    @Test
    fun invoiceIsSavedWithItsChildrenAndReplaced() {
        // The database is the process's one: earlier tests' invoices would be the latest.
        db { clearAllTables() }
        val dao = db { getSpendingCategoryDao() }
        // The 33 total less the 20 payment inserted below equals the 13 outstanding set here.
        val invoice = Invoice(invoiceid = 8101, invoiceNumber = "INV-8101", amount = Amount(BigDecimal("33"), "EUR"),
            paymentSchedules = listOf(PaymentSchedule(scheduleId = 8102, paymentNumber = 1, amount = Amount(BigDecimal("33"), "EUR"))),
            lateReminders = listOf(LateReminder(subject = "Late", days = 5, invoiceId = 8101))).apply {
            id = "8101"; customerid = 8199; terms = "Net 30"; updated = "2026-01-02 10:00:00"; currencyCode = "EUR"
            currentOrganization = "Cache Co"; dueDate = "2026-02-01"; v3Status = "sent"; outstanding = Amount(BigDecimal("13"), "EUR")
            lines = mutableListOf(line("Design", invoiceId = 8101), line("Build", invoiceId = 8101))
            attachments = mutableListOf(Attachment(attachmentId = 8103, attachmentPath = "jwt-8103"))
        }
        db { dao.saveInvoice(invoice) }
        // Payments go through getQuantitativeAmountDao rather than saveInvoice: any stored for
        // 8101 are dropped, then one 20 EUR cash payment is inserted.
        db { getQuantitativeAmountDao().deleteByInvoiceId(8101) }
        db { getQuantitativeAmountDao().insert(Payment(invoiceId = 8101, amount = Amount(BigDecimal("20"), "EUR"), note = "cash", type = "Cash").apply { id = "8104" }) }

        // The !! fails the test if invoice 8101 wasn't stored.
        val stored = db { dao.findInvoiceWithPayments(8101) }!!
        assertEquals(listOf<Any?>("INV-8101", "EUR", "Cache Co", "sent", BigDecimal("33"), BigDecimal("13")),
            listOf(stored.number, stored.currencyCode, stored.currentOrganization, stored.status, stored.amount, stored.outstandingAmount))
        // dueDate comes back as a date, so it is formatted before the comparison.
        assertEquals("2026-02-01", java.text.SimpleDateFormat("yyyy-MM-dd").format(stored.dueDate))
        assertEquals(setOf("Design", "Build"), stored.lines.map { it.name }.toSet())
        val design = stored.lines.single { it.name == "Design" }
        assertEquals("Design work", design.description)
        assertEquals(BigDecimal("3"), design.quantity)
        assertEquals(BigDecimal("10"), design.unitCost)
        // tax1Amount must read back the line's taxAmount1 of 10.
        assertEquals(BigDecimal("10"), design.tax1Amount)
        assertEquals("EUR", design.currencyCode)
        assertEquals(listOf(BigDecimal("20")), stored.payments.map { it.amount })
        assertEquals(listOf(1), stored.paymentSchedules.map { it.paymentNumber })
        assertEquals(listOf(5), stored.lateReminders.map { it.days })
        assertEquals(listOf("jwt-8103"), stored.attachments.map { it.jwt })
        // Only invoice 8101 belongs to client 8199, so the client query must return exactly it.
        assertEquals(8101, db { dao.getClientInvoices(8199, 10, 0) }.single().recordId)
        val count = db { dao.getCount() }
        // Asking for count rows from offset 0 reads every stored invoice, and the filter leaves
        // only 8101.
        assertEquals(listOf(8101), db { dao.getInvoices(count, 0) }.map { it.recordId }.filter { it == 8101 })
        assertEquals("Net 30", db { dao.getLatestTerms() })

        // Saved again with one line: the dropped line and the old children go.
        invoice.lines = mutableListOf(line("Build", invoiceId = 8101))
        // With the lines cut to "Build" and the reminders emptied, the resave must drop the stored
        // "Design" line and the reminder rather than add to them.
        invoice.lateReminders = emptyList()
        db { dao.saveInvoice(invoice) }
        val again = db { dao.findInvoiceById(8101) }!!
        assertEquals(listOf("Build"), again.lines.map { it.name })
        assertEquals(0, again.lateReminders.size)

        // The invoice's payments are deleted in the same block, before the invoice itself.
        db { getQuantitativeAmountDao().deleteByInvoiceId(8101); dao.deleteInvoiceByServerId(8101) }
        assertNull(db { dao.findInvoiceById(8101) })
        // The count falls by exactly one, so only 8101 was removed.
        assertEquals(count - 1, db { dao.getCount() })
        // No payments may remain for 8101.
        assertEquals(0, db { getQuantitativeAmountDao().getPaymentsByInvoiceId(8101) }.size)
    }

    @Test
    fun estimateIsSavedWithSectionsAndLinesAndPaged() {
        // getSpendingDao is the DAO that saves Estimate and pages estimate rows here.
        val dao = db { getSpendingDao() }
        db { dao.deleteAll() }
        val estimate = Estimate(estimateid = 8201, estimateNumber = "EST-8201", amount = Amount(BigDecimal("30"), "EUR"),
            status = "draft", sections = arrayOf(Section(sectionId = 8202, title = "Scope", body = "All of it"))).apply {
            id = "8201"; fname = "Ada"; lname = "Lovelace"; organization = "Cache Co"; createDate = "2026-02-03"
            lines = mutableListOf(line("Survey", estimateId = 8201))
            attachments = mutableListOf(Attachment(attachmentId = 8203, attachmentPath = "jwt-8203"))
        }
        // saveWithSections stores the estimate with its section, line and attachment.
        db { dao.saveWithSections(estimate) }

        val stored = db { dao.findByServerId(8201) }!!
        assertEquals(listOf("Scope"), stored.sections.map { it.title })
        assertEquals(listOf("Survey"), stored.lines.map { it.name })
        assertEquals(BigDecimal("3"), stored.lines[0].quantity)
        assertEquals(BigDecimal("10"), stored.lines[0].unitCost)
        assertEquals("Survey work", stored.lines[0].description)
        // The stored model exposes the attachments as taxes, each with its jwt.
        assertEquals(listOf("jwt-8203"), stored.taxes.map { it.jwt })
        // The page must hold exactly one row, since the table was emptied first.
        val row = db { dao.getPage(10, 0) }.single()
        assertEquals(8201, row.estimateId)
        assertEquals("EST-8201", row.number)
        assertEquals(BigDecimal("30"), row.amount)
        assertEquals(1, db { dao.getCount() })

        // Saved again without sections: the stored ones go.
        estimate.sections = null
        // With sections null, the resave must still remove the stored section.
        db { dao.saveWithSections(estimate) }
        assertEquals(0, db { dao.findByServerId(8201) }!!.sections.size)
        db { dao.deleteAll() }
        // After deleteAll the estimate count must be 0.
        assertEquals(0, db { dao.getCount() })
    }
}
