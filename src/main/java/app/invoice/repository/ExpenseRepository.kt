/*
 * Keeps the account's expenses in a Room table and answers screens from it, and keeps vendor names
 * in a second table. Each server call first gets the account id through fetchAccountId. It then
 * goes through requestOrDefault with a fallback result, and its transform writes each returned
 * expense with store. A pref timestamp under EXPENSES_LAST_UPDATE marks the cache as fresh: a
 * server answer for page 1 saves it, while saves, deletes and the five invalidating methods remove
 * it. Paged reads fall back to the cache, and single reads that miss the cache fall back to the
 * server.
 */
package app.invoice.repository

import android.content.Context
import api.request.ApiRequestManager
import app.abilities.MeManager
import app.mapping.EntityMapper
import com.evvivel.core_db.db.dao.ExpenseDao
import com.evvivel.core_db.db.dao.VendorDao
import com.evvivel.core_db.entities.evolve.Expense
import com.evvivel.core_db.model.ExpenseModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/** One page of expenses; a null key means there is no page on that side. */
class ExpensePage(val items: List<ExpenseModel>, val previousKey: Int?, val nextKey: Int?)

class ExpenseRepository(
    private val apiRequestManager: ApiRequestManager,
    private val meManager: MeManager,
    private val expenseDao: ExpenseDao,
    private val vendorDao: VendorDao,
    appContext: Context,
    private val categoryRepository: CategoryRepository
) : BaseRepository(meManager, appContext) {

    /**
     * The also block runs only when the manager has no account id: it resets the request error
     * under this class's tag and then yields null, so each caller returns early without a request.
     */
    private suspend fun fetchAccountId(): String? =
        meManager.fetchAccountId() ?: null.also { resetRequestError(apiRequestManager, TAG) }

    fun shouldRefresh(): Boolean = isPrefExpired(EXPENSES_LAST_UPDATE)

    /**
     * This and the four methods below each only remove the same last-update timestamp; they differ
     * in name alone.
     */
    fun clearCache() = removePref(EXPENSES_LAST_UPDATE)

    fun invalidate() = removePref(EXPENSES_LAST_UPDATE)

    fun invalidateExpenses() = removePref(EXPENSES_LAST_UPDATE)

    fun resetExpensesLastUpdate() = removePref(EXPENSES_LAST_UPDATE)

    fun notifyChanged() = removePref(EXPENSES_LAST_UPDATE)

    /**
     * Read off the main thread, as Room requires, while the caller waits. With nothing cached and the cache stale,
     * the server is asked for one expense.
     */
    fun hasExpenses(): Boolean = runBlocking(Dispatchers.IO) {
        // Any cached row answers true with no request. Otherwise a request for page 1 with page
        // size 1 is made only when the cache is stale and an account id exists. runCatching turns
        // a thrown error into null, and the == true turns null into false.
        expenseDao.getCount() > 0 || (shouldRefresh() && meManager.getAccountId()?.let { accountId ->
            runCatching { apiRequestManager.evolveHttp.getExpenses(accountId, 1, "", 1, "") }.getOrNull()?.expenses?.isNotEmpty()
        } == true)
    }

    /**
     * Reading the row back hands the caller the stored model. An expense without an expenseid is
     * still inserted but answers null, so the mapNotNull callers drop it.
     */
    private fun store(expense: Expense): ExpenseModel? {
        expenseDao.insert(expense)
        return expense.expenseid?.let { expenseDao.findByExpenseId(it) }
    }

    /** Stores the server's page (page 1 replaces the cache) and answers its rows; without an answer, pages from the cache. */
    suspend fun loadExpenses(page: Int, pageSize: Int, sort: String, scope: CoroutineScope): ExpensePage {
        // The rows read their category through the category cache, so it is filled first.
        categoryRepository.getAllCategories(scope)
        val accountId = fetchAccountId()
        val answer = if (accountId == null) null else requestOrDefault(apiRequestManager,
            { apiRequestManager.evolveHttp.getExpenses(accountId, page, "", pageSize, sort) }, null) { list ->
            if (page == 1) {
                expenseDao.deleteAll()
                savePrefTimestamp(EXPENSES_LAST_UPDATE)
            }
            list.expenses?.mapNotNull { store(it) } to list.total
        }
        // The cache offset is (page - 1) * pageSize, e.g. page 3 with size 20 reads from row 40.
        val items = answer?.first ?: withContext(Dispatchers.IO) { expenseDao.getPage(pageSize, (page - 1) * pageSize) }
        val count = answer?.second ?: withContext(Dispatchers.IO) { expenseDao.getCount() }
        // With size 20 and 45 rows, page 2 gets keys 1 and 3 because 40 < 45. Page 3 gets 2 and
        // null because 60 is not below 45.
        return ExpensePage(items, if (page > 1) page - 1 else null, if (page * pageSize < count) page + 1 else null)
    }

    suspend fun searchExpenses(page: Int, query: String, scope: CoroutineScope): ExpensePage {
        val accountId = fetchAccountId() ?: return ExpensePage(emptyList(), null, null)
        val found = requestOrDefault(apiRequestManager, { apiRequestManager.evolveHttp.searchExpenses(accountId, page, query) }, null) { it }
            ?: return ExpensePage(emptyList(), null, null)
        // Each hit is looked up by id in the cache, or else read from the server. Hits with no id
        // or no result are dropped, so a page can hold fewer rows than hits.
        val items = found.expenses?.mapNotNull { hit -> hit.expenseId?.let { getExpenseOrNull(it.toInt()) } } ?: emptyList()
        return ExpensePage(items, if (page > 1) page - 1 else null, if (page < found.pages) page + 1 else null)
    }

    /** Reads the expense from the server and stores it. */
    suspend fun fetchExpense(serverId: Int, scope: CoroutineScope): ExpenseModel? {
        val accountId = fetchAccountId() ?: return null
        return requestOrDefault(apiRequestManager, { apiRequestManager.evolveHttp.getExpense(accountId, serverId.toLong()) }, null) {
            it.expense?.let { expense -> store(expense) }
        }
    }

    private suspend fun getExpenseOrNull(id: Int): ExpenseModel? =
        withContext(Dispatchers.IO) { expenseDao.findByExpenseId(id) } ?: fetchExpense(id, CoroutineScope(Dispatchers.IO))

    suspend fun getExpense(id: Int, scope: CoroutineScope): ExpenseModel = getExpenseOrNull(id) ?: ExpenseModel()

    suspend fun getExpenses(ids: ArrayList<Int>, scope: CoroutineScope): List<ExpenseModel> = ids.mapNotNull { getExpenseOrNull(it) }

    suspend fun getBillableExpenses(ids: List<Int>, scope: CoroutineScope): List<ExpenseModel> =
        ids.mapNotNull { getExpenseOrNull(it) }.filter { it.billingStatusId == BILLABLE }

    /** The client's billable expenses not yet invoiced, in the invoice's currency. */
    suspend fun getBillableExpenses(clientId: Int?, currencyCode: String?, scope: CoroutineScope): List<ExpenseModel> {
        if (clientId == null) return emptyList()
        val accountId = fetchAccountId() ?: return emptyList()
        // Only the first page of 100 is requested. Every returned expense is stored before the
        // filter, billable or not. A null currencyCode keeps every currency.
        return requestOrDefault(apiRequestManager,
            { apiRequestManager.evolveHttp.getExpensesByClientId(accountId, clientId, 1, 100) }, emptyList()) { list ->
            list.expenses?.mapNotNull { store(it) }
                ?.filter { it.billingStatusId == BILLABLE && (currencyCode == null || it.currencyCode == currencyCode) }
                ?: emptyList()
        }
    }

    /** Creates or updates the expense on the server and stores the answer. */
    suspend fun saveExpense(expense: ExpenseModel, scope: CoroutineScope): ExpenseModel? {
        val accountId = fetchAccountId() ?: return null
        val payload = EntityMapper.toExpenseResponse(expense, getDateFormat())
        val serverId = expense.serverId
        // A serverId of null or 0 marks a new expense, which is posted; any other id is put to
        // that id.
        val call: suspend () -> com.evvivel.core_db.entities.evolve.ExpenseResponse = if (serverId == null || serverId == 0) {
            { apiRequestManager.evolveHttp.postExpense(accountId, payload) }
        } else {
            { apiRequestManager.evolveHttp.putExpense(accountId, payload, serverId.toLong()) }
        }
        // Success removes the freshness timestamp and stores the server's copy; without an answer
        // the result is null.
        return requestOrDefault(apiRequestManager, call, null) { answer ->
            removePref(EXPENSES_LAST_UPDATE)
            answer.expense?.let { store(it) }
        }
    }

    /** The API has no expense delete: the expense is put with vis_state 1 and removed from the cache. */
    suspend fun deleteExpense(expense: ExpenseModel, scope: CoroutineScope): Boolean {
        // Without a serverId the expense was never on the server, so false comes back with no
        // request.
        val serverId = expense.serverId ?: return false
        val accountId = fetchAccountId() ?: return false
        val payload = EntityMapper.toExpenseResponse(expense, getDateFormat())
        payload.expense?.visState = "1"
        // Only a successful put removes the cached row and the timestamp; otherwise false is
        // returned and both stay.
        return requestOrDefault(apiRequestManager, { apiRequestManager.evolveHttp.putExpense(accountId, payload, serverId.toLong()) }, false) {
            expenseDao.deleteByExpenseId(serverId)
            removePref(EXPENSES_LAST_UPDATE)
            true
        }
    }

    suspend fun isDeleted(id: Int, scope: CoroutineScope): Boolean {
        val accountId = fetchAccountId() ?: return false
        // A missing account id or a failed read also gives false, so false does not prove the
        // expense still exists.
        return requestOrDefault(apiRequestManager, { apiRequestManager.evolveHttp.getLightExpense(accountId, id.toLong()) }, false) {
            it.expense?.visState == "1"
        }
    }

    /** Vendor names from the server, stored in the cache; the cache answers when the server does not. */
    suspend fun getVendorNames(scope: CoroutineScope): List<String> {
        val accountId = fetchAccountId()
        if (accountId != null) {
            requestOrDefault(apiRequestManager, { apiRequestManager.evolveHttp.getVendors(accountId, 1, 100) }, Unit) { list ->
                list.vendors?.let {
                    vendorDao.deleteAllVendors()
                    vendorDao.insertAll(it.toList())
                }
                Unit
            }
        }
        // The cache answers in every case, so when there is no vendor list from the server the
        // names stored earlier are returned.
        return withContext(Dispatchers.IO) { vendorDao.getVendorNames() }
    }

    companion object {
        private const val TAG = "ExpenseRepository"
        private const val EXPENSES_LAST_UPDATE = "EXPENSES_LAST_UPDATE"
        private const val BILLABLE = 1
    }
}
