/*
 * Adapts the service's createSegment endpoint to a one-argument suspend function, so a
 * OneParamRequestCall can run it and get the raw Retrofit response.
 */
package app.invoice.repository

import com.evvivel.api2.http.interfaces.EnzoService
import com.evvivel.core_db.entities.enzo.BaseResponse
import com.evvivel.core_db.entities.enzo.Segment
import retrofit2.Response

internal class CreateSegmentReference(private val service: EnzoService) :
    suspend (BaseResponse<Segment>) -> Response<BaseResponse<Segment>> {
    override suspend fun invoke(response: BaseResponse<Segment>): Response<BaseResponse<Segment>> {
        return service.createSegment(response)
    }
}
