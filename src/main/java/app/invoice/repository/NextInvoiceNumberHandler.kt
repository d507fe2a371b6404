/*
 * Resumes a waiting coroutine with the number inside a next-number response; the result is null
 * when nextNumber or its number is null.
 */
package app.invoice.repository

import com.evvivel.core_db.entities.evolve.InvoiceNextNumberResponse
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class NextInvoiceNumberHandler(
    prefix: String,
    private val continuation: CancellableContinuation<String?>
) : (InvoiceNextNumberResponse) -> Unit {
    override fun invoke(it: InvoiceNextNumberResponse) {
        continuation.resume(it.nextNumber?.number)
    }
}
