/*
 * Shows one day's time entries as per-client totals, an overall duration and a paged list. The
 * presenter loads the whole day once to build the totals, then builds a LiveData paged list whose
 * pages are fetched from the repository on the main thread. start and onRefresh both end in
 * loadEntries, and onRefresh first clears sync timestamps and syncs when connected. All coroutines
 * run on the main dispatcher under a job that detach cancels.
 */
package com.evvivel.andromeda.ui.timeentry.list

import android.content.Context
import android.content.res.Resources
import android.util.SparseArray
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.paging.LivePagedListBuilder
import androidx.paging.PageKeyedDataSource
import androidx.paging.PagedList
import com.evvivel.andromeda.R
import com.evvivel.andromeda.util.AppUtils
import com.evvivel.core_db.model.ProjectListEntryModel
import app.abilities.AbilitiesManager
import app.abilities.MeManager
import api.request.ApiRequestManager
import app.di.DependencyProvider
import app.invoice.repository.TimeEntryRepository
import app.mapping.ConnectivityManager2
import app.mapping.DateFormats
import app.mapping.PageKeyedDataSourceFactory
import java.math.BigDecimal
import java.util.Collections
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.Period
import org.joda.time.format.PeriodFormatter

class TimeEntryListPresenter2(
        private val context: Context,
        private var view: TimeEntryListView?,
        currentDate: DateTime
) : TimeEntryListPresenter, CoroutineScope {

  /**
   * Filled by DependencyProvider in the second init block; reading any of these before that block
   * runs throws.
   */
  lateinit var apiRequestManager: ApiRequestManager

  lateinit var meManager: MeManager

  lateinit var timeEntryRepository: TimeEntryRepository

  lateinit var abilitiesManager: AbilitiesManager

  lateinit var connectivityManager: ConnectivityManager2

  lateinit var resources: Resources

  private var entries: LiveData<PagedList<ProjectListEntryModel>>? = null

  /**
   * Page size 15 matches the literal page size passed to getTimeEntriesPage in both load handlers.
   */
  private val pagingConfig = PagedList.Config.Builder()
      .setPageSize(15)
      .setEnablePlaceholders(false)
      .build()

  /**
   * Holds the "start&end" string from formatDateRange; the paging handlers read it each time a
   * page loads.
   */
  private var currentDateRange = ""

  /**
   * Lets a hide request that arrives during the 500 ms delay stop a pending show.
   */
  private var loading = false

  private lateinit var periodFormatter: PeriodFormatter

  private var totalTime = Period.ZERO

  private var job: Job? = Job()

  /**
   * Init blocks run in textual order, so the view is bound and the date range set before injection
   * happens.
   */
  init {
    view?.onResult(this)
    currentDateRange = formatDateRange(currentDate)
  }

  /**
   * After detach sets job to null, each access builds a new Job that is not kept.
   */
  override val coroutineContext: CoroutineContext
    get() = Dispatchers.Main + getOrCreateJob()

  /**
   * Injection must come first because hoursMinutesFormatter reads the lateinit resources.
   */
  init {
    DependencyProvider.client.injectTimeEntryHelper(this)
    periodFormatter = DateFormats.hoursMinutesFormatter(resources)
  }

  /**
   * Showing waits 500 ms and then shows only if loading is still true, while hiding is immediate;
   * a load that finishes after 300 ms never shows the spinner.
   */
  private fun showLoadingWithDelay(show: Boolean): Job = launch {
    val v = view

    if (v == null) {
      return@launch
    }

    if (!show) {
      loading = false
      v.setRefreshing(false)
      v.setProgressVisible(false)
      return@launch
    }

    loading = true
    delay(500)
    if (loading) {
      v.setRefreshing(true)
      v.setProgressVisible(true)
    }
  }

  /**
   * Uses the organization name when it is set and the display name otherwise; entries without a
   * client get a gray "No Client" placeholder.
   */
  private fun buildClientTime(entry: ProjectListEntryModel): ClientTime {
    val client = entry.client
    val color: Int
    val clientName: String
    val clientShorthand: String
    val clientAvatar: String
    val active: Boolean
    if (client != null) {
      color = client.getColor(context)
      clientName = when {
        client.organization.isNullOrEmpty() -> client.displayName
        else -> client.organization ?: ""
      }
      clientShorthand = client.initials
      clientAvatar = client.avatarPhoto
      active = client.internal
    } else {
      color = ContextCompat.getColor(context, R.color.gray_alto)
      clientName = "No Client"
      clientShorthand = "NC"
      clientAvatar = ""
      active = false
    }

    val duration = entry.duration ?: BigDecimal.ZERO
    val date = DateTime(entry.startedAt)

    return ClientTime(color, clientName, clientShorthand, clientAvatar, active, duration, date)
  }

  /**
   * Buckets entries by clientId, with null counted as 0. The first non-internal entry for a client
   * creates its bucket, later ones add to it, and all internal entries go into one bucket at key
   * -1. For example, client 5 with 60 and 30 and one internal entry of 120 gives two buckets:
   * client 5, and Internal with 120.
   */
  private fun groupByClient(entries: List<ProjectListEntryModel>?): List<ClientTime> {
    val clientHourSparseArray = SparseArray<ClientTime>()
    var internalEntryTimeTotal = BigDecimal.ZERO
    // Used only when internal time exists, and then replaced by the start of the last internal
    // entry seen.
    var date = DateTime()

    entries?.forEach { entry ->
      val clientId: Int = entry.clientId ?: 0

      if (clientHourSparseArray[clientId] == null && !entry.internal) {
        clientHourSparseArray.put(clientId, buildClientTime(entry))
      } else if (entry.internal) {
        internalEntryTimeTotal = internalEntryTimeTotal.add(entry.duration ?: BigDecimal.ZERO)
        date = DateTime(entry.startedAt)
      } else {
        with(clientHourSparseArray[clientId]) {
          // Adds the entry's duration multiplied by 1000 through withDurationAdded.
          duration = duration?.withDurationAdded((entry.duration?.toLong() ?: 0), 1000)
        }
      }
    }
    if (internalEntryTimeTotal > BigDecimal.ZERO) {
      val color = ContextCompat.getColor(context, R.color.gray_alto)
      clientHourSparseArray.put(
          -1,
          ClientTime(
              color,
              "Internal",
              "",
              "",
              true,
              internalEntryTimeTotal,
              date
          )
      )
    }
    // Sorted newest date first by ClientTimeComparator.
    val clientTimes = AppUtils.toList(clientHourSparseArray)
    Collections.sort(
        clientTimes,
        ClientTimeComparator()
    )
    return clientTimes
  }

  private fun getOrCreateJob(): Job {
    return job ?: Job()
  }

  /**
   * Takes the first and last millisecond of the day in the date's own zone, converts both to UTC
   * ISO strings and joins them with '&'.
   */
  private fun formatDateRange(dateTime: DateTime): String {
    val start = dateTime.withTime(0, 0, 0, 0)
        .toDateTime(DateTimeZone.UTC)
        .toString()

    val end = dateTime.withTime(23, 59, 59, 999)
        .toDateTime(DateTimeZone.UTC)
        .toString()
    return "$start&$end"
  }

  /**
   * Durations are cut to whole seconds and added up, so 1800 and 1900 give 3700 seconds, which are
   * then normalized to the hmsPeriodType period type.
   */
  private fun sumPeriod(list: List<ProjectListEntryModel>): Period {
    var p = Period.ZERO
    for (entry in list) {
      p = p.plusSeconds(entry.duration?.toInt() ?: 0)
    }
    p = p.normalizedStandard(DateFormats.hmsPeriodType())
    return p
  }

  /**
   * The handlers read currentDateRange when a page loads, not when the builder is created.
   */
  private fun createPagedListBuilder(config: PagedList.Config): LivePagedListBuilder<Int, ProjectListEntryModel> {
    val factory = PageKeyedDataSourceFactory<Int, ProjectListEntryModel>()

    factory.setLoadInitialHandler { _, callback -> loadInitialData(callback, currentDateRange) }
    factory.setLoadAfterHandler { params, callback ->
      loadAfterData(
          params,
          currentDateRange,
          callback
      )
    }

    val dataSourceFactory = factory.build()
    return LivePagedListBuilder(dataSourceFactory, config)
  }

  // Blocks the calling paging thread until the page has been delivered on the main thread.
  private fun loadAfterData(
      params: PageKeyedDataSource.LoadParams<Int>,
      startAt: String,
      callback: PageKeyedDataSource.LoadCallback<Int, ProjectListEntryModel>
  ): Job = runBlocking {
    launch {
      withContext(Dispatchers.Main) {
        // The key is the nextPage given by the previous callback, and the spinner is hidden after
        // each page arrives.
        val data = timeEntryRepository.getTimeEntriesPage(startAt, params.key, 15, this)
        callback.onResult(data.entries, data.nextPage)
        showLoadingWithDelay(false)
      }
    }
  }

  // Blocks the calling paging thread until the first page has been delivered on the main thread.
  private fun loadInitialData(
      callback: PageKeyedDataSource.LoadInitialCallback<Int, ProjectListEntryModel>,
      startAt: String
  ): Job = runBlocking {
    launch {
      withContext(Dispatchers.Main) {
        showLoadingWithDelay(true)
        // The first page is always page 1, and its size decides whether the empty state or the
        // list is shown.
        val data = timeEntryRepository.getTimeEntriesPage(startAt, 1, 15, this)
        callback.onResult(data.entries, data.previousPage, data.nextPage)
        updateEmptyState(data.entries.size)
      }
    }
  }

  /**
   * Totals come from the full list for the range. The new paged list must be assigned before
   * loadTimeEntries, because the view reads it through timeEntries.
   */
  private fun loadEntries() {
    launch {
      showLoadingWithDelay(true)
      view?.setRefreshLayoutVisible(!timeEntryRepository.hasAnyTimeEntries(this))
      val line = timeEntryRepository.getTimeEntries(currentDateRange, this)
      view?.setClientTotals(groupByClient(line) as MutableList<ClientTime>)
      totalTime = sumPeriod(line)
      view?.setTotalTime(periodFormatter.print(totalTime))
      entries = createPagedListBuilder(pagingConfig)
          .build()
      view?.loadTimeEntries()
    }
  }

  /**
   * Does nothing once the view is detached or not yet added.
   */
  private fun updateEmptyState(size: Int) {
    val v = view ?: return
    if (!v.isViewAdded()) {
      return
    }
    showLoadingWithDelay(false)
    if (size == 0) {
      v.setEmptyStateVisible(true)
      v.setTimeEntriesVisible(false)
    } else {
      v.setEmptyStateVisible(false)
      v.setTimeEntriesVisible(true)
      v.initTimeEntriesList()
    }
  }

  /**
   * With both values known, fetches the entry again and copies its fields into the loaded item at
   * that position in place; otherwise does a full refresh. The !! throws if the repository returns
   * null.
   */
  override fun onEntryEdited(
      position: Int?,
      entryId: Int?
  ) {
    when {
      position != null && entryId != null -> launch {
        val line = timeEntryRepository.getTimeEntryLine(entryId, this)!!
        with(entries?.value?.get(position)) {
          this?.duration = line.duration
          this?.setClient(line.client)
          this?.setProject(line.project)
          this?.projectId = line.projectId
          this?.setTask(line.task)
          this?.serviceId = line.serviceId
          this?.billed = line.billed
          this?.billable = line.billable
          this?.internal = line.internal
          this?.note = line.note
        }
      }
      else -> onRefresh()
    }
  }

  /**
   * After the job is cancelled, setting view to null makes every later view call a no-op.
   */
  override fun detach() {
    getOrCreateJob().cancel()
    job = null
    view = null
  }

  override fun onEntryClicked(
      timeEntry: ProjectListEntryModel,
      position: Int?
  ) {
    if (position != null) {
      view?.openTimeEntryEditor(timeEntry.id, position)
    }
  }

  /**
   * Timestamps are cleared before the sync and reload.
   */
  override fun onRefresh() {
    timeEntryRepository.clearSyncTimestamps()

    if (connectivityManager.isConnected()) {
      syncPendingEntries()
    }
    loadEntries()
  }

  /**
   * Local entries are deleted only when the current paged list holds items. After that, only items
   * already loaded in that list are synced.
   */
  private fun syncPendingEntries() {
    if (!entries?.value.isNullOrEmpty()) {
      timeEntryRepository.deleteAllTimeEntries(this)
    }
    entries?.value?.forEach { timeEntry ->
      timeEntry?.let {
        timeEntryRepository.syncEntryTask(it, this)
        timeEntryRepository.syncEntryProject(it, this)
        timeEntryRepository.syncEntryClient(it, this)
      }
    }
  }

  override val timeEntries: LiveData<PagedList<ProjectListEntryModel>>?
    get() = entries

  /**
   * Shows the spinner before the check and hides it again when there are no entries at all.
   */
  override fun start() {
    showLoadingWithDelay(true)
    launch {
      val hasAnyTimeEntries = timeEntryRepository.hasAnyTimeEntries(this)
      view?.setRefreshLayoutVisible(!hasAnyTimeEntries)
      if (hasAnyTimeEntries) {
        loadEntries()
      } else {
        showLoadingWithDelay(false)
      }
    }
  }

  /**
   * Orders by date with the newest first, and treats two null dates as equal.
   */
  private class ClientTimeComparator : Comparator<ClientTime> {
    override fun compare(
        clientTime: ClientTime,
        anotherClientTime: ClientTime
    ): Int {
      return if (anotherClientTime.date == null && clientTime.date == null) {
        0
      } else anotherClientTime.date!!.compareTo(clientTime.date)
    }
  }
}
