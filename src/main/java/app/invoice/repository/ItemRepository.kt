/*
 * Serves invoice items from a local database cache and a remote API, and sends item creates and
 * updates to the API. Each public suspend function wraps a callback flow in
 * suspendCancellableCoroutine: it gets the account id through MeManager, builds a deferred API
 * call from a ResultList of arguments, and resumes the continuation from the result callbacks.
 * Paged reads come from the database when ITEMS_LAST_UPDATE is not expired and enough rows are
 * cached. Otherwise the API page is written to the database and read back, and API failures fall
 * back to whatever the database holds. Writes store the item that the server returns.
 */
package app.invoice.repository

import android.content.Context
import api.request.ApiRequestManager
import app.abilities.MeManager
import app.format.Logger
import app.mapping.PageKeyedDataSourceFactory
import app.net.response.ResultCallbacks
import app.net.response.ResultList
import com.evvivel.core_db.db.dao.ItemDao
import com.evvivel.core_db.entities.evolve.Amount
import com.evvivel.core_db.entities.evolve.Item
import com.evvivel.core_db.entities.evolve.ItemList
import com.evvivel.core_db.entities.evolve.ItemPayload
import com.evvivel.core_db.entities.evolve.ItemSearchResponse
import com.evvivel.core_db.model.ItemModel
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import java.math.BigDecimal
import kotlin.coroutines.resume

/**
 * Extends BaseRepository, which supplies isPrefExpired, saveUpdateTime, clearUpdateTime,
 * clearPrefs, reportMissingAccountId and defaultCallbacks used below.
 */
class ItemRepository(
    private val apiRequestManager: ApiRequestManager,
    private val meManager: MeManager,
    private val itemDao: ItemDao,
    appContext: Context
) : BaseRepository(meManager, appContext) {

    /**
     * One page of items with the neighbouring page numbers from PageKeyedDataSourceFactory; the
     * empty pages built on failure set both to null.
     */
    class ItemPage(
        list: List<ItemModel>,
        val previousPage: Int?,
        val nextPage: Int?
    ) {
        val items: List<ItemModel> = list
    }

    suspend fun getItemsPage(
        pageNumber: Int,
        itemsPerPage: Int,
        scope: CoroutineScope
    ): ItemPage = suspendCancellableCoroutine { continuation ->
        val cachedCount = itemDao.getCount()
        // The cache serves the page while it is fresh and already holds enough rows
        if (!isPrefExpired("ITEMS_LAST_UPDATE") && cachedCount >= pageNumber * itemsPerPage) {
            // Example: page 3 with 20 per page needs at least 60 cached rows, so 59 cached rows
            // send the request to the API instead.
            fetchItemsFromDb(pageNumber, itemsPerPage, null, continuation, scope)
        } else {
            // A stale or short cache goes to the API, which rewrites the cache and then serves the
            // page through fetchItemsFromDb.
            fetchItemsPagedApi(pageNumber, itemsPerPage, continuation, scope)
        }
    }

    /** The name callers use for getItemsPage. */
    suspend fun fetchItemsPage(pageNumber: Int, itemsPerPage: Int, scope: CoroutineScope) = getItemsPage(pageNumber, itemsPerPage, scope)

    /**
     * Searches the API for items matching searchTerm, sorted by name_asc. Results are not written
     * to the database. Without an account id, it reports that and resumes with an empty page.
     */
    suspend fun searchItems(
        pageNumber: Int,
        searchTerm: String,
        scope: CoroutineScope
    ): ItemPage = suspendCancellableCoroutine { continuation ->
        scope.launch {
            val accountId = meManager.fetchAccountId()
            if (accountId == null) {
                reportMissingAccountId(apiRequestManager, "ItemRepository")
                continuation.resume(ItemPage(ArrayList(), null, null))
            } else {
                searchItemsApi(accountId, pageNumber, searchTerm, continuation, scope)
            }
        }
    }

    private suspend fun searchItemsApi(
        accountId: String,
        pageNumber: Int,
        searchTerm: String,
        continuation: CancellableContinuation<ItemPage>,
        scope: CoroutineScope
    ): Job = scope.launch {
        // Arguments are packed by position and unpacked by index with casts in the lambda below,
        // so this order must match the parameters of searchItems.
        val params = ResultList(listOf(accountId, pageNumber, searchTerm, "name_asc"))
        val function = apiRequestManager.evolveHttp::searchItems
        val call: suspend () -> ItemSearchResponse = {
            function(
                params.values!![0] as String,
                params.values!![1] as Int,
                params.values!![2] as String,
                params.values!![3] as String
            )
        }
        Logger.e(
            "ApiRequestHelper",
            "Created call: " + call.hashCode() + ", with return type: " + ItemSearchResponse::class.java.name
        )
        // defaultCallbacks is given the empty page to resume with when the request fails, so only
        // success is handled here.
        val callbacks: ResultCallbacks<ItemSearchResponse> =
            defaultCallbacks(apiRequestManager, continuation, ItemPage(ArrayList(), null, null))
        callbacks.onSuccess { searchResponse ->
            val itemModels: MutableList<ItemModel> = ArrayList()
            val items = searchResponse.items
            var itemCount = 0
            if (items != null) {
                for (item in items) {
                    itemModels.add(toItemModel(item))
                }
                // itemCount stays 0 when the response has no item list. It goes to nextPageIndex
                // with a fixed 30, where fetchItemsFromDb passes itemsPerPage.
                itemCount = items.size
            }
            continuation.resume(
                ItemPage(
                    itemModels,
                    PageKeyedDataSourceFactory.previousPageIndex(pageNumber),
                    PageKeyedDataSourceFactory.nextPageIndex(pageNumber, itemCount, 30)
                )
            )
        }
        apiRequestManager.request(call, callbacks)
    }

    /**
     * Returns the first item on search page 1 whose name equals name exactly, so matches beyond
     * that page are not seen. A null name resumes with null and sends no request.
     */
    suspend fun findByName(name: String?, scope: CoroutineScope): ItemModel? =
        suspendCancellableCoroutine { continuation ->
            if (name == null) {
                continuation.resume(null)
            } else {
                scope.launch {
                    continuation.resume(
                        searchItems(1, name, scope).items.firstOrNull { it.getName() == name }
                    )
                }
            }
        }

    /**
     * Gets the account id through the callback-based requestMeAccountId. A null id resumes false
     * without the missing-account report that the other paths make.
     */
    suspend fun createItem(item: Item): Boolean = suspendCancellableCoroutine { continuation ->
        val callbacks = ResultCallbacks<String>().apply {
            onResult { accountId ->
                if (accountId == null) {
                    continuation.resume(false)
                } else {
                    createItemCall(accountId, item, continuation)
                }
            }
        }
        meManager.requestMeAccountId(callbacks)
    }

    suspend fun updateOrCreate(model: ItemModel, scope: CoroutineScope): Boolean =
        suspendCancellableCoroutine { continuation ->
            scope.launch {
                val accountId = meManager.fetchAccountId()
                if (accountId == null) {
                    reportMissingAccountId(apiRequestManager, "ItemRepository")
                    continuation.resume(false)
                } else {
                    // Items without an id (or with id 0) are not on the server yet
                    if (model.getItemId() == null || model.getItemId() == 0) {
                        // Example: an id of null or 0 sends a POST through createItemModelCall,
                        // while an id of 42 sends a PUT for item 42.
                        createItemModelCall(accountId, model, continuation)
                    } else {
                        updateItemCall(accountId, model, continuation)
                    }
                }
            }
        }

    /**
     * Clears the ITEMS_LAST_UPDATE time that getItemsPage checks, then clears preferences through
     * clearPrefs.
     */
    fun resetItemsCache() {
        clearUpdateTime("ITEMS_LAST_UPDATE")
        clearPrefs(apiRequestManager)
    }

    private fun fetchItemsFromDb(
        pageNumber: Int,
        itemsPerPage: Int,
        totalCountHint: Int?,
        continuation: CancellableContinuation<ItemPage>,
        scope: CoroutineScope
    ) {
        // fetchItemsFromApi passes 0 when the API page held no items, so an empty page is returned
        // without reading the database.
        if (totalCountHint != null && totalCountHint == 0) {
            continuation.resume(ItemPage(ArrayList(), null, null))
        } else {
            scope.launch(Dispatchers.Default) {
                val dbItemModels =
                    itemDao.getItemsPage(itemsPerPage, (pageNumber - 1) * itemsPerPage)
                // With a hint, the API's row count decides the next page instead of the rows read
                // back. A null hint, from a cache hit or an API failure, uses the rows read.
                val itemCount = totalCountHint ?: dbItemModels.size
                continuation.resume(
                    ItemPage(
                        dbItemModels,
                        PageKeyedDataSourceFactory.previousPageIndex(
                            pageNumber
                        ),
                        PageKeyedDataSourceFactory.nextPageIndex(
                            pageNumber,
                            itemCount,
                            itemsPerPage
                        )
                    )
                )
            }
        }
    }

    private fun fetchItemsPagedApi(
        pageNumber: Int,
        itemsPerPage: Int,
        continuation: CancellableContinuation<ItemPage>,
        scope: CoroutineScope
    ): Job = scope.launch {
        val accountId = meManager.fetchAccountId()
        if (accountId == null) {
            reportMissingAccountId(apiRequestManager, "ItemRepository")
            continuation.resume(ItemPage(ArrayList(), null, null))
        } else {
            // Only reached with a non-null account id; a missing id is reported and resumes with
            // an empty page.
            fetchItemsFromApi(accountId, pageNumber, itemsPerPage, continuation, scope)
        }
    }

    private suspend fun fetchItemsFromApi(
        accountId: String,
        pageNumber: Int,
        itemsPerPage: Int,
        continuation: CancellableContinuation<ItemPage>,
        scope: CoroutineScope
    ) {
        // Order must match the getItems parameters, because the lambda below unpacks these values
        // by index.
        val params = ResultList(listOf(accountId, pageNumber, itemsPerPage, "name_asc"))
        val function = apiRequestManager.evolveHttp::getItems
        val call: suspend () -> ItemList = {
            function(
                params.values!![0] as String,
                params.values!![1] as Int,
                params.values!![2] as Int,
                params.values!![3] as String
            )
        }
        Logger.e(
            "ApiRequestHelper",
            "Created call: " + call.hashCode() + ", with return type: " + ItemList::class.java.name
        )
        val callbacks = ResultCallbacks<ItemList>().apply {
            // Declared outside the success block and set only when the response has an item list.
            // Otherwise it stays 0, which makes fetchItemsFromDb return an empty page.
            var itemCount = 0
            // Off the main thread: the page is written to the database.
            asyncSuccess { itemList ->
                // The first page replaces the whole cache
                if (pageNumber <= 1) {
                    // Runs before the null check, so a first page without an item list still
                    // empties the cache.
                    itemDao.deleteAllItems()
                }
                val items = itemList.items
                if (items != null) {
                    for (item in items) {
                        val qty = item.qty
                        // compareTo ignores scale, so 0.00 counts as zero here, which BigDecimal
                        // equals would not do.
                        if (qty != null && qty.compareTo(BigDecimal.ZERO) == 0) {
                            item.qty = BigDecimal.ONE
                        }
                    }
                    itemCount = items.size
                    itemDao.insertAll(items.asList())
                    // Saved only when items were present, so a response without a list leaves the
                    // cache age unchanged.
                    saveUpdateTime("ITEMS_LAST_UPDATE")
                }
                // The page is read back from the database rather than built from the response, so
                // it has the same shape as a cache hit.
                fetchItemsFromDb(pageNumber, itemsPerPage, itemCount, continuation, scope)
            }
            // On each failure kind, the page is served from the database as it stands, with no
            // count hint.
            onAuthError {
                apiRequestManager.errorView?.onAuthError()
                fetchItemsFromDb(pageNumber, itemsPerPage, null, continuation, scope)
            }
            onHttpError {
                apiRequestManager.errorView?.onHttpError(it)
                fetchItemsFromDb(pageNumber, itemsPerPage, null, continuation, scope)
            }
            onError {
                apiRequestManager.errorView?.onHttpError(null)
                fetchItemsFromDb(pageNumber, itemsPerPage, null, continuation, scope)
            }
        }
        apiRequestManager.request(call, callbacks)
    }

    private fun updateItemCall(
        accountId: String,
        model: ItemModel,
        continuation: CancellableContinuation<Boolean>
    ) {
        // Example: quantity 2 and unit cost -5 give -10, so the update resumes false and sends no
        // request. A zero total passes.
        if (model.getQuantity().multiply(model.getUnitCost()).compareTo(BigDecimal.ZERO) < 0) {
            continuation.resume(false)
        } else {
            val item = toItem(model)
            val params = ResultList(
                listOf(
                    accountId,
                    item.type,
                    model.getItemId().toLong(),
                    ItemPayload().apply { this.item = item }
                )
            )
            val function = apiRequestManager.evolveHttp::putItem
            val call: suspend () -> ItemPayload = {
                function(
                    params.values!![0] as String,
                    params.values!![1] as String,
                    params.values!![2] as Long,
                    params.values!![3] as ItemPayload
                )
            }
            Logger.e(
                "ApiRequestHelper",
                "Created call: " + call.hashCode() + ", with return type: " + ItemPayload::class.java.name
            )
            // The PUT response is handled the same way as a create: the returned item is stored
            // locally.
            enqueueRequest(call, continuation)
        }
    }

    private fun createItemModelCall(
        accountId: String,
        model: ItemModel,
        continuation: CancellableContinuation<Boolean>
    ) {
        createItemCall(accountId, toItem(model), continuation)
    }

    private fun createItemCall(
        accountId: String,
        item: Item,
        continuation: CancellableContinuation<Boolean>
    ) {
        // The server picks the id, since toItem sets none, and the created item comes back in the
        // payload.
        val params = ResultList(listOf(accountId, ItemPayload().apply { this.item = item }))
        val function = apiRequestManager.evolveHttp::postItem
        val call: suspend () -> ItemPayload = {
            function(params.values!![0] as String, params.values!![1] as ItemPayload)
        }
        Logger.e(
            "ApiRequestHelper",
            "Created call: " + call.hashCode() + ", with return type: " + ItemPayload::class.java.name
        )
        enqueueRequest(call, continuation)
    }

    private fun enqueueRequest(
        call: suspend () -> ItemPayload,
        continuation: CancellableContinuation<Boolean>
    ) {
        // Shared by create and update. Success stores the returned item and resumes true. Each
        // error kind goes to errorView when one is set and resumes false.
        val callbacks = ResultCallbacks<ItemPayload>().apply {
            onScopedSuccess { scope, payload ->
                scope.launch {
                    val item = payload.item
                    if (item != null) {
                        // A success whose payload has no item still resumes true, with nothing
                        // stored.
                        insertItem(item)
                    }
                    continuation.resume(true)
                }
            }
            onError {
                apiRequestManager.errorView?.onHttpError(null)
                continuation.resume(false)
            }
            onAuthError {
                apiRequestManager.errorView?.onAuthError()
                continuation.resume(false)
            }
            onHttpError {
                apiRequestManager.errorView?.onHttpError(it)
                continuation.resume(false)
            }
        }
        apiRequestManager.request(call, callbacks)
    }

    private fun insertItem(item: Item): Long? {
        return itemDao.insert(item)
    }

    private fun toItemModel(item: Item): ItemModel {
        val model = ItemModel()
        // item.id must be present and parse as an Int, because the !! and parseInt throw
        // otherwise.
        model.setItemId(Integer.parseInt(item.id!!))
        // As the screens fill an item: ItemModel's setDescription sets its name, setCode its description.
        model.setDescription(item.name)
        model.setCode(item.description)
        model.setTaxId1(item.taxId1?.toInt())
        model.setTaxId2(item.taxId2?.toInt())
        model.setUnitCost(item.unitCost?.amount)
        model.setUnitCostCode(item.unitCost?.code)
        val qty = item.qty
        // A zero quantity is stored as one
        model.setQuantity(if (qty != null && qty.compareTo(BigDecimal.ZERO) == 0) BigDecimal.ONE else item.qty)
        model.setType(item.type)
        return model
    }

    /**
     * No id is set on the result. updateItemCall sends the id separately in the PUT arguments.
     */
    private fun toItem(model: ItemModel): Item {
        val item = Item()
        item.name = model.getName()
        item.description = model.getDescription()
        item.taxId1 = model.getTaxId1()?.toLong()
        item.taxId2 = model.getTaxId2()?.toLong()
        item.unitCost = Amount(model.getUnitCost(), model.getUnitCostCode())
        item.qty = model.getQuantity()
        // A null type is sent as an empty string, which updateItemCall also passes as the type
        // argument of putItem.
        item.type = model.getType() ?: ""
        return item
    }
}
