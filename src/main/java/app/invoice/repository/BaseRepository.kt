/*
 * Gives invoice repositories shared helpers for cache timestamps, account-id lookup and turning
 * callback-based API requests into suspending calls. Refresh timestamps live in the default shared
 * preferences, keyed by entity name. shouldRefresh compares a saved timestamp with the current
 * time, and the save and remove helpers keep that key up to date. Suspending methods such as
 * getPdfFile and uploadLogo first fetch the account id from meManager. They then hand a
 * CancellableContinuation to callbacks that resume it exactly once, on success or on any failure.
 * Subclasses override getAccountId and getSharePdfCall to supply the file-name prefix and the pdf
 * download call.
 */
package app.invoice.repository

import android.annotation.SuppressLint
import android.content.Context
import androidx.preference.PreferenceManager
import app.abilities.MeManager
import app.mapping.ConnectivityManager2
import api.request.ApiRequestManager
import app.net.response.ResultCallbacks
import app.core.api.http.util.ApiCallback
import app.format.DateFormats
import app.format.Logger
import com.evvivel.core_db.entities.evolve.LogoResponseModel
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.ResponseBody
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.coroutines.resume

/**
 * Collects common methods for repository classes.
 */
open class BaseRepository(private val meManager: MeManager, private val appContext: Context) {

    /**
     * Holds every refresh timestamp as a Long in milliseconds, under the key the caller passes as
     * entityName or prefName.
     */
    private val preferences = PreferenceManager.getDefaultSharedPreferences(appContext)
    /**
     * SimpleDateFormat keeps mutable state, and getDateFormat hands this one instance to every
     * caller of this repository.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

    /** Prefix of the cached pdf file name; null by default. */
    open fun getAccountId(): String? {
        return null
    }

    protected fun savePrefTimestamp(entityName: String) {
        // The !! throws a NullPointerException when DateFormats.now() returns null, whereas
        // shouldRefresh treats that null as "do not refresh".
        preferences.edit().putLong(entityName, DateFormats.now()!!.time).apply()
    }

    protected fun notifyComplete(apiRequestManager: ApiRequestManager) {
        // errorView is nullable, so nothing is signalled when no view is attached to the manager.
        apiRequestManager.errorView?.onRequestFinished()
    }

    protected fun resetRequestError(apiRequestManager: ApiRequestManager, tag: String) {
        // Logs the missing account id under the caller's tag and then reports an HTTP error with
        // no exception attached.
        Logger.e(tag, "Account Id is null")
        apiRequestManager.errorView?.onHttpError(null)
    }

    @SuppressLint("ServiceCast")
    protected fun shouldRefresh(prefName: String, timeout: Long): Boolean {
        val now = DateFormats.now()
        val connected = ConnectivityManager2(appContext).isConnected()
        // Refreshes only when online, the clock is available and the timeout has passed. Example:
        // saved t, timeout 600000, now t + 700000 gives t + 100000 > t, so true. At now t + 500000
        // it is false.
        return connected && now != null && (now.time - timeout > getPrefLong(prefName))
    }

    /** Uses a timeout of ten minutes. */
    protected fun isPrefExpired(prefName: String): Boolean {
        return shouldRefresh(prefName, 600000L)
    }

    protected fun getPrefLong(entityName: String): Long {
        // A key that was never saved reads as the fixed instant from getEpochMillis, so the
        // comparison in shouldRefresh always has a value to compare against.
        return preferences.getLong(entityName, getEpochMillis())
    }

    protected fun removePref(entityName: String) {
        preferences.edit().remove(entityName).apply()
    }

    /**
     * Returns the call that downloads the pdf, or null when there is none.
     */
    open fun ApiRequestManager.getSharePdfCall(accountId: String, emailInvoiceId: Int): (suspend () -> ResponseBody)? {
        return null
    }

    /**
     * Joins the ids into a string separated by the ';' character.
     */
    open fun joinIds(ids: List<Int>): String {
        // Example: [3, 7, 9] gives "3;7;9", [5] gives "5" and an empty list gives "". No separator
        // follows the last id.
        val builder = StringBuilder()
        for ((index, id) in ids.withIndex()) {
            builder.append(id)
            if (index != ids.size - 1) {
                builder.append(";")
            }
        }
        return builder.toString()
    }

    companion object {
        fun getEpochMillis(): Long {
            // Parses the fixed string in the UTC zone. The !! throws if DateFormats.parse returns
            // null.
            val d = DateFormats.parse(DateFormats.utc(), "1969-12-31 19:00:00")!!
            return d.time
        }

        /**
         * createNullableCallback and createResultCallbacks both return createUnitCallback
         * unchanged, so they fail the same way, by resuming with null.
         */
        fun <T, E> createNullableCallback(
            apiRequestManager: ApiRequestManager,
            continuation: CancellableContinuation<E?>
        ): ApiCallback<T> = createUnitCallback(apiRequestManager, continuation)

        fun <T, E> createResultCallbacks(
            apiRequestManager: ApiRequestManager,
            continuation: CancellableContinuation<E?>
        ): ApiCallback<T> = createUnitCallback(apiRequestManager, continuation)

        /**
         * defaultCallbacks, createCallback and createDefaultCallback all forward to
         * createValueCallback.
         */
        fun <T, E> defaultCallbacks(
            apiRequestManager: ApiRequestManager,
            continuation: CancellableContinuation<E>,
            value: E
        ): ApiCallback<T> = createValueCallback(apiRequestManager, continuation, value)

        fun <T, E> createCallback(
            apiRequestManager: ApiRequestManager,
            continuation: CancellableContinuation<E>,
            value: E
        ): ApiCallback<T> = createValueCallback(apiRequestManager, continuation, value)

        fun <T, E> createDefaultCallback(
            apiRequestManager: ApiRequestManager,
            continuation: CancellableContinuation<E>,
            value: E
        ): ApiCallback<T> = createValueCallback(apiRequestManager, continuation, value)

        /**
         * Registers only failure handlers, like its siblings below. A caller must add its own
         * success handler that resumes the continuation with true or the result.
         */
        fun <T> createBooleanCallback(
            apiRequestManager: ApiRequestManager,
            continuation: CancellableContinuation<Boolean>
        ): ApiCallback<T> =
            ApiCallback<T>().apply {
                // Every failure path reports to errorView and then resumes with false, so the
                // suspended caller always gets an answer. A 404 is reported as a cancelled
                // request, any other HTTP error as an HTTP error.
                setHttpError {
                    apiRequestManager.errorView?.onRequestCancelled()
                    continuation.resume(false)
                }
                setHttpException {
                    apiRequestManager.errorView?.onHttpError(it)
                    continuation.resume(false)
                }
                setUnhandledError {
                    apiRequestManager.errorView?.onHttpError(null)
                    continuation.resume(false)
                }
                // A failed connection reaches error, which ends the same way.
                setError {
                    apiRequestManager.errorView?.onHttpError(null)
                    continuation.resume(false)
                }
            }

        /**
         * Resumes with null on each failure and registers no success handler. uploadLogo, for
         * example, adds setSuccess to resume with the response.
         */
        fun <T, E> createUnitCallback(
            apiRequestManager: ApiRequestManager,
            continuation: CancellableContinuation<E?>
        ): ApiCallback<T> =
            ApiCallback<T>().apply {
                setHttpError {
                    apiRequestManager.errorView?.onRequestCancelled()
                    continuation.resume(null)
                }
                setHttpException {
                    apiRequestManager.errorView?.onHttpError(it)
                    continuation.resume(null)
                }
                setUnhandledError {
                    apiRequestManager.errorView?.onHttpError(null)
                    continuation.resume(null)
                }
                // A failed connection reaches error, which ends the same way.
                setError {
                    apiRequestManager.errorView?.onHttpError(null)
                    continuation.resume(null)
                }
            }

        /**
         * Failures resume with the caller's value instead of null, so E may be non-null. For
         * example, passing emptyList() makes a failed list request yield an empty list.
         */
        fun <T, E> createValueCallback(
            apiRequestManager: ApiRequestManager,
            continuation: CancellableContinuation<E>,
            value: E
        ): ApiCallback<T> =
            ApiCallback<T>().apply {
                setHttpError {
                    apiRequestManager.errorView?.onRequestCancelled()
                    continuation.resume(value)
                }
                setHttpException {
                    apiRequestManager.errorView?.onHttpError(it)
                    continuation.resume(value)
                }
                setUnhandledError {
                    apiRequestManager.errorView?.onHttpError(null)
                    continuation.resume(value)
                }
                // A failed connection reaches error, which ends the same way.
                setError {
                    apiRequestManager.errorView?.onHttpError(null)
                    continuation.resume(value)
                }
            }
    }

    /**
     * isCacheExpired, clearLastUpdate and saveLastUpdate forward to the preference helpers above,
     * so all the alias names share the same keys.
     */
    protected fun isCacheExpired(key: String) = isPrefExpired(key)

    protected fun clearLastUpdate(key: String) = removePref(key)

    protected fun saveLastUpdate(key: String) = savePrefTimestamp(key)

    /**
     * Forwards to resetRequestError, which is also what onAccountIdMissing and
     * reportMissingAccountId do.
     */
    protected fun handleMissingAccount(apiRequestManager: ApiRequestManager, tag: String) =
        resetRequestError(apiRequestManager, tag)

    /**
     * Passes the runtime class's simple name. A subclass named InvoiceRepository, for example,
     * passes "InvoiceRepository", not "BaseRepository".
     */
    protected fun resetRequests(apiRequestManager: ApiRequestManager) =
        apiRequestManager.resetRequestError(javaClass.simpleName)

    protected fun <C> runWithAccountId(callback: C, idFun: (String, C) -> Unit, nullFun: () -> Unit) {
        // Both a null account id and an error from meManager run nullFun. Otherwise idFun receives
        // the id together with the caller's callback.
        meManager.requestAccountId(ResultCallbacks<String>().apply {
            setResult { accountId -> if (accountId == null) nullFun() else idFun(accountId, callback) }
            setError { nullFun() }
        })
    }

    // The names the repositories use for the members above.
    protected fun needsRefresh(key: String) = isPrefExpired(key)

    protected fun updateTimestamp(key: String) = savePrefTimestamp(key)

    protected fun clearPrefTimestamp(key: String) = removePref(key)

    protected fun clearRequests(apiRequestManager: ApiRequestManager) = resetRequests(apiRequestManager)

    protected fun onAccountIdMissing(apiRequestManager: ApiRequestManager, tag: String) = resetRequestError(apiRequestManager, tag)

    protected fun reportMissingAccountId(apiRequestManager: ApiRequestManager, tag: String) = resetRequestError(apiRequestManager, tag)

    /**
     * Forwards to getAccountIdOrNull, which reads the business id rather than the account id that
     * the requests use.
     */
    protected fun getBusinessId(nullIdFun: () -> Unit): Long? = getAccountIdOrNull(nullIdFun)

    protected fun clearUpdateTime(key: String) = removePref(key)

    protected fun saveUpdateTime(key: String) = savePrefTimestamp(key)

    protected fun clearPrefs(apiRequestManager: ApiRequestManager) = resetRequests(apiRequestManager)

    fun getAccountIdOrNull(nullIdFun: () -> Unit): Long? {
        // When meManager has no business id, nullIdFun runs first and null is returned afterwards.
        return meManager.getBusinessId() ?: run {
            nullIdFun()

            null
        }
    }

    suspend fun <T> handleAccountIdState(
        continuation: CancellableContinuation<T>,
        idFun: (String, CancellableContinuation<T>) -> Unit,
        nullValue: T
    ) {
        // With no account id the continuation is resumed here with nullValue. Otherwise idFun
        // takes ownership and must resume it itself.
        val accountId = meManager.fetchAccountId()
        if (accountId == null) {
            continuation.resume(nullValue)
        } else {
            idFun(accountId, continuation)
        }
    }

    suspend fun <T> handleAccountIdState(
        continuation: CancellableContinuation<T?>,
        idFun: (String, CancellableContinuation<T?>) -> Unit
    ) {
        // Uses null as nullValue, so a missing account id makes the caller receive null.
        handleAccountIdState(continuation, idFun, null)
    }

    fun <T> handleAccountIdState(
        callback: ResultCallbacks<T>,
        idFun: (String, ResultCallbacks<T>) -> Unit,
        nullFun: () -> Unit
    ) {
        // Unlike runWithAccountId, only setResult is registered here, so nullFun runs only for a
        // null id in the result.
        meManager.requestAccountId(ResultCallbacks<String>().apply {
            setResult { accountId ->
                if (accountId == null) {
                    nullFun()
                } else {
                    idFun(accountId, callback)
                }
            }
        })
    }

    suspend fun <T> handleAccountIdStateWithEntityId(
        continuation: CancellableContinuation<T>,
        idFun: (String, Int, CancellableContinuation<T>) -> Unit,
        entityId: Int,
        nullValue: T
    ) {
        // Same as handleAccountIdState, except that entityId is passed unchanged to idFun.
        val accountId = meManager.fetchAccountId()
        if (accountId == null) {
            continuation.resume(nullValue)
        } else {
            idFun(accountId, entityId, continuation)
        }
    }

    suspend fun <T> handleAccountIdStateWithEntityId(
        continuation: CancellableContinuation<T?>,
        idFun: (String, Int, CancellableContinuation<T?>) -> Unit,
        entityId: Int
    ) {
        // Uses null as nullValue for a missing account id.
        handleAccountIdStateWithEntityId(continuation, idFun, entityId, null)
    }

    suspend fun getPdfFile(
        apiRequestManager: ApiRequestManager,
        id: Int,
        name: String,
        scope: CoroutineScope
    ): File? = suspendCancellableCoroutine { continuation ->
        scope.launch {
            // The fetch runs in the given scope. The outer suspension ends only when this branch
            // or requestPdf resumes the continuation.
            val accountId = meManager.fetchAccountId()
            if (accountId == null) {
                continuation.resume(null)
            } else {
                requestPdf(apiRequestManager, accountId, id, name, continuation)
            }
        }
    }

    private fun requestPdf(
        apiRequestManager: ApiRequestManager,
        accountId: String,
        id: Int,
        name: String,
        continuation: CancellableContinuation<File?>
    ) {
        // The base getSharePdfCall returns null, so without a subclass override getPdfFile
        // resolves to null without making a request.
        val call = apiRequestManager.getSharePdfCall(accountId, id)
        if (call == null) {
            continuation.resume(null)
        } else {
            // None of the failure paths here report to errorView; each one only resumes with null.
            val callbacks = ResultCallbacks<ResponseBody>().apply {
                // Off the main thread: the streamed body is read from the connection.
                setAsyncSuccess { responseBody ->
                    val inputStream: InputStream? = responseBody.byteStream()
                    if (inputStream == null) {
                        continuation.resume(null)
                    } else {
                        // The cached file name takes its prefix from getAccountId(), or from the
                        // accountId used for the request when that override has none.
                        (getAccountId() ?: accountId).let {
                            // The result is null when writing fails, so the caller receives null
                            // in that case too.
                            val payload = writePdfToCache(inputStream, it, name)
                            continuation.resume(payload)
                        }
                    }
                }
                setUnhandledError {
                    continuation.resume(null)
                }
                setHttpError {
                    continuation.resume(null)
                }
                setHttpException {
                    continuation.resume(null)
                }
                setError {
                    continuation.resume(null)
                }
            }
            // Each path in callbacks resumes the continuation once, which ends the suspension in
            // getPdfFile.
            apiRequestManager.makeRequest(call, callbacks)
        }
    }

    /**
     * Copies the stream into the external cache dir; the stream is always closed.
     */
    private fun writePdfToCache(stream: InputStream, accountId: String, name: String): File? {
        try {
            // Example: prefix "a1" and name "inv" give "a1-inv.pdf" in the external cache
            // directory, and repeated downloads overwrite it.
            val f = File(appContext.externalCacheDir, "$accountId-$name.pdf")
            // When the file cannot be opened, FileNotFoundException is caught by the outer handler
            // and null is returned.
            val outputStream = FileOutputStream(f)
            try {
                // The nested use closes both the input and the output stream. The file is returned
                // only after the whole copy succeeds.
                stream.use { input -> outputStream.use { input.copyTo(it) } }
                return f
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } finally {
            // Closing the stream again here covers the paths where use never ran, such as a
            // failure to open the output stream.
            stream.safeClose()
        }
        return null
    }

    private fun InputStream.safeClose() {
        try {
            // An IOException from close is only printed, so closing cannot override the return
            // value.
            close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Sends the call through the request manager and returns what onResult makes of the answer
     * (run off the main thread, so it may write the cache), or fallback on any failure.
     */
    protected suspend fun <T, E> requestOrDefault(
        apiRequestManager: ApiRequestManager,
        call: suspend () -> T,
        fallback: E,
        onResult: (T) -> E
    ): E = suspendCancellableCoroutine { continuation ->
        val done: (E) -> Unit = { if (continuation.isActive) continuation.resume(it) }
        // done checks isActive, so a callback that arrives after cancellation or a second resume
        // is ignored instead of resuming the continuation again.
        apiRequestManager.request(call, ResultCallbacks<T>().apply {
            // A null body counts as failure and yields fallback, so onResult always receives a
            // non-null T.
            setAsyncSuccess { done(if (it == null) fallback else onResult(it)) }
            // Only the HTTP error and exception paths notify errorView; setError and
            // setUnhandledError fall back silently.
            setHttpError {
                apiRequestManager.errorView?.onRequestCancelled()
                done(fallback)
            }
            setHttpException {
                apiRequestManager.errorView?.onHttpError(it)
                done(fallback)
            }
            setError { done(fallback) }
            setUnhandledError { done(fallback) }
        })
    }

    fun getDateFormat(): SimpleDateFormat {
        return dateFormat
    }

    /**
     * @param file the logo file to upload
     */
    suspend fun uploadLogo(
        apiRequestManager: ApiRequestManager,
        filePath: String,
        file: File,
        scope: CoroutineScope
    ): LogoResponseModel? = suspendCancellableCoroutine { continuation ->
        scope.launch {
            val accountId = meManager.fetchAccountId()
            if (accountId == null) {
                continuation.resume(null)
            } else {
                // The whole file becomes the part body with the multipart/form-data media type.
                val requestBody = file.asRequestBody("multipart/form-data".toMediaType())
                // The part is sent under the form field "content" and keeps the file's own name.
                val body = MultipartBody.Part.createFormData(
                    "content",
                    file.name,
                    requestBody
                )
                // The bound reference is taken once here, and the call below invokes it with the
                // account id, filePath and the multipart body.
                val putLogo = apiRequestManager.getEvolveHttp()::putLogo
                val call: suspend () -> LogoResponseModel = { putLogo(accountId, filePath, body) }
                // Logs at error level only the call's hash code and the response type name.
                Logger.e(
                    "ApiRequestHelper",
                    "Created call: " + call.hashCode() + ", with return type: " + LogoResponseModel::class.java.name
                )
                // Failures come from createUnitCallback and resume with null; setSuccess adds the
                // path that resumes with the server's LogoResponseModel.
                val callbacks = createUnitCallback<LogoResponseModel, LogoResponseModel>(apiRequestManager, continuation).apply {
                    setSuccess {
                        continuation.resume(it)
                    }
                }
                // The continuation stays suspended until one of these callbacks resumes it.
                apiRequestManager.makeRequest(call, callbacks)
            }
        }
    }
}
