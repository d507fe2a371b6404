/*
 * Resolves an avatar image URL for an email. A stored Avatar is used while its last fetch time is
 * under an hour old; otherwise the avatar is requested through ApiRequestManager. getAvatarUrl
 * suspends on a cancellable continuation. That continuation is resumed by the cache path, by the
 * success callback, or by storeNoAvatar after an empty response or any error. Per-email fetch
 * timestamps are kept in the default SharedPreferences and decide when a refresh is due.
 */
package app.invoice.repository

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import app.format.DateFormats
import app.format.Logger
import api.request.ApiRequestManager
import app.net.response.ResultCallbacks
import app.net.response.ResultList
import com.evvivel.core_db.db.dao.AvatarDao
import com.evvivel.core_db.entities.evolve.Avatar
import com.evvivel.core_db.entities.evolve.AvatarResponse
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

class AvatarRepository(
        private val apiRequestManager: ApiRequestManager,
        appContext: Context,
        private val avatarDao: AvatarDao
) {

    /**
     * Holds the per-email last-fetch timestamps read by isRefreshDue.
     */
    private val preferences: SharedPreferences

    init {
        preferences = PreferenceManager.getDefaultSharedPreferences(appContext)
    }

    /**
     * Removes only the stored row, not the timestamp, so the next getAvatarUrl fetches because no
     * row is found.
     */
    fun invalidateAvatar(email: String) {
        avatarDao.deleteByEmail(email)
    }

    /**
     * Resumes with a URL, with "" when the stored avatar has no publicId, or with null when a
     * fetch ends in storeNoAvatar.
     */
    suspend fun getAvatarUrl(email: String, scope: CoroutineScope): String? = suspendCancellableCoroutine { continuation ->
        val avatar = avatarDao.findByEmail(email)
        if (avatar == null || isRefreshDue(email)) {
            fetchAvatar(email, continuation, scope)
        } else {
            continuation.resume(buildAvatarUrl(avatar))
        }
    }

    private fun buildAvatarUrl(avatar: Avatar?): String {
        if (avatar != null) {
            val publicId = avatar.publicId
            if (!publicId.isNullOrEmpty()) {
                // A publicId that already starts with "http" is returned as the full URL.
                if (publicId.startsWith("http")) {
                    return publicId
                }

                val prefUrl: String = if (apiRequestManager.hasAccountToken()) {
                    "https://api.staging.example"
                } else {
                    "https://api.example"
                }

                // For publicId "abc" this gives base + "/uploads/avatar/abc/image".
                val sb = StringBuilder()
                sb.append(prefUrl).append("/uploads/avatar/")
                sb.append(avatar.publicId).append("/image")
                return sb.toString()
            }
        }
        // Reached for a null avatar or an empty publicId.
        return ""
    }

    /**
     * Returns a lambda that calls getClientAvatarData only when ApiRequestManager invokes it;
     * element 0 of the list is the email.
     */
    private fun buildAvatarCall(email: String): suspend () -> AvatarResponse {
        val params = ResultList(listOf(email))
        val getAvatarData = apiRequestManager.evolveHttp::getClientAvatarData
        val call: suspend () -> AvatarResponse = {
            getAvatarData(params.items!![0])
        }
        Logger.error("ApiRequestHelper", "Created call: ${call.hashCode()}, with return type: ${AvatarResponse::class.java.name}")
        return call
    }

    private fun fetchAvatar(
            email: String,
            continuation: CancellableContinuation<String?>,
            scope: CoroutineScope
    ) {
        val call = buildAvatarCall(email)
        // Every failure callback leads to storeNoAvatar, so any error resumes the caller with
        // null.
        val callbacks: ResultCallbacks<AvatarResponse> = ResultCallbacks<AvatarResponse>().also {
            // The timestamp is saved before the response is checked, so an empty response also
            // counts as fresh for an hour.
            it.asyncSuccess = { avatarResponse ->
                saveUpdateTime(email)
                val avatar = avatarResponse.avatar
                if (avatar == null || avatar.publicId.isNullOrEmpty()) {
                    storeNoAvatar(email, continuation, scope)
                } else {
                    // The avatar is stored before resuming, so the next call within the hour is
                    // served from the stored row.
                    avatarDao.insert(avatar)
                    continuation.resume(buildAvatarUrl(avatar))
                }
            }
            it.unhandledError = {
                storeNoAvatar(email, continuation, scope)
            }
            it.error = {
                storeNoAvatar(email, continuation, scope)
            }
            it.httpError = {
                storeNoAvatar(email, continuation, scope)
            }
            it.httpException = {
                storeNoAvatar(email, continuation, scope)
            }
        }
        apiRequestManager.request(call, callbacks)
    }

    private fun getLastUpdateTime(email: String): Long {
        // With no stored timestamp the default is the current time, so a stored avatar without a
        // timestamp is not treated as stale.
        return preferences.getLong("LAST_UPDATE_AVATAR_EMAIL_PREFIX_" + email, BaseRepository.getEpochMillis())
    }

    // cached avatars are refreshed once they are older than one hour
    private fun isRefreshDue(email: String): Boolean {
        val date = DateFormats.currentDate()
        // 3600000 ms is one hour: a fetch at time T is stale once now exceeds T + 3600000. This
        // returns false when currentDate() is null.
        return date != null && date.time - 3600000L > getLastUpdateTime(email)
    }

    private fun saveUpdateTime(email: String) {
        preferences.edit()
                .putLong(
                        "LAST_UPDATE_AVATAR_EMAIL_PREFIX_" + email,
                        DateFormats.currentDate()!!.time
                )
                .apply()
    }

    private fun storeNoAvatar(email: String, continuation: CancellableContinuation<String?>, scope: CoroutineScope) {
        // The insert runs on the IO dispatcher; error paths do not call saveUpdateTime, so the old
        // timestamp, or "now" when none is stored, still applies.
        scope.launch(Dispatchers.IO) {
            avatarDao.insert(
                    Avatar(email = email)
            )

            // The check avoids resuming a continuation that was cancelled or has already been
            // resumed.
            if (continuation.isActive) {
                continuation.resume(null)
            }
        }
    }


}
