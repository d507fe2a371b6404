/*
 * Reads the account's profit and loss report from the server and keeps the latest copy in Room.
 * fetchProfitlossResponse builds the request from dates and a currency. getProfitlossFull asks for
 * the current year by month, saves the result with a timestamp, and always answers from the cache.
 * isProfitlossCacheStale reads that timestamp, but getProfitlossFull never checks it.
 */
package app.invoice.repository

import android.content.Context
import androidx.preference.PreferenceManager
import api.request.ApiRequestManager
import app.abilities.MeManager
import app.abilities.PermissionChecker
import com.evvivel.core_db.db.dao.ProfitLossDao
import com.evvivel.core_db.entities.evolve.ProfitLossResponse
import com.evvivel.core_db.model.ProfitLossCategory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class ProfitlossRepository(
    private val apiRequestManager: ApiRequestManager,
    private val meManager: MeManager,
    private val featureFlagManager: PermissionChecker,
    private val profitLossDao: ProfitLossDao,
    private val context: Context
) : BaseRepository(meManager, context) {

    /** True when the cached profit and loss is stale and must be read again. */
    fun isProfitlossCacheStale(): Boolean = isPrefExpired(PROFITLOSS_LAST_UPDATE)

    /** The profit and loss report for the period, as the server answers it; null when it cannot be read. */
    suspend fun fetchProfitlossResponse(
        scope: CoroutineScope,
        start: Date,
        end: Date,
        resolution: String,
        currencyCode: String?
    ): ProfitLossResponse? {
        val accountId = meManager.fetchAccountId() ?: return null.also { resetRequestError(apiRequestManager, TAG) }
        // Locale.US keeps the yyyy-MM-dd digits independent of the device locale.
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        val currency = currencyCode
            ?: PreferenceManager.getDefaultSharedPreferences(context).getString("DEFAULT_CURRENCY_KEY", "") ?: ""
        return requestOrDefault(apiRequestManager, {
            apiRequestManager.evolveHttp.getProfitLossDefault(accountId, format.format(start), format.format(end), resolution, currency)
        }, null) { it }
    }

    /** The year so far by month: read from the server into the cache, then from the cache. */
    suspend fun getProfitlossFull(scope: CoroutineScope): ProfitLossCategory? {
        // Day 1 of the current year, keeping the current time of day; only the date part is sent.
        val start = Calendar.getInstance().apply { set(Calendar.DAY_OF_YEAR, 1) }.time
        fetchProfitlossResponse(scope, start, Date(), "monthly", null)?.profitLoss?.let {
            // The cache and the timestamp change only when the server answered with a report.
            withContext(Dispatchers.IO) { profitLossDao.saveProfitLoss(it) }
            savePrefTimestamp(PROFITLOSS_LAST_UPDATE)
        }
        // A failing cache read yields null rather than an exception.
        return withContext(Dispatchers.IO) { runCatching { profitLossDao.getProfitLoss() }.getOrNull() }
    }

    companion object {
        private const val TAG = "ProfitlossRepository"
        private const val PROFITLOSS_LAST_UPDATE = "PROFITLOSS_LAST_UPDATE"
    }
}
