/*
 * Caches each invoice's payments in Room and writes payment changes to the server. Freshness is
 * tracked per invoice by a timestamp preference keyed by the invoice id. getPayments refetches
 * only when that timestamp has expired, and every successful write clears it, so the next
 * getPayments goes to the server. Reads always come from the cache, so they still answer when a
 * request fails.
 */
package app.invoice.repository

import android.content.Context
import api.request.ApiRequestManager
import app.abilities.MeManager
import app.mapping.EntityMapper
import com.evvivel.core_db.db.dao.PaymentDao
import com.evvivel.core_db.entities.evolve.PaymentPayload
import com.evvivel.core_db.model.Payment2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PaymentRepository(
    private val apiRequestManager: ApiRequestManager,
    private val meManager: MeManager,
    private val paymentDao: PaymentDao,
    appContext: Context
) : BaseRepository(meManager, appContext) {

    /**
     * One key per invoice: for example, invoice 42 gives PAYMENTS_LAST_UPDATE_42.
     */
    private fun lastUpdateKey(invoiceServerId: Int?) = "PAYMENTS_LAST_UPDATE_$invoiceServerId"

    fun clearLastUpdate(invoiceServerId: Int?) = removePref(lastUpdateKey(invoiceServerId))

    /** The invoice's payments: read from the server into the cache when stale, then from the cache. */
    suspend fun getPayments(invoiceServerId: Int?, scope: CoroutineScope): MutableList<Payment2> {
        if (invoiceServerId == null) return ArrayList()
        val accountId = meManager.fetchAccountId()
        if (accountId == null) {
            resetRequestError(apiRequestManager, TAG)
        } else if (isPrefExpired(lastUpdateKey(invoiceServerId))) {
            requestOrDefault(apiRequestManager,
                { apiRequestManager.evolveHttp.getPayments(accountId, invoiceServerId.toLong(), 1, "", 100) }, Unit) { list ->
                paymentDao.deleteByInvoiceId(invoiceServerId)
                list.payments?.let { paymentDao.insertAll(it.toList()) }
                savePrefTimestamp(lastUpdateKey(invoiceServerId))
            }
        }
        return withContext(Dispatchers.IO) { paymentDao.getPaymentsByInvoiceId(invoiceServerId).toMutableList() }
    }

    /** The invoice's payment with this id, or a new payment for the invoice. */
    suspend fun getPaymentById(invoiceId: Int, clientId: Int, scope: CoroutineScope): Payment2 =
        getPayments(invoiceId, scope).firstOrNull { it.id == clientId } ?: Payment2().apply {
            this.invoiceId = invoiceId
            this.clientId = clientId
        }

    /** Creates or updates the payment on the server and stores the answer. */
    suspend fun updateOrCreate(payment: Payment2, scope: CoroutineScope): Boolean {
        val invoiceId = payment.invoiceId ?: return false
        val accountId = meManager.fetchAccountId() ?: return false.also { resetRequestError(apiRequestManager, TAG) }
        val payload = PaymentPayload(EntityMapper.toPayment(payment))
        val paymentId = payment.id
        // A payment without an id is posted as new; one with an id is put to that id.
        val call: suspend () -> PaymentPayload = if (paymentId == null) {
            { apiRequestManager.evolveHttp.postPayment(accountId, invoiceId.toLong(), payload) }
        } else {
            { apiRequestManager.evolveHttp.putPayment(accountId, invoiceId.toLong(), paymentId.toLong(), payload) }
        }
        return requestOrDefault(apiRequestManager, call, false) { answer ->
            answer.payment?.let { paymentDao.insert(it) }
            clearLastUpdate(invoiceId)
            true
        }
    }

    /** Removes the payment: it is put with vis_state 1 and the invoice's cached payments are read again. */
    suspend fun activatePayment(paymentId: Int, invoiceId: Int, scope: CoroutineScope): Boolean {
        // Only a payment already in the invoice's list can be changed, and this read may itself
        // refresh the cache.
        val payment = getPayments(invoiceId, scope).firstOrNull { it.id == paymentId } ?: return false
        val accountId = meManager.fetchAccountId() ?: return false
        val payload = PaymentPayload(EntityMapper.toPayment(payment).apply { visState = "1" })
        return requestOrDefault(apiRequestManager,
            { apiRequestManager.evolveHttp.putPayment(accountId, invoiceId.toLong(), paymentId.toLong(), payload) }, false) {
            // All of the invoice's cached payments are dropped, not just this one, so the next
            // getPayments reads them fresh.
            paymentDao.deleteByInvoiceId(invoiceId)
            clearLastUpdate(invoiceId)
            true
        }
    }

    companion object {
        private const val TAG = "PaymentRepository"
    }
}
