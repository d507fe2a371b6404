/*
 * Keeps a local notification store in step with a remote notification API and passes the results
 * to caller callbacks. Each network method builds a suspend lambda over the business id from
 * meManager, wraps it with a ResultCallbacks and hands both to apiRequestManager.request.
 * fetchNotifications writes the fetched page and a timestamp preference in its async success
 * handler, then reads the page back, all before the caller's success callback runs.
 * getNotificationListFromCache and isCacheStale read only that local state. markNotificationsRead
 * stores its coroutine and request hash in fields that cancelRequests later uses to stop them.
 */
package app.invoice.repository

import android.content.Context
import app.abilities.MeManager
import api.request.ApiRequestManager
import app.net.response.ResultCallbacks
import app.net.response.ResultList
import app.format.DateFormats
import app.format.Logger
import com.evvivel.core_db.db.dao.NotificationDao
import com.evvivel.core_db.entities.evolve.NotificationList
import com.evvivel.core_db.entities.evolve.NotificationPayload
import com.evvivel.core_db.model.Notification2
import com.evvivel.core_db.model.NotificationPresenter
import okhttp3.ResponseBody
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NotificationRepository(
    private val apiRequestManager: ApiRequestManager,
    private val meManager: MeManager,
    private val notificationDao: NotificationDao,
    private val appContext: Context
) : BaseRepository(meManager, appContext) {

    /**
     * Hash of the last read-marking call, which cancelRequests passes to stopJob; it stays null
     * until a markNotificationsRead coroutine gets past its delay.
     */
    private var requestId: Int? = null
    /**
     * Most recent coroutine from markNotificationsRead; each call overwrites it, so cancelRequests
     * reaches only the latest one.
     */
    private var job: Job? = null

    /**
     * Integer division truncates to whole seconds, and isCacheStale multiplies back, so 1,234,567
     * becomes 1234 and then 1,234,000.
     */
    private fun getLastUpdateTime(): Long {
        return getPrefLong("NOTIFICATIONS_LAST_UPDATE") / 1000
    }

    private fun buildNotificationListCall(
        businessId: Long,
        page: Int,
        perPage: Int,
        actionVerb: Long?
    ): suspend () -> NotificationList {
        // The lambda reads these values back by index, so the casts below must keep this order:
        // Long, Int, Int, Long?.
        val params = ResultList(listOf(businessId, page, perPage, actionVerb))
        val request = apiRequestManager.getEvolveHttp()::getNotifications
        // Building the lambda sends nothing; the request runs only when apiRequestManager invokes
        // it.
        val call: suspend () -> NotificationList = {
            val values = params.params!!
            request(values[0] as Long, values[1] as Int, values[2] as Int, values[3] as Long?)
        }
        Logger.e(
            "ApiRequestHelper",
            "Created call: ${call.hashCode()}, with return type: ${NotificationList::class.java.name}"
        )
        return call
    }

    fun acknowledgeNotification(
        notification: Notification2,
        callback: ResultCallbacks<ResponseBody>
    ) {
        // With no business id, the method returns silently and the callback is never called.
        val id = meManager.getBusinessId() ?: return
        val notificationPayload = NotificationPayload()
        notificationPayload.actionVerb = notification.actionVerb
        notificationPayload.objectId = notification.objectId
        notificationPayload.entityType = notification.entityType
        val params = ResultList(listOf(id, notification.notificationId, notificationPayload))
        val request = apiRequestManager.getEvolveHttp()::acknowledgeNotification
        val call: suspend () -> ResponseBody = {
            val values = params.params!!
            request(values[0] as Long, values[1] as String, values[2] as NotificationPayload)
        }
        Logger.e(
            "ApiRequestHelper",
            "Created call: ${call.hashCode()}, with return type: ${ResponseBody::class.java.name}"
        )
        val req = ResultCallbacks<ResponseBody>()
        // The acknowledged flag is set locally only after the server accepts; errors are just
        // logged, so the caller's error callbacks never fire.
        req.setAsyncSuccess {
            notificationDao.updateAcknowledged(notification.notificationId, true)
            Logger.i(
                TAG,
                "Notification ${notification.objectId} acknowledged"
            )
        }
        req.setSuccess {
            callback.success?.invoke(it)
        }
        req.setUnhandledError {
            Logger.e(TAG, "Error while notification acknowledging")
        }
        apiRequestManager.request(call, req)
    }

    fun fetchNotifications(
        page: Int,
        perPage: Int,
        callback: ResultCallbacks<List<NotificationPresenter>>
    ) {
        // Same silent return as above when there is no business id.
        val businessId = meManager.getBusinessId() ?: return
        val call = buildNotificationListCall(businessId, page, perPage, null)

        val req = ResultCallbacks<NotificationList>()
        val result = mutableListOf<NotificationPresenter>()
        var notificationTotal = 0
        req.setAsyncSuccess { response ->
            // only if we got first page of notifications
            if (page <= 1) {
                // Clearing the table on the first page drops notifications the server no longer
                // returns; later pages only add rows.
                notificationDao.deleteAllNotifications()
            }
            val notifications = response.notification
            // A null list saves nothing and leaves the timestamp and the total unchanged, yet the
            // page is still read back from the local store.
            notifications?.let { notes ->
                notificationTotal = notes.size
                notes.forEach {
                    notificationDao.saveNotification(it)
                }
                savePrefTimestamp("NOTIFICATIONS_LAST_UPDATE")
            }
            // notifications are saved, so get them back
            val localNotifications = notificationDao.getNotificationsPage(perPage, (page - 1) * perPage)
            localNotifications.forEach {
                result.add(NotificationPresenter(it, appContext))
            }
        }
        req.setSuccess {
            callback.pagedSuccess?.invoke(result.toList(), notificationTotal)
        }
        req.setUnhandledError {
            Logger.i(TAG, it.message)
            callback.unhandledError?.invoke(it)
            apiRequestManager.getRequestInteractionInterface()?.onHttpError(null)
        }
        // HTTP exceptions report onRequestCancelled to the interaction interface, while the other
        // two error paths report onHttpError(null).
        req.setHttpException {
            if (it != null) {
                Logger.i(TAG, it.message())
            }
            callback.httpError?.invoke(it)
            apiRequestManager.getRequestInteractionInterface()?.onRequestCancelled()
        }
        req.setError {
            Logger.i(TAG, it.message)
            callback.error?.invoke(it)
            apiRequestManager.getRequestInteractionInterface()?.onHttpError(null)
        }
        apiRequestManager.request(call, req)
    }

    fun getNotificationListFromCache(
        perPage: Int,
        scope: CoroutineScope,
        callback: ResultCallbacks<List<NotificationPresenter>>
    ) {
        // Only the first page is read, at offset 0; an empty result returns without any callback.
        scope.launch(Dispatchers.Default) {
            val result = mutableListOf<NotificationPresenter>()
            val localNotifications = notificationDao.getNotificationsPage(perPage, 0)
            localNotifications.forEach { result.add(NotificationPresenter(it, appContext)) }
            if (result.isEmpty()){
                return@launch
            }
            callback.success?.let {
                // The callback is switched to the main dispatcher because the query ran on
                // Default.
                withContext(Dispatchers.Main) {
                    it.invoke(result)
                }
            }
        }
    }

    fun fetchUnreadCount(callback: ResultCallbacks<Int>) {
        val businessId = meManager.getBusinessId() ?: return
        // One item from page 1 is requested only to get the meta block; nothing is saved, and a
        // missing meta or unreadTotal means no callback.
        val call = buildNotificationListCall(businessId, 1, 1, null)
        val req = ResultCallbacks<NotificationList>()
        req.setSuccess { result ->
            val meta = result.notificationMetaInfo
            meta?.unreadTotal?.let { callback.success?.invoke(it) }
        }
        apiRequestManager.request(call, req)
    }

    fun isCacheStale(): Boolean {
        // Stale when the last sync is more than ten minutes after the last update, e.g. sync
        // 1,000,000 ms minus 600,000 gives 400,000, which beats an update at 300,000; with no sync
        // time it is false.
        return DateFormats.getLastSync()?.let {
            (it.time - STALE_CACHE_MS > getLastUpdateTime() * 1000)
        } ?: false
    }

    /**
     * Sends the current time to the server to mark notifications as "read", after a short delay.
     */
    fun markNotificationsRead(scope: CoroutineScope) {
        // When offline, no coroutine starts and the job field keeps its previous value.
        if (!apiRequestManager.isNetworkAvailable()) {
            return
        }
        job = scope.launch(Dispatchers.Default) {
            // small delay to activate cancellation if Job was cancelled before performing any action
            delay(3000)
            // The field is read again because a later call may have replaced or cancelled it
            // during the delay.
            if (job?.isCancelled == true) {
                return@launch
            }
            val businessId = meManager.getBusinessId() ?: return@launch
            if (job?.isCancelled == true) {
                return@launch
            }
            // The current time is what the server receives as the read point.
            val params = ResultList(listOf(businessId, System.currentTimeMillis(), ""))
            val request = apiRequestManager.getEvolveHttp()::readNotification
            val call: suspend () -> ResponseBody = {
                val values = params.params!!
                request(values[0] as Long, values[1] as Long, values[2] as String)
            }
            Logger.e(
                "ApiRequestHelper",
                "Created call: ${call.hashCode()}, with return type: ${ResponseBody::class.java.name}"
            )
            // cancelRequests uses this hash to stop the network call.
            requestId = call.hashCode()
            val req = ResultCallbacks<ResponseBody>()
            req.setSuccess { Logger.i(TAG, "Mark notifications as read completed!") }
            req.setUnhandledError { Logger.e(TAG, "Mark notifications as read error") }
            apiRequestManager.request(call, req)
        }
    }

    /**
     * The request is stopped before the coroutine is cancelled; requestId is not cleared
     * afterwards.
     */
    fun cancelRequests() {
        if (requestId != null) {
            apiRequestManager.stopJob(requestId!!)
        }
        job?.cancel()
    }

    companion object {
        private const val TAG = "NotificationRepository"
        /**
         * Ten minutes, 600,000 ms.
         */
        private const val STALE_CACHE_MS = 10 * 60 * 1000L
    }
}
