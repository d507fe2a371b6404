package app.invoice.repository

import android.content.Context
import com.evvivel.core_db.db.dao.SummaryDao
import com.evvivel.core_db.model.AmountSummary
import app.abilities.MeManager
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

class SummaryRepository(meManager: MeManager,
                        private val summaryDao: SummaryDao,
                        appContext: Context): BaseRepository(meManager, appContext){

    /** The name callers use: the outstanding and overdue summaries in the currency. */
    suspend fun fetchSummaries(outstanding: String, overdue: String, currencyCode: String, scope: CoroutineScope) =
        getSummariesByCurrency(outstanding, overdue, currencyCode, scope)

    // Runs the query inside the given scope and resumes with its result, or an empty list.
    suspend fun getSummariesByCurrency(statusInvoice: String,
                                       startDateInvoice: String,
                                       endDateInvoice: String,
                                       scope: CoroutineScope): List<AmountSummary>{
        // The result is delivered by resuming the continuation from a coroutine in the caller's
        // scope, not this one; if that scope is cancelled before launching, the suspension never
        // resumes.
        return suspendCancellableCoroutine { continuation ->
            scope.launch(Dispatchers.IO) {
                // A null query result becomes an empty list, so callers never receive null.
                continuation.resume(summaryDao.getSummariesWithAmounts(statusInvoice, startDateInvoice, endDateInvoice).orEmpty())
            }
        }
    }

}
