/*
 * Unpacks a result list into a String account ID, Long invoice ID and InvoicePayload, in that
 * order, and passes them to PutInvoiceFunction; other types make the casts throw.
 */
package app.invoice.repository

import app.net.response.ResultList
import com.evvivel.core_db.entities.evolve.InvoicePayload
import com.evvivel.core_db.entities.evolve.InvoiceResponse

class PutInvoiceCallCoroutine(
    private val resultList: ResultList<*>,
    private val function: PutInvoiceFunction
) {
    suspend fun invokeSuspend(): InvoiceResponse {
        return function.putInvoice2(
            resultList.items!![0] as String,
            resultList.items[1] as Long,
            resultList.items[2] as InvoicePayload
        )
    }
}
