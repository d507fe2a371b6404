/*
 * Hands out the service's summary-report call as a bound suspend function reference.
 */
package app.invoice.repository

import com.evvivel.api2.http.interfaces.EnzoService
import com.evvivel.core_db.entities.enzo.BaseResponse
import com.evvivel.core_db.entities.enzo.SummaryReportBody
import retrofit2.Response
import kotlin.reflect.KSuspendFunction2

/**
 * Takes two strings and returns the raw Retrofit response.
 */
fun CallGetSummaryReport(service: EnzoService):
    KSuspendFunction2<String, String, Response<BaseResponse<List<SummaryReportBody>>>> = service::getSummaryReport
