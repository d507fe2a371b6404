/*
 * Hands out the service's trip-update call as a bound suspend function reference.
 */
package app.invoice.repository

import com.evvivel.api2.http.interfaces.EnzoService
import com.evvivel.core_db.entities.enzo.BaseResponse
import com.evvivel.core_db.entities.enzo.TripData
import retrofit2.Response
import kotlin.reflect.KSuspendFunction2

/**
 * Takes a string plus the body and returns the raw Retrofit response.
 */
fun CallUpdateTripSuspend(service: EnzoService):
    KSuspendFunction2<String, BaseResponse<TripData>, Response<BaseResponse<TripData>>> = service::updateTripSuspend
