/*
 * Keeps a local cache of the account's categories, filled from the server, and answers every
 * category read from that cache. Each read first calls refreshCategories. It goes to the server
 * only when the CATEGORIES_LAST_UPDATE timestamp has expired, and then upserts every page of
 * categories and saves a fresh timestamp. The reads run on the IO dispatcher against the DAO, so
 * they return the stored rows even when the refresh could not reach the server. saveCategory puts
 * one changed category to the server and stores the server's copy.
 */
package app.invoice.repository

import android.content.Context
import api.request.ApiRequestManager
import app.abilities.MeManager
import com.evvivel.core_db.db.dao.CategoryDao
import com.evvivel.core_db.entities.evolve.CategoryPayload
import com.evvivel.core_db.entities.evolve.CategoryPayloadEntity
import com.evvivel.core_db.model.CategoryModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Date

class CategoryRepository(
    private val requestManager: ApiRequestManager,
    private val meManager: MeManager,
    private val clientDao: CategoryDao,
    context: Context
) : BaseRepository(meManager, context) {

    /** Reads every page of categories from the server into the cache when the cache is stale. */
    private suspend fun refreshCategories() {
        // While the timestamp is fresh, no request is made and callers get the stored rows.
        if (!isPrefExpired(CATEGORIES_LAST_UPDATE)) return
        val accountId = meManager.fetchAccountId() ?: return resetRequestError(requestManager, TAG)
        var page = 1
        var pages = 1
        // pages starts at 1 so page 1 is always requested, and each answer sets the real count. If
        // the first answer reports 3 pages, the loop reads pages 1, 2 and 3. A failed read yields
        // the default 0, which ends the loop.
        while (page <= pages) {
            // The request lambda gets its own copy of the page number rather than the loop
            // variable that keeps changing.
            val current = page
            pages = requestOrDefault(requestManager, { requestManager.evolveHttp.getCategories(accountId, current, "", PAGE_SIZE) }, 0) { list ->
                list.categories?.forEach { clientDao.upsertCategory(it) }
                list.pages
            }
            page++
        }
        // While pages is still 0 the old timestamp stays in place, so the next read tries the
        // server again.
        if (pages > 0) savePrefTimestamp(CATEGORIES_LAST_UPDATE)
    }

    suspend fun getAllCategories(scope: CoroutineScope): List<CategoryModel>? {
        refreshCategories()
        return withContext(Dispatchers.IO) { clientDao.findRoots() }
    }

    suspend fun getChildCategories(parentServerId: Int, scope: CoroutineScope): List<CategoryModel>? {
        refreshCategories()
        return withContext(Dispatchers.IO) { clientDao.findChildren(parentServerId) }
    }

    suspend fun searchChildCategories(parentServerId: Int, query: String, scope: CoroutineScope): List<CategoryModel>? {
        refreshCategories()
        return withContext(Dispatchers.IO) { clientDao.searchChildren(parentServerId, query) }
    }

    /** The recently used categories, or the first roots when none was used yet. */
    suspend fun loadCategories(scope: CoroutineScope, limit: Int): List<CategoryModel>? {
        refreshCategories()
        return withContext(Dispatchers.IO) { clientDao.findRecent().ifEmpty { clientDao.findRootsLimit(limit) } }
    }

    /** Sends the category to the server and stores the answer, marked as used now. */
    suspend fun saveCategory(category: CategoryModel?, scope: CoroutineScope): CategoryModel? {
        // A category without a server id is handed back unchanged and never sent.
        val serverId = category?.serverId ?: return category
        val accountId = meManager.fetchAccountId() ?: return category.also { resetRequestError(requestManager, TAG) }
        val payload = CategoryPayload(CategoryPayloadEntity(category.name, category.isCogs).apply { id = serverId.toString() })
        return requestOrDefault(requestManager, { requestManager.evolveHttp.putCategory(accountId, serverId.toLong(), payload) }, category) { answer ->
            answer.category?.let {
                it.accessed = Date()
                clientDao.insert(it)
            }
            // The category is read back from the cache so the caller gets the stored model. If the
            // cache has no row, the category that was passed in is returned, which is also the
            // request's default.
            clientDao.findByServerId(serverId) ?: category
        }
    }

    companion object {
        private const val TAG = "CategoryRepository"
        private const val CATEGORIES_LAST_UPDATE = "CATEGORIES_LAST_UPDATE"
        private const val PAGE_SIZE = 100
    }
}
