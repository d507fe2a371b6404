/*
 * Serves clients to the screens from a Room cache that is refilled from the server in pages and
 * kept current one client at a time. A single client is read from the cache first and fetched from
 * the server only when missing. Every server copy goes through store, which replaces the cached
 * row and its reminders in one transaction. Removing the CLIENTS_LAST_UPDATE preference marks the
 * list stale, and the next getClients, hasClients or unfiltered fetchClients call then reloads
 * page 1, which empties the table first. fetchClients also builds the letter-headed list, while a
 * search goes to the server and leaves the cache alone.
 */
package app.invoice.repository

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import api.request.ApiRequestManager
import app.abilities.MeManager
import app.mapping.EntityMapper
import app.net.response.ResultCallbacks
import com.evvivel.core_db.db.dao.ClientDao
import com.evvivel.core_db.entities.evolve.Client
import com.evvivel.core_db.entities.evolve.ClientPayload
import com.evvivel.core_db.model.ClientModel
import com.evvivel.core_db.model.HeaderedClientMinimalModel
import com.evvivel.core_db.model.SyncableModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * One page of the client list: client rows with a header row (type 5) before each new letter;
 * totalClients counts the clients on this page, so a full page means another may follow.
 */
class ClientPage(val entries: List<HeaderedClientMinimalModel>, val totalClients: Int)

class ClientRepository(
    private val apiRequestManager: ApiRequestManager,
    private val meManager: MeManager,
    private val clientDao: ClientDao,
    context: Context,
    private val avatarRepository: AvatarRepository
) : BaseRepository(meManager, context) {

    /**
     * The list counts as stale when the CLIENTS_LAST_UPDATE timestamp has expired or has been
     * removed.
     */
    fun needsRefresh(): Boolean = isPrefExpired(CLIENTS_LAST_UPDATE)

    // The client's avatar, looked up by e-mail; "" when there is none.
    fun getAvatarUrl(email: String, scope: CoroutineScope): LiveData<String> =
        liveData(Dispatchers.IO) { emit(avatarRepository.getAvatarUrl(email, scope) ?: "") }

    /**
     * This method and the next three all remove the same preference, so each of them only makes
     * the next list read reload page 1.
     */
    fun clearCache() = removePref(CLIENTS_LAST_UPDATE)

    fun clearLastUpdate() = removePref(CLIENTS_LAST_UPDATE)

    fun refreshCache() = removePref(CLIENTS_LAST_UPDATE)

    fun notifyClientsChanged() = removePref(CLIENTS_LAST_UPDATE)

    /**
     * Stores the server's client in place of the cached copy, in one transaction: a screen may fetch the same client
     * twice at once (the invoice form's start and its client pick), and a read just after the other's delete found none.
     */
    private fun store(client: Client) = clientDao.inTransaction {
        // Deleting by id first means the save always starts from no row for that client.
        clientDao.deleteById(client.id.toInt())
        clientDao.saveWithReminders(client)
    }

    fun cacheClient(client: ClientModel) {
        // A payload that maps to no client stores nothing.
        EntityMapper.toClientPayload(client).client?.let { store(it) }
    }

    fun removeClient(client: ClientModel) {
        // This changes the local cache only; the server is not told.
        clientDao.deleteById(client.id)
    }

    fun updateClients(clients: List<ClientModel>, scope: CoroutineScope) {
        // The caching runs in a launched job, so this returns before the clients are stored.
        scope.launch(Dispatchers.IO) { clients.forEach { cacheClient(it) } }
    }

    suspend fun getClient(id: Int?, scope: CoroutineScope? = null): ClientModel? {
        if (id == null) return null
        // Cache first, server second. For example, id 42 with no cached row leads to
        // fetchClient(42), which stores the client and returns it.
        return withContext(Dispatchers.IO) { clientDao.findByServerId(id) } ?: fetchClient(id, scope)
    }

    fun getClient(id: Int?, scope: CoroutineScope, callbacks: ResultCallbacks<ClientModel>) {
        // A client that neither the cache nor the server has is turned into a
        // NoSuchElementException instead of a null result.
        apiRequestManager.request({ getClient(id, scope) ?: throw NoSuchElementException("client $id") }, callbacks)
    }

    /**
     * This and the aliases below it all resolve through getClient, cache first.
     */
    suspend fun findClientById(id: Int?, scope: CoroutineScope) = getClient(id, scope)

    suspend fun getClientById(id: Int?, scope: CoroutineScope) = getClient(id, scope)

    suspend fun getClientByIdOrNull(id: Int?, scope: CoroutineScope) = getClient(id, scope)

    suspend fun loadClientByClientId(id: Int?, scope: CoroutineScope) = getClient(id, scope)

    suspend fun loadClientById(id: Int, scope: CoroutineScope) = getClient(id, scope)

    /** Reads the client from the server and stores it; null when it cannot be read. */
    suspend fun fetchClient(id: Int?, scope: CoroutineScope? = null): ClientModel? {
        if (id == null) return null
        // Without an account id the request error is reset and nothing is fetched.
        val accountId = meManager.fetchAccountId() ?: return null.also { resetRequestError(apiRequestManager, TAG) }
        return requestOrDefault(apiRequestManager, { apiRequestManager.evolveHttp.getClient(accountId, id.toLong()) }, null) { payload ->
            payload.client?.let {
                store(it)
                // The client is read back after storing so the caller gets the cached ClientModel.
                // An answer without a client gives null.
                clientDao.findByServerId(id)
            }
        }
    }

    suspend fun fetchClientSuspend(id: Int?, scope: CoroutineScope) = fetchClient(id, scope)

    suspend fun fetchClientById(id: Int?, scope: CoroutineScope) = fetchClient(id, scope)

    /** Reads the client again; a client the server no longer has leaves the cache. */
    fun sync(id: Int, scope: CoroutineScope) {
        scope.launch {
            // Without an account id the sync does nothing at all.
            val accountId = meManager.fetchAccountId() ?: return@launch
            // Only a 404 means the server no longer has the client; a failed read keeps the cache.
            apiRequestManager.request({ apiRequestManager.evolveHttp.getClient(accountId, id.toLong()) }, ResultCallbacks<ClientPayload>().apply {
                // Any answer that carries a client replaces the cached copy.
                setAsyncSuccess { payload -> payload.client?.let { store(it) } }
                setHttpError { if (it?.code() == 404) scope.launch(Dispatchers.IO) { clientDao.deleteById(id) } }
                setError { }
            })
        }
    }

    /** The three most recently updated clients: refreshed from the server when the cache is stale. */
    fun getClients(callbacks: ResultCallbacks<List<ClientModel>>, scope: CoroutineScope) {
        apiRequestManager.request({
            if (needsRefresh()) {
                // Only page 1 is reloaded here. That empties the table, so the cache then holds at
                // most one page of clients.
                loadClientsPage(1, PAGE_SIZE)
            }
            // The rows are read from the cache even when the reload failed, so a failed reload
            // still returns the older rows.
            withContext(Dispatchers.IO) { clientDao.findRecentActive() }
        }, callbacks)
    }

    /** Fills the cache with one server page (page 1 replaces the cache); returns the server total or null. */
    private suspend fun loadClientsPage(page: Int, pageSize: Int): Int? {
        val accountId = meManager.fetchAccountId() ?: return null.also { resetRequestError(apiRequestManager, TAG) }
        return requestOrDefault(apiRequestManager, { apiRequestManager.evolveHttp.getVisClients(accountId, page, "", pageSize) }, null) { list ->
            // One transaction: the table is the app's one, and a read while another load runs (a screen starts two)
            // finds the old rows or the new ones, not the emptied table.
            clientDao.inTransaction {
                // Only page 1 empties the table and saves the timestamp, and later pages just add
                // rows. The timestamp is written as soon as page 1 arrives, so needsRefresh turns
                // false before any later page has loaded.
                if (page == 1) {
                    clientDao.deleteAll()
                    savePrefTimestamp(CLIENTS_LAST_UPDATE)
                }
                list.clients?.forEach { store(it) }
            }
            // This is the server's total, not the number of rows stored.
            list.total
        }
    }

    suspend fun fetchClients(
        page: Int,
        pageSize: Int,
        filterRequest: String?,
        item: SyncableModel?,
        scope: CoroutineScope
    ): ClientPage {
        val clients: List<SyncableModel>
        val total: Int
        // A non-empty filter searches on the server. The results are neither cached nor followed
        // by a reload of the cached pages.
        if (!filterRequest.isNullOrEmpty()) {
            val accountId = meManager.fetchAccountId()
            val found = if (accountId == null) null else requestOrDefault(apiRequestManager,
                { apiRequestManager.evolveHttp.searchClients(accountId, page, filterRequest) }, null) { it }
            // Search hits become SyncableModels that carry only the id, the names and the e-mail.
            // When there is no account or the search fails, the list is empty.
            clients = found?.clients?.map {
                SyncableModel().apply {
                    id = it.serverId.toInt()
                    firstName = it.firstName
                    lastName = it.lastName
                    organization = it.organization
                    email = it.email
                }
            } ?: emptyList()
            // Here the total counts only the hits on this page, as ClientPage expects.
            total = clients.size
        } else {
            loadClientsPage(page, pageSize)
            // The offset is the number of rows on the earlier pages. Page 3 with pageSize 20 reads
            // 20 rows from offset 40.
            clients = withContext(Dispatchers.IO) { clientDao.getPage(pageSize, (page - 1) * pageSize) }
            total = clients.size
        }
        val entries = ArrayList<HeaderedClientMinimalModel>()
        // The header starts from item, so a page that continues the letter item ended on adds no
        // repeat header. If item is "Acme" and the first client is "Adams", no header is added. A
        // following "Baker" then gets a "B" header.
        var header = item?.let { headerOf(it) }
        for (client in clients) {
            val letter = headerOf(client)
            if (letter != header) {
                // A header row has no client, carries the letter, and has type 5; client rows have
                // type 0.
                entries.add(HeaderedClientMinimalModel(null, letter, 5))
                header = letter
            }
            entries.add(HeaderedClientMinimalModel(client, null, 0))
        }
        return ClientPage(entries, total)
    }

    private fun headerOf(client: SyncableModel): String {
        // The organization is used when it is not blank. Otherwise the first and last names are
        // joined with a space and trimmed.
        val name = client.organization.takeUnless { it.isNullOrBlank() }
            ?: listOfNotNull(client.firstName, client.lastName).joinToString(" ").trim()
        // The first character is uppercased, so an organization "acme" files under "A", and "3M"
        // under "3". An empty name files under "#".
        return name.firstOrNull()?.uppercaseChar()?.toString() ?: "#"
    }

    /** Creates or updates the client on the server and stores the answer; returns its server id. */
    suspend fun saveClient(client: ClientModel, scope: CoroutineScope): Int? {
        val accountId = meManager.fetchAccountId() ?: return null.also { resetRequestError(apiRequestManager, TAG) }
        val payload = EntityMapper.toClientPayload(client)
        // Id 0 means a new client, so it is posted; any other id is put.
        if (client.id == 0) {
            return requestOrDefault(apiRequestManager, { apiRequestManager.evolveHttp.postClient(accountId, payload) }, null) { answer ->
                answer.client?.let {
                    store(it)
                    // For a new client, the server's copy is stored and its new server id is
                    // returned.
                    it.id.toInt()
                }
            }
        }
        return requestOrDefault(apiRequestManager, { apiRequestManager.evolveHttp.putClient(accountId, client.id.toLong(), payload) }, null) {
            if (it.isSuccessful) {
                // After a successful put, the model that was sent is cached, not a server copy.
                // The client's own id is returned. An unsuccessful response gives null.
                cacheClient(client)
                client.id
            } else null
        }
    }

    suspend fun updateClient(client: ClientModel, scope: CoroutineScope) = saveClient(client, scope)

    /** The API has no client delete: the client is put with vis_state 1. */
    fun deleteClient(id: Int, callbacks: ResultCallbacks<Response<ResponseBody>>, scope: CoroutineScope) {
        scope.launch {
            val accountId = meManager.fetchAccountId()
            // Without an account id the request error is reset and no put is sent.
            if (accountId == null) {
                resetRequestError(apiRequestManager, TAG)
            } else {
                // The stored client goes with vis_state 1, so the put changes nothing else of it.
                val stored = withContext(Dispatchers.IO) { clientDao.findByServerId(id) } ?: ClientModel().apply { this.id = id }
                val payload = EntityMapper.toClientPayload(stored)
                payload.client?.visState = "1"
                // The cached row is left as it was. The callbacks get the raw response.
                apiRequestManager.request({ apiRequestManager.evolveHttp.putClient(accountId, id.toLong(), payload) }, callbacks)
            }
        }
    }

    suspend fun isClientDeleted(id: Int?, scope: CoroutineScope): Boolean {
        // A new client (id 0, as saveClient reads it) is not on the server yet.
        if (id == null || id == 0) return false
        val accountId = meManager.fetchAccountId() ?: return false
        // A light read is enough to see vis_state, the field deleteClient sets to 1. A failed read
        // counts as not deleted.
        return requestOrDefault(apiRequestManager, { apiRequestManager.evolveHttp.getLightClient(accountId, id.toLong()) }, false) {
            it.client?.visState == "1"
        }
    }

    /** The stored active clients; read off the main thread, as Room requires, while the caller waits. */
    fun clientCount(): Int = runBlocking(Dispatchers.IO) { clientDao.countActive() }

    suspend fun hasClients(scope: CoroutineScope): Boolean {
        // This follows the same reload rule as getClients, so a stale list costs one page-1
        // request first.
        if (needsRefresh()) {
            loadClientsPage(1, PAGE_SIZE)
        }
        return withContext(Dispatchers.IO) { clientDao.countActive() } > 0
    }

    companion object {
        private const val TAG = "ClientRepository"
        private const val CLIENTS_LAST_UPDATE = "CLIENTS_LAST_UPDATE"
        /**
         * The same size is used for the page-1 reload in getClients and hasClients.
         */
        private const val PAGE_SIZE = 100
    }
}
