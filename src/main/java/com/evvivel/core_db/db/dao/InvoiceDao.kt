/*
 * Reads and writes invoices and their child rows (gateways, late reminders, lines, attachments,
 * payment schedules) through Room. saveInvoice is the write path: it writes the parent, clears
 * every child table for that invoice id, then inserts the new children, all in one transaction.
 * The read helpers load InvoiceModel rows and then fill payments from a separate query on the
 * database's getQuantitativeAmountDao. Paging, counting and deletion by client or server id are
 * plain queries.
 */
package com.evvivel.core_db.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.evvivel.core_db.db.AppDatabase
import com.evvivel.core_db.entities.evolve.AllowedGateway
import com.evvivel.core_db.entities.evolve.Attachment
import com.evvivel.core_db.entities.evolve.Invoice
import com.evvivel.core_db.entities.evolve.LateReminder
import com.evvivel.core_db.entities.evolve.PaymentSchedule
import com.evvivel.core_db.model.InvoiceModel

@Dao
abstract class InvoiceDao(private val database: AppDatabase) : InvoiceChildrenDao<Invoice> {

    @Transaction
    open fun findInvoiceWithPayments(id: Int): InvoiceModel? {
        val invoice = findInvoiceById(id)
        invoice?.payments = database.getQuantitativeAmountDao().getPaymentsByInvoiceId(id)
        return invoice
    }

    /**
     * serverId is matched against the invoice table's id column.
     */
    @Query("select * from invoice where id = :serverId")
    @Transaction
    abstract fun findInvoiceById(serverId: Int): InvoiceModel?

    @Transaction
    open fun getInvoicesWithPayments(limit: Int, offset: Int): List<InvoiceModel> {
        // Runs one payments query per invoice, so a page of 20 costs 21 queries. Payments are
        // keyed by recordId here, while findInvoiceWithPayments uses the requested id.
        val invoices = getInvoices(limit, offset)
        invoices.forEach { invoice ->
            invoice.payments =
                database.getQuantitativeAmountDao().getPaymentsByInvoiceId(invoice.recordId)
        }

        return invoices
    }

    /**
     * Plain LIMIT/OFFSET paging: limit 20 with offset 40 returns rows 41 to 60.
     */
    @Query("select * from invoice LIMIT :limit OFFSET :offset ")
    @Transaction
    abstract fun getInvoices(limit: Int, offset: Int): List<InvoiceModel>

    /**
     * IS compares like = for a non-null number. Null is returned when no invoice has that number.
     */
    @Query("select * from invoice where invoice_number is :number")
    abstract fun findInvoiceByNumber(number: String): InvoiceModel?

    @Query("DELETE FROM invoice")
    @Transaction
    abstract fun deleteAllInvoices()

    @Query("DELETE FROM allowedgateway WHERE invoiceid = :id")
    abstract fun deleteAllowedGatewaysByInvoiceId(id: String)

    @Query("DELETE FROM attachment WHERE invoiceid = :id")
    abstract fun deleteAttachmentsByInvoiceId(id: String)

    /**
     * The transaction means a throw anywhere below rolls back the parent insert and all child
     * deletes.
     */
    @Transaction
    open fun saveInvoice(invoice: Invoice) {
        insert(invoice)
        // Clearing every child table before inserting makes the save a replacement. An invoice
        // that drops from three attachments to two ends with two, not three.
        deleteAllowedGatewaysByInvoiceId(invoice.id)
        deleteLateRemindersByInvoiceId(invoice.id)
        deleteLinesByInvoiceId(invoice.id)
        deleteAttachmentsByInvoiceId(invoice.id)
        deletePaymentSchedulesByInvoiceId(invoice.id)

        // A null lateReminders list is skipped, so after the delete above this invoice has no
        // reminders.
        invoice.lateReminders?.let { insertLateReminders(it) }
        insertLines(invoice.lines)
        val attachments = invoice.attachments
        // Attachments take the id as an Int. toInt() throws NumberFormatException when invoice.id
        // is not numeric, which aborts the whole save.
        attachments.forEach { it.invoiceid = invoice.id.toInt() }
        insertAttachments(attachments)
        // Schedules and gateways get the invoice id stamped before insertion. A null list inserts
        // nothing, leaving the table empty for this invoice.
        invoice.paymentSchedules?.let {
            it.forEach { ps -> ps.invoiceId = invoice.id }
            insertPaymentSchedules(it)
        }
        invoice.allowedGateways?.let {
            it.forEach { ag -> ag.invoiceId = invoice.id }
            insertAllowedGateways(it)
        }
    }

    @Query("SELECT COUNT() FROM invoice")
    abstract fun getCount(): Int

    @Query("DELETE FROM latereminder WHERE invoiceid = :id")
    abstract fun deleteLateRemindersByInvoiceId(id: String)

    @Query("DELETE FROM line WHERE invoiceid = :id")
    abstract fun deleteLinesByInvoiceId(id: String)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertAllowedGateways(allowedGateway: Array<AllowedGateway>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertLateReminders(lateReminders: List<LateReminder>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertPaymentSchedules(paymentSchedules: List<PaymentSchedule>)

    @Query("DELETE FROM paymentschedule WHERE invoiceid = :id")
    abstract fun deletePaymentSchedulesByInvoiceId(id: String)

    /**
     * Picks the terms of the most recently updated invoice, or null when no invoice has terms;
     * datetime() makes the ordering chronological rather than by string.
     */
    @Query("select terms from invoice where terms is NOT NULL order by datetime(updated) desc limit 1")
    abstract fun getLatestTerms(): String?
    @Query("DELETE FROM invoice WHERE customerid = :clientId")
    @Transaction
    abstract fun deleteInvoicesByClientId(clientId: Int)

    /**
     * Counts the invoices getClientInvoices can page through for the same client.
     */
    @Query("SELECT COUNT() FROM invoice WHERE customerid = :clientId")
    abstract fun countInvoicesByClientId(clientId: Int): Int

    @Query("SELECT * FROM invoice WHERE customerid = :clientId LIMIT :limit OFFSET :offset ")
    abstract fun getClientInvoices(clientId: Int, limit: Int, offset: Int): List<InvoiceModel>

    /**
     * Passing null deletes nothing, since id = NULL is never true in SQL.
     */
    @Query("DELETE FROM invoice WHERE id = :serverId")
    @Transaction
    abstract fun deleteInvoiceByServerId(serverId: Int?)

}
