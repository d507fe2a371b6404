/*
 * Resumes a waiting segment request with null whenever an HTTP error occurs, so the exception
 * never reaches the caller.
 */
package app.invoice.repository

import com.evvivel.core_db.entities.enzo.Segment
import kotlinx.coroutines.CancellableContinuation
import retrofit2.HttpException
import kotlin.coroutines.resume

internal class HttpErrorResumeHandler(segment:Segment, val cont:CancellableContinuation<Segment?>) :
    (HttpException) -> Unit {

    override fun invoke(error: HttpException) {
        cont.resume(null)
    }
}
