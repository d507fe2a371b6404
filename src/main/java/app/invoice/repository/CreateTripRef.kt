/*
 * Hands out the service's trip-creation call as a bound suspend function reference.
 */
package app.invoice.repository

import com.evvivel.api2.http.interfaces.EnzoService
import com.evvivel.core_db.entities.enzo.BaseResponse
import com.evvivel.core_db.entities.enzo.TripData
import retrofit2.Response
import kotlin.reflect.KSuspendFunction1

/**
 * Calling it sends the request body through that one service instance.
 */
fun CallCreateTripSuspend(service: EnzoService):
    KSuspendFunction1<BaseResponse<TripData>, Response<BaseResponse<TripData>>> = service::createTripSuspend
