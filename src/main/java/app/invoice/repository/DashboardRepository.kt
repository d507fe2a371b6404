/*
 * Supplies the dashboard with invoice summaries, year-to-date spending and currencies. It reads
 * them from the server into Room, and with trips and the mileage summary report it serves them
 * straight from the cache. Each server-backed fetch sends its request when an account id is known,
 * stores the answer and saves that data's timestamp. It then always returns what the cache holds,
 * so a failed request still yields the last stored data. Staleness rests on three preference
 * timestamps: refresh and its aliases remove all three, and clearData also empties the tables.
 */
package app.invoice.repository

import android.content.Context
import androidx.preference.PreferenceManager
import api.request.ApiRequestManager
import app.abilities.MeManager
import com.evvivel.core_db.db.dao.CurrencyDao
import com.evvivel.core_db.db.dao.SpendingDao
import com.evvivel.core_db.db.dao.SummaryDao
import com.evvivel.core_db.db.dao.SummaryReportDao
import com.evvivel.core_db.db.dao.TripDao
import com.evvivel.core_db.entities.enzo.SummaryReport
import com.evvivel.core_db.entities.enzo.TripData
import com.evvivel.core_db.model.AmountSummary
import com.evvivel.core_db.model.CategoryHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Dashboard data: invoice summaries, spending and currencies are read from the server into the cache;
 * trips and the mileage summary come from the cache the trip sync fills.
 */
class DashboardRepository(
    private val apiRequestManager: ApiRequestManager,
    private val meManager: MeManager,
    private val summaryDao: SummaryDao,
    private val spendingDao: SpendingDao,
    private val currencyDao: CurrencyDao,
    private val tripDao: TripDao,
    private val summaryReportDao: SummaryReportDao,
    private val appContext: Context
) : BaseRepository(meManager, appContext) {

    /** True when the cached summaries are stale. */
    fun hasSummaries(): Boolean = isPrefExpired(SUMMARIES_LAST_UPDATE)

    /** True when the cached spending is stale. */
    fun hasSpending(): Boolean = isPrefExpired(SPENDING_LAST_UPDATE)

    /** True when the cached currencies are stale. */
    fun hasCurrencies(): Boolean = isPrefExpired(CURRENCIES_LAST_UPDATE)

    /**
     * Only the summaries become stale; spending and currencies keep their timestamps.
     */
    fun resetSummariesLastUpdate() = removePref(SUMMARIES_LAST_UPDATE)

    /**
     * This alias and the two below it just call refresh().
     */
    fun clearCache() = refresh()

    fun invalidate() = refresh()

    fun invalidateDashboard() = refresh()

    /** Marks all dashboard data stale, so the next read goes to the server. */
    fun refresh() {
        removePref(SUMMARIES_LAST_UPDATE)
        removePref(SPENDING_LAST_UPDATE)
        removePref(CURRENCIES_LAST_UPDATE)
    }

    /**
     * All three timestamps are removed, but only the summaries are read again here. Spending and
     * currencies wait for their own fetch.
     */
    suspend fun refresh(scope: CoroutineScope) {
        refresh()
        fetchSummaries(scope)
    }

    fun clearData() {
        refresh()
        // The deletes run in a new scope on the IO dispatcher that belongs to no caller, so
        // clearData returns before the tables are empty.
        CoroutineScope(Dispatchers.IO).launch {
            summaryDao.deleteAll()
            spendingDao.deleteSpending()
            currencyDao.deleteAll()
        }
    }

    /**
     * With no default currency saved, this gives an empty string.
     */
    private fun currencyCode(): String =
        PreferenceManager.getDefaultSharedPreferences(appContext).getString("DEFAULT_CURRENCY_KEY", "") ?: ""

    suspend fun fetchSummaries(scope: CoroutineScope): List<AmountSummary>? {
        val accountId = meManager.fetchAccountId()
        if (accountId == null) {
            resetRequestError(apiRequestManager, TAG)
        } else {
            // The old summaries are deleted inside the answer handler, so they are replaced in the
            // same step that stores the new ones and saves the timestamp.
            requestOrDefault(apiRequestManager, { apiRequestManager.evolveHttp.getSummaries(accountId) }, Unit) { response ->
                summaryDao.deleteAll()
                response.summaries?.forEach { summaryDao.saveWithAmounts(it) }
                savePrefTimestamp(SUMMARIES_LAST_UPDATE)
            }
        }
        // This always runs, with or without an account id or a successful request.
        return withContext(Dispatchers.IO) { summaryDao.findAllSummaries() }
    }

    /** Spending of the year so far in the account's currency. */
    suspend fun fetchSpending(scope: CoroutineScope): CategoryHolder? {
        val accountId = meManager.fetchAccountId()
        if (accountId == null) {
            resetRequestError(apiRequestManager, TAG)
        } else {
            // Locale.US keeps the digits and separators fixed whatever the device language is.
            val format = SimpleDateFormat("yyyy-MM-dd", Locale.US)
            val end = Calendar.getInstance()
            // The start is January 1 of the current year and the end is the current time. Both are
            // sent as yyyy-MM-dd, so the range covers the year so far.
            val start = Calendar.getInstance().apply { set(Calendar.DAY_OF_YEAR, 1) }
            requestOrDefault(apiRequestManager, {
                apiRequestManager.evolveHttp.getSpending(accountId, format.format(start.time), format.format(end.time), currencyCode())
            }, Unit) { response ->
                response.spending?.let { spendingDao.saveWithCategories(it) }
                savePrefTimestamp(SPENDING_LAST_UPDATE)
            }
        }
        return withContext(Dispatchers.IO) { spendingDao.findFirst() }
    }

    suspend fun fetchCurrencies(scope: CoroutineScope): List<String> {
        val accountId = meManager.fetchAccountId()
        if (accountId == null) {
            resetRequestError(apiRequestManager, TAG)
        } else {
            requestOrDefault(apiRequestManager, { apiRequestManager.evolveHttp.getCurrencies(accountId) }, Unit) { response ->
                currencyDao.deleteAll()
                // The currency table is emptied and refilled, so it matches the server's latest
                // list.
                currencyDao.insertAll(response.currencies.currencyList)
                savePrefTimestamp(CURRENCIES_LAST_UPDATE)
            }
        }
        // Only the currency codes are returned, and they come from the cache.
        return withContext(Dispatchers.IO) { currencyDao.findAll().map { it.currencyCode } }
    }

    /** The current business's trips started in the year, as the cache changes. */
    fun getTrips(scope: CoroutineScope, year: Int): Flow<List<TripData>> {
        // With no current business, the flow is empty and emits nothing.
        val businessUuid = meManager.getCurrentBusinessUuid() ?: return emptyFlow()
        // For year Y the bounds are "Y-01-01 00:00:00" and "Y-12-31 23:59:59", so every start time
        // within that year falls inside.
        return tripDao.observeTripsInYear("$year-01-01 00:00:00", "$year-12-31 23:59:59", businessUuid)
    }

    /**
     * This reads the cache only; there is no server request for the report.
     */
    suspend fun fetchSummaryReport(scope: CoroutineScope, year: Int): SummaryReport? =
        withContext(Dispatchers.IO) { summaryReportDao.findByYear(year) }

    companion object {
        private const val TAG = "DashboardRepository"
        private const val SUMMARIES_LAST_UPDATE = "SUMMARIES_LAST_UPDATE"
        private const val SPENDING_LAST_UPDATE = "SPENDING_LAST_UPDATE"
        private const val CURRENCIES_LAST_UPDATE = "CURRENCIES_LAST_UPDATE"
    }
}
