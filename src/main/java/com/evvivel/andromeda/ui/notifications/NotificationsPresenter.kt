/*
 * Presents a paginated notification list: the LiveData of paged lists is built once at
 * construction, and each load asks the repository for a page of DEFAULT_PAGE_SIZE items, falling
 * back to the cache if the first page fails. Each load result goes to the attached view as an
 * empty state and a loading flag. Clicks resolve an intent in a coroutine on the main dispatcher
 * and hand it to the view. Marking an item read acknowledges it through the repository and, on
 * success, sets its flag in the current list. A pending position survives detach and is replayed
 * on reattach unless the cache is stale, in which case the pages are reloaded instead.
 */
package com.evvivel.andromeda.ui.notifications

import androidx.lifecycle.LiveData
import androidx.paging.LivePagedListBuilder
import androidx.paging.PageKeyedDataSource
import androidx.paging.PagedList
import app.di.DependencyProvider
import app.mapping.PageKeyedDataSourceFactory
import app.net.response.ResultCallbacks
import app.invoice.repository.NotificationRepository
import com.evvivel.andromeda.ui.common.marker.BasePresenter
import com.evvivel.andromeda.util.NotificationUtils
import com.evvivel.core_db.model.Notification2
import com.evvivel.core_db.model.NotificationPresenter
import okhttp3.ResponseBody
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Used both for the paging config and for every repository request, so the pages the pager expects
 * match what is fetched.
 */
private const val DEFAULT_PAGE_SIZE = 15
/**
 * Paging keys are page numbers; the initial load always requests this page.
 */
private const val DEFAULT_START_PAGE = 1

class NotificationsPresenter(view: NotificationsView) : BasePresenter<NotificationsView>(), CoroutineScope {

    /**
     * With placeholders disabled, the list holds only loaded items.
     */
    private val pagedListConfig = PagedList.Config.Builder()
        .setPageSize(DEFAULT_PAGE_SIZE)
        .setEnablePlaceholders(false)
        .build()
    private val notificationsLiveData: LiveData<PagedList<NotificationPresenter>>
    @Inject lateinit var notificationRepository: NotificationRepository
    @Inject
    lateinit var notificationUtils: NotificationUtils
    /**
     * getJob creates a new SupervisorJob whenever this is null; as a supervisor, one failed click
     * coroutine does not cancel the others.
     */
    private var job: Job? = SupervisorJob()
    /**
     * Position of the last item marked read, cleared once applied to a view or when pages are
     * invalidated, so it is never replayed onto a reloaded list.
     */
    private var pendingPosition: Int? = null

    init {
        // Injection runs first so the lateinit repository and utils are set before any load
        // handler or click uses them.
        DependencyProvider.network.injectNotifications(this)
        notificationsLiveData = createPagedListBuilder(pagedListConfig).build()
        view.attachPresenter(this)
    }

    /**
     * Built on each access from getJob, so every coroutine launched here runs on the main thread
     * under the shared job.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + getJob()!!

    fun onViewAttached(view: NotificationsView) {
        super.attach(view)
        // A stale cache leads to a reload, which also drops the pending position; otherwise the
        // position saved by markNotificationRead is replayed.
        if (notificationRepository.isCacheStale()) {
            invalidatePages()
        } else {
            pendingPosition?.let(::scrollToPosition)
        }
    }

    fun getPagedList(): LiveData<PagedList<NotificationPresenter>> = notificationsLiveData

    fun refresh() {
        invalidatePages()
    }

    fun onFollowUpActionClicked(notification: Notification2) {
        // Clicks with no attached view are ignored; a null intent from the helper also leads to no
        // navigation.
        if (!isAttached()) return
        launch {
            val intent = notificationUtils.getSpecifiedIntentForAdditionalAction(notification, this)
            intent?.let { view?.navigateTo(intent) }
        }
    }

    fun onMainActionClicked(notification: Notification2) {
        if (!isAttached()) return
        launch {
            val intent = notificationUtils.getSpecifiedIntentForMainAction(notification, this)
            intent?.let { view?.navigateTo(intent) }
        }
    }

    fun markNotificationRead(notification: Notification2?, position: Int?) {
        // Saved before the request so that, if the view detaches meanwhile, onViewAttached can
        // still replay it.
        pendingPosition = position
        // Snapshot of the list at call time, compared by identity in the success callback; after a
        // reload the LiveData holds a new PagedList, so the position is not applied to it.
        val pagedList = notificationsLiveData.value
        notification?.let {
            notificationRepository.acknowledgeNotification(
                notification,
                ResultCallbacks<ResponseBody>().apply {
                    setSuccess {
                        position?.takeIf { notificationsLiveData.value === pagedList }?.let {
                            // The flag is set on the item already held in the current paged list,
                            // so the change is visible without reloading; it is applied only while
                            // the list shown when the item was marked is still current.
                            notificationsLiveData.value?.get(it)?.notification?.acknowledged = true
                            scrollToPosition(it)
                        }
                    }
                }
            )
        }
    }

    override fun detach() {
        super.detach()
        notificationRepository.cancelRequests()
    }

    private fun scrollToPosition(position: Int) {
        // pendingPosition is cleared only when a view is present; with no view it is kept for the
        // next attach.
        view?.apply {
            showUnreadCount(position)
            pendingPosition = null
        }
    }

    private fun invalidatePages() {
        pendingPosition = null
        // Invalidating the data source makes the LivePagedListBuilder create a fresh source and a
        // new PagedList, starting again at loadFirstPage; before the first list exists this does
        // nothing.
        notificationsLiveData.value?.dataSource?.invalidate()
    }

    // Paging loads run off the main thread, so the view is updated on the main dispatcher.
    private fun showProgress(show: Boolean) {
        launch(Dispatchers.Main) {
            view?.apply {
                // Only showing is handled here; the loading flag is turned off by
                // updateEmptyState.
                if (show) setLoading(true)
            }
        }
    }

    private fun getJob(): Job? {
        if (job == null) {
            job = SupervisorJob()
        }
        return job
    }

    private fun createPagedListBuilder(pagedListConfig: PagedList.Config): LivePagedListBuilder<Int, NotificationPresenter> {
        val sourceFactory = PageKeyedDataSourceFactory<Int, NotificationPresenter>().apply {
            // The initial params are ignored, so the first load always starts at
            // DEFAULT_START_PAGE.
            setLoadInitialHandler { _, callback ->
                loadFirstPage(callback)
            }
            setLoadAfterHandler { params, callback ->
                loadNextPage(params, callback)
            }
        }
        return LivePagedListBuilder<Int, NotificationPresenter>(sourceFactory.build(), pagedListConfig)
    }

    private fun loadNextPage(params: PageKeyedDataSource.LoadParams<Int>, callback: PageKeyedDataSource.LoadCallback<Int, NotificationPresenter>) {
        showProgress(false)
        notificationRepository.fetchNotifications(
            params.key,
            DEFAULT_PAGE_SIZE,
            ResultCallbacks<List<NotificationPresenter>>().apply {
                // The next key comes from nextPageIndex with the current key, the result count and
                // the page size; on the error paths the callback is never called, so no further
                // page is delivered.
                setPagedSuccess { results, resultCount ->
                    callback.onResult(results.orEmpty(), PageKeyedDataSourceFactory.nextPageIndex(params.key, resultCount, DEFAULT_PAGE_SIZE))
                    updateEmptyState(results.orEmpty().isEmpty())
                }
                setError { updateEmptyState(false) }
                setHttpError { updateEmptyState(false) }
                setHttpException { updateEmptyState(false) }
            }
        )
    }

    private fun loadFirstPage(callback: PageKeyedDataSource.LoadInitialCallback<Int, NotificationPresenter>) {
        showProgress(true)
        notificationRepository.fetchNotifications(
            DEFAULT_START_PAGE,
            DEFAULT_PAGE_SIZE,
            ResultCallbacks<List<NotificationPresenter>>().apply {
                setPagedSuccess { results, resultCount ->
                    callback.onResult(results.orEmpty(), PageKeyedDataSourceFactory.previousPageIndex(DEFAULT_START_PAGE), PageKeyedDataSourceFactory.nextPageIndex(DEFAULT_START_PAGE, resultCount, DEFAULT_PAGE_SIZE))
                    updateEmptyState(results.orEmpty().isEmpty())
                    // Marking as read follows only a successful network first page, never the
                    // cache fallback.
                    notificationRepository.markNotificationsRead(this@NotificationsPresenter)
                }
                setError { loadCachedPage(callback) }
                setHttpError { loadCachedPage(callback) }
                setHttpException { loadCachedPage(callback) }
            }
        )
    }

    // Falls back to the cached notifications when the first page cannot be fetched.
    private fun loadCachedPage(callback: PageKeyedDataSource.LoadInitialCallback<Int, NotificationPresenter>) {
        notificationRepository.getNotificationListFromCache(
            DEFAULT_PAGE_SIZE,
            this,
            ResultCallbacks<List<NotificationPresenter>>().apply {
                setSuccess {
                    // Null keys in both directions leave the cached page with no neighbours, so
                    // the pager requests nothing more after it.
                    callback.onResult(it, null, null)
                    updateEmptyState(it.isEmpty())
                }
            }
        )
    }

    /**
     * Every load outcome that reaches here turns the loading indicator off.
     */
    private fun updateEmptyState(isEmpty: Boolean) {
        view?.apply {
            showEmptyState(isEmpty)
            setLoading(false)
        }
    }

}
