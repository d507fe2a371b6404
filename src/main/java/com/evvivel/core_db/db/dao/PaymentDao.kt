/*
 * Room DAO for payment rows: reads them as Payment2 by invoice id, and deletes them per invoice or
 * all at once.
 */
package com.evvivel.core_db.db.dao

import androidx.room.Dao
import androidx.room.Query
import com.evvivel.core_db.entities.evolve.Payment
import com.evvivel.core_db.model.Payment2

@Dao
interface PaymentDao : BaseDao<Payment> {

    /**
     * Returns an empty list when the invoice has no payments.
     */
    @Query("SELECT * FROM payment WHERE invoiceid=(:invoiceId)")
    fun getPaymentsByInvoiceId(invoiceId: Int): List<Payment2>

    @Query("DELETE FROM payment")
    fun deleteAll()

    @Query("DELETE FROM payment WHERE invoiceid = :invoiceId")
    fun deleteByInvoiceId(invoiceId: Int)

}
