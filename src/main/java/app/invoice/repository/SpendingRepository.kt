/*
 * Fetches the current account's spending on an IO coroutine. getSpending looks up the account id,
 * builds a suspend request with createSpendingCall, and hands it to the request manager with
 * callbacks that map the SpendingResponse to an ExpenseReport. Errors, cancellations and HTTP
 * failures go straight to the caller's callbacks.
 */
package app.invoice.repository

import android.content.Context
import com.evvivel.core_db.entities.evolve.SpendingResponse
import com.evvivel.core_db.model.ExpenseReport
import api.request.ApiRequestManager
import com.evvivel.api2.http.util.ApiRequestHelper
import app.format.DateFormats
import app.mapping.EntityMapper
import app.net.response.ResultCallbacks
import app.abilities.MeManager
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SpendingRepository(
    val meManager: MeManager,
    val apiRequestManager: ApiRequestManager,
    context: Context
) : BaseRepository(meManager, context) {

    // Requests the account's spending for the date range and currency and hands it to
    // apiCallback as an ExpenseReport; the other callbacks are forwarded as they are.
    fun getSpending(
        startDate: Date,
        endDate: Date,
        currency: String,
        scope: CoroutineScope,
        apiCallback: ResultCallbacks<ExpenseReport>
    ) {
        scope.launch(Dispatchers.IO) {
            // With no account id, the coroutine ends and none of apiCallback's handlers is called.
            val accountId = meManager.fetchAccountId() ?: return@launch
            apiRequestManager.requestWithReturnType<SpendingResponse>(
                    createSpendingCall(accountId, startDate, endDate, currency),
                    ResultCallbacks<SpendingResponse>().apply {
                        // A response with null spending triggers no callback, so the caller hears
                        // nothing.
                        scopedSuccess = { scope, spendingResponse ->
                            spendingResponse.spending?.let {
                                val expenseReport = EntityMapper.toSpendingModel(it)
                                apiCallback.scopedSuccess?.invoke(scope, expenseReport)
                            }
                        }
                        // Each forwarded handler is optional; a null one on apiCallback simply
                        // drops that event.
                        onError = { apiCallback.onError?.invoke(it) }
                        onRequestCancelled = { apiCallback.onRequestCancelled?.invoke(it) }
                        onHttpError = { apiCallback.onHttpError?.invoke(it) }
                    }
            )
        }
    }

    private fun createSpendingCall(accountId: String, startDate: Date, endDate: Date,
                                   selectedCurrency: String): suspend () -> SpendingResponse {
        // Both dates use the shared DateFormats.dateFormat, so start and end are formatted alike.
        val startDateStr = DateFormats.dateFormat.format(startDate)
        val endDateStr = DateFormats.dateFormat.format(endDate)
        // The account id, the two date strings and the currency are bound in this order to
        // evolveHttp::getSpending.
        return ApiRequestHelper.getSuspendRequestWithFourParams(accountId, startDateStr, endDateStr, selectedCurrency, apiRequestManager.evolveHttp::getSpending)
    }
}
