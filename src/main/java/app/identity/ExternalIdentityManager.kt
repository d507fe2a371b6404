/*
 * Keeps a local record of the Google and Apple identities linked to the account, stored as
 * SharedPreferences keys. A fetch first clears the stored state, then makes a server call through
 * ApiRequestManager and saves an ID for each provider it returns. Unlinking issues a delete call
 * for the stored ID and removes the local key once the call succeeds asynchronously. Callers see
 * only their own ResultCallbacks, because every server outcome is adapted into the caller's
 * success or httpError handlers.
 */
package app.identity

import android.annotation.SuppressLint
import android.content.SharedPreferences
import api.request.ApiRequestManager
import app.format.Logger
import app.net.response.ResultCallbacks
import app.net.response.ResultList
import com.evvivel.api2.entities.masterlock.ExternalIdentitiesResponse
import retrofit2.Response

class ExternalIdentityManager(
    private val sharedPreferences: SharedPreferences,
    private val apiRequestManager: ApiRequestManager
) {

    /**
     * Uses apply(), which updates the in-memory preferences at once, so has*Identity() returns
     * false as soon as a fetch begins and stays false after a failed fetch.
     */
    private fun clearIdentityState() {
        // Clear state before getting it again from server.
        sharedPreferences.edit().putBoolean("IS_IDENTITY_OBTAINED", false).apply()
        clearGoogleIdentity()
        clearAppleIdentity()
    }

    /**
     * Falls back to -1 when no Google ID is stored.
     */
    private val googleIdentityId: Long
        get() = sharedPreferences.getLong("GOOGLE_IDENTITY_ID", -1)

    private fun clearGoogleIdentity() {
        sharedPreferences.edit().remove("GOOGLE_IDENTITY_ID").apply()
    }

    @SuppressLint("ApplySharedPref")
    private fun saveGoogleIdentity(idToSave: Long) {
        // Saved with commit() so the values are stored before this returns.
        sharedPreferences.edit().putBoolean("IS_IDENTITY_OBTAINED", true).commit()
        // Written as two separate commits, so a crash between them could leave the flag set with
        // no ID stored.
        sharedPreferences.edit().putLong("GOOGLE_IDENTITY_ID", idToSave).commit()
    }

    private val appleIdentityId: Long
        get() = sharedPreferences.getLong("APPLE_IDENTITY_ID", -1)

    private fun clearAppleIdentity() {
        sharedPreferences.edit().remove("APPLE_IDENTITY_ID").apply()
    }

    @SuppressLint("ApplySharedPref")
    private fun saveAppleIdentity(idToSave: Long) {
        sharedPreferences.edit().putBoolean("IS_IDENTITY_OBTAINED", true).commit()
        sharedPreferences.edit().putLong("APPLE_IDENTITY_ID", idToSave).commit()
    }

    // Method to fetch the existing linked identities (methods).
    fun refreshExternalIdentities() {
        // Refreshes without notifying anyone, and still clears and rewrites the stored identities.
        fetchExternalIdentities(null)
    }

    // Method to fetch the existing linked identities (methods).
    fun fetchExternalIdentities(callback: ResultCallbacks<Long?>?) {
        clearIdentityState()
        // Holds a bound reference, so the lambda below defers the actual server call until
        // ApiRequestManager runs it.
        val getExternalIdentities = apiRequestManager.masterlockHttp::getExternalIdentities
        val call: suspend () -> ExternalIdentitiesResponse = { getExternalIdentities() }
        // Logged at error level for diagnostics only, recording the lambda's hash and the response
        // class name.
        Logger.e(
            "ApiRequestHelper",
            "Created call: ${call.hashCode()}, with return type: ${ExternalIdentitiesResponse::class.java.name}"
        )
        val authCallback =
            ResultCallbacks<ExternalIdentitiesResponse>()
        authCallback.apply {
            asyncSuccess = { result ->
                result.externalIdentities?.forEach {
                    // Entries with a null provider are skipped, and any provider other than google
                    // or apple is ignored.
                    when (it.provider ?: return@forEach) {
                        "google" -> {
                            it.id?.let {
                                saveGoogleIdentity(it.toLong())
                            }
                        }

                        "apple" -> {
                            it.id?.let {
                                saveAppleIdentity(it.toLong())
                            }
                        }
                    }
                }
            }

            // Reports the stored Google ID, or -1 when none was saved, and never reports the Apple
            // ID.
            success = { callback?.success?.invoke(googleIdentityId) }
            httpError = { callback?.httpError?.invoke(it) }
            // A generic error reaches the caller as httpError with null, because the caller has no
            // separate error path.
            error = { callback?.httpError?.invoke(null) }
            httpException = { callback?.httpError?.invoke(it) }
        }

        apiRequestManager.request(call, authCallback)
    }

    fun hasGoogleIdentity(): Boolean {
        // Checks only that the key exists, whereas the getter returns -1 when the key is missing.
        return sharedPreferences.contains("GOOGLE_IDENTITY_ID")
    }

    fun hasAppleIdentity(): Boolean {
        return sharedPreferences.contains("APPLE_IDENTITY_ID")
    }

    fun refreshGoogleIdentity(callback: ResultCallbacks<Unit>) {
        // Overwrites any asyncSuccess the caller set, so the caller cannot run its own code at
        // that step.
        callback.apply {
            // Remove google identity in case of successfully deleted.
            asyncSuccess = {
                clearGoogleIdentity()
            }
        }
        // If no Google ID is stored, -1 is sent to the delete call.
        fetchIdentity(callback, googleIdentityId)
    }

    fun refreshAppleIdentity(callback: ResultCallbacks<Unit>) {
        callback.apply {
            // Remove apple identity in case of successfully deleted.
            asyncSuccess = {
                clearAppleIdentity()
            }
        }
        fetchIdentity(callback, appleIdentityId)
    }

    private fun fetchIdentity(callback: ResultCallbacks<Unit>, identityId: Long) {
        // Wraps the ID in a ResultList, and the lambda reads it back as item 0, cast to Long.
        val params = ResultList(listOf(identityId))
        val deleteExternalIdentity = apiRequestManager.masterlockHttp::deleteExternalIdentity
        val call: suspend () -> Response<Unit> = { deleteExternalIdentity(params.items!![0] as Long) }
        Logger.e(
            "ApiRequestHelper",
            "Created call: ${call.hashCode()}, with return type: ${Response::class.java.name}"
        )
        // Adapts the Response<Unit> callbacks to the caller's Unit callbacks, discarding the
        // response body.
        apiRequestManager.request(call, ResultCallbacks<Response<Unit>>().apply {
            asyncSuccess = { callback.asyncSuccess?.invoke(Unit) }
            success = { callback.success?.invoke(Unit) }
            httpError = { callback.httpError?.invoke(it) }
            error = { callback.httpError?.invoke(null) }
            httpException = { callback.httpError?.invoke(it) }
        })
    }

    // The names the profile screen calls these by.
    @Suppress("UNCHECKED_CAST")
    fun loadIdentities(callback: ResultCallbacks<Long>?) = fetchExternalIdentities(callback as ResultCallbacks<Long?>?)

    /**
     * Delegates to refreshGoogleIdentity, so it deletes and clears the Google identity and does
     * not refresh it.
     */
    fun unlinkGoogleIdentity(callback: ResultCallbacks<Unit>) = refreshGoogleIdentity(callback)

    /**
     * Delegates to refreshAppleIdentity, so it deletes and clears the Apple identity.
     */
    fun unlinkAppleIdentity(callback: ResultCallbacks<Unit>) = refreshAppleIdentity(callback)
}
