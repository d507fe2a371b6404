/*
 * Runs the summary-report sync: the trip upload comes first, then a report request whose callback
 * stores each entry and resumes the continuation with success or failure.
 */
package app.invoice.repository

import app.invoice.api.call.ApiCallResult
import callback.ApiCallFactory
import com.evvivel.core_db.entities.enzo.BaseResponse
import com.evvivel.core_db.entities.enzo.SummaryReportBody
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import retrofit2.Response
import kotlin.coroutines.resume

/**
 * 先上传已修改的行程，再拉取汇总报表并写入本地。
 * */
suspend fun SyncTripsRepository.SummaryReportSuspendLoader(
    continuation: CancellableContinuation<Boolean>,
    fromDate: String,
    toDate: String,
    coroutineScope: CoroutineScope
) {
    uploadUpdatedTrips()
    val apiCallResult: ApiCallResult =
        ApiCallFactory.createResultCallbacks(apiRequestManager, continuation)
    val call = fetchSummaryReportCall(fromDate, toDate)
    // Resumes with true only when the HTTP status is successful; any other status gives false.
    apiCallResult.onResponse { response: Response<BaseResponse<List<SummaryReportBody>>> ->
        if (response.isSuccessful) {
            // A successful reply with no body or no data inserts nothing but still resumes with
            // true; each entry's summaryReport is inserted separately.
            response.body()?.data?.forEach { summaryReportDao.insert(it.summaryReport) }
            continuation.resume(true)
        } else
            continuation.resume(false)
    }
    apiRequestManager.request(call, apiCallResult)
}
