/*
 * Turns a shareable link response into the result of a waiting coroutine.
 */
package app.invoice.repository

import com.evvivel.core_db.entities.evolve.ShareableLinkResponse
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class ShareableLinkResumeLambda(
    url: String,
    id: Int,
    private val continuation: CancellableContinuation<String?>,
) {
    fun handleShareableLinkResponse(it: ShareableLinkResponse) {
        // This is null when the response has no link object or that object's link is null, and the
        // caller then receives null.
        val finalURL = it.link?.link
        continuation.resume(finalURL)
    }
}
