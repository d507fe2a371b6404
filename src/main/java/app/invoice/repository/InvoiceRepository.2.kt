/*
 * Loads, caches and changes invoices for the signed-in account, turning callback-based API
 * requests into suspend functions. Most public suspend functions open a CancellableContinuation,
 * read the account id from meManager and hand the continuation to a private helper. The helper
 * builds a call with ApiRequestHelper, attaches an ApiCallback and runs it through
 * apiRequestManager, and the callback resumes the continuation. Invoice pages and single invoices
 * come from the server when the INVOICES_LAST_UPDATE stamp is expired and from invoiceDao
 * otherwise; server results are saved to invoiceDao and, for pages and lookups by id, read back
 * from it. Each path must resume its continuation exactly once, because kotlinx.coroutines throws
 * IllegalStateException on a second resume.
 */
package app.invoice.repository

import android.content.Context
import api.request.ApiRequestManager
import app.core.api.http.util.ApiCallback
import com.evvivel.api2.http.util.ApiRequestHelper
import app.abilities.MeManager
import app.mapping.EntityMapper
import app.mapping.PageKeyedDataSourceFactory
import com.evvivel.core_db.db.dao.InvoiceDao
import com.evvivel.core_db.entities.converters.StringToShortDateConverter
import com.evvivel.core_db.entities.evolve.BaseEntity
import com.evvivel.core_db.entities.evolve.InvoiceList
import com.evvivel.core_db.entities.evolve.InvoiceModify
import com.evvivel.core_db.entities.evolve.InvoiceNextNumberResponse
import com.evvivel.core_db.entities.evolve.InvoicePayload
import com.evvivel.core_db.entities.evolve.InvoicePresentation
import com.evvivel.core_db.entities.evolve.InvoicePresentationResponse
import com.evvivel.core_db.entities.evolve.InvoiceResponse
import com.evvivel.core_db.entities.evolve.InvoiceSearch
import com.evvivel.core_db.entities.evolve.InvoiceSearchResponse
import app.net.response.ResultCallbacks
import com.evvivel.core_db.entities.evolve.PaymentOptions
import com.evvivel.core_db.entities.evolve.PaymentOptionsResponse
import com.evvivel.core_db.entities.evolve.ShareableLinkResponse
import com.evvivel.core_db.model.InvoiceModel
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.Response
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.coroutines.resume

/**
 * Builds on BaseRepository, which supplies the cache stamps, the callback factories and the
 * missing-account handling, and implements IdListRequester through request. The
 * INVOICES_LAST_UPDATE stamp decides between server and database for lists and single invoices.
 * The INVOICES_COUNT_LAST_UPDATE stamp does the same for hasInvoices.
 */
class InvoiceRepository (
    private val apiRequestManager: ApiRequestManager,
    private val meManager: MeManager,
    private val invoiceDao: InvoiceDao,
    appContext: Context
) : BaseRepository(meManager, appContext), IdListRequester {

    /**
     * Fixed name "invoice", read fresh on each access.
     */
    val tableName: String
        get() = "invoice"

    /** The prefix of the cached PDF's name (getPdfFile answers only when there is one). */
    override fun getAccountId(): String? = meManager.getAccountId()

    /**
     * loadInvoices and getInvoiceById read this check to pick the server or the database; nothing
     * else in this class reads the INVOICES_LAST_UPDATE key.
     */
    fun isInvoicesCacheExpired() = super.isCacheExpired("INVOICES_LAST_UPDATE");

    /**
     * Clears the stamp that checkInvoicesCount reads and that checkInvoicesCountApi writes after a
     * successful fetch.
     */
    fun clearInvoicesCountLastUpdate() {
        this.clearLastUpdate("INVOICES_COUNT_LAST_UPDATE");
    }

    /**
     * Clears the list stamp and then resets apiRequestManager's request state, so the invalidate
     * and resetInvoicesLastUpdate aliases do both steps.
     */
    fun clearInvoicesLastUpdate() {
        this.clearLastUpdate("INVOICES_LAST_UPDATE");
        this.resetRequests(this.apiRequestManager);
    }

    // true when the due date lies before today (and is not today)
    private fun isPastDue(model: InvoiceModel): Boolean {
        // The ddMMyyyy pattern drops the time, so the two strings compare only calendar days.
        val formatter = SimpleDateFormat("ddMMyyyy", Locale.CANADA);
        val today = Date();

        val sentDate = formatter.format(today)
        val dueDate = formatter.format(model.dueDate)
        // If the due time is 10:00 and it is now 15:00 on the same day, today > dueDate holds but
        // both strings match, so the result is false; the next day it becomes true. A null dueDate
        // would fail in format.
        return today > model.dueDate && sentDate != dueDate;
    }

    /**
     * Maps a search hit to a light InvoiceModel holding only id, organization, date, number,
     * status, currency and amount, with nothing read from the database.
     */
    internal fun toInvoiceModel(invoiceSearch: InvoiceSearch): InvoiceModel {
        val model = InvoiceModel();
        // The !! throws NullPointerException when the hit has no invoiceid, and toInt throws
        // NumberFormatException on a non-numeric id. Either exception escapes from the
        // searchInvoicesApi success callback.
        model.invoiceId = invoiceSearch.invoiceid!!.toInt();
        model.organization = invoiceSearch.organization;
        model.date = StringToShortDateConverter().stringToDate(invoiceSearch.date);
        model.number = invoiceSearch.invoiceNumber;
        model.status = invoiceSearch.status;
        model.setCurrencyCode(invoiceSearch.currencyCode);
        // A missing amount block leaves amount null rather than zero.
        model.amount = invoiceSearch.amount?.amount;

        return model;
    }

    /**
     * Runs in the caller's scope because reading the account id happens inside a launched
     * coroutine; the returned Job is not kept by loadInvoices.
     */
    private fun getInvoicesApi(
        page: Int,
        perPage: Int,
        sort: String,
        customerId: Int?,
        cont: CancellableContinuation<InvoicePage>,
        scope: CoroutineScope
    ): Job {
        return scope.launch {
            val accountId = meManager.getAccountId()
            if (accountId == null) {
                // No account: the shared handler reports it and the page resolves empty, with no
                // page keys, so paging stops.
                handleMissingAccount(apiRequestManager, "InvoiceRepository")
                cont.resume(InvoicePage(ArrayList(), null, null))
            } else {
                // Resolves to the overload below, which issues the request.
                getInvoicesApi(accountId, page, perPage, sort, customerId, cont, scope)
            }
        }
    }

    private fun getInvoicesApi(
        accountId: String,
        page: Int,
        perPage: Int,
        sort: String,
        customerId: Int?,
        cont: CancellableContinuation<InvoicePage>,
        scope: CoroutineScope
    ) {
        // No filter is sent here; customerId alone chooses between the client and the general
        // endpoint.
        val call = createInvoicesCall(accountId, page, null, customerId, perPage, sort)
        val callback = ApiCallback<InvoiceList>()
        callback.onSuccess = { listResult ->
            // The page is stored and read back as the database holds it: the full models, with client and amounts.
            val list = listResult.invoices?.map {
                // Each invoice is written before it is read back, so the returned model reflects
                // the stored row.
                invoiceDao.saveInvoice(it)
                // When the read-back finds nothing, the server entity is mapped directly, so the
                // list keeps one entry per returned invoice.
                invoiceDao.findInvoiceWithPayments(it.id.toInt()) ?: EntityMapper.toInvoiceModel(it)
            } ?: emptyList()
            cont.resume(
                InvoicePage(
                    list,
                    PageKeyedDataSourceFactory.previousPageIndex(page),
                    PageKeyedDataSourceFactory.nextPageIndex(page, list.size, perPage)
                )
            )
        }
        // any failed request answers from the local database
        callback.onFailure = { getInvoicesDb(page, perPage, null, customerId, cont, scope) }
        callback.onNetworkError = { getInvoicesDb(page, perPage, null, customerId, cont, scope) }
        callback.onError = { getInvoicesDb(page, perPage, null, customerId, cont, scope) }
        // Exactly one of onSuccess, onFailure, onNetworkError or onError is expected to resume
        // cont; the three failure handlers each fall back to the same page from the database.
        apiRequestManager.execute(call, callback)
    }

    /**
     * Reads one page from invoiceDao. It serves both fresh-cache reads and API failures, and
     * resumes cont inside a new coroutine on Dispatchers.Default.
     */
    private fun getInvoicesDb(
        page: Int,
        perPage: Int,
        totalCount: Int?,
        customerId: Int?,
        cont: CancellableContinuation<InvoicePage>,
        scope: CoroutineScope
    ) {
        // A known total of zero answers an empty page without querying. The callers in this class
        // always pass null, so they always query.
        if (totalCount != null && totalCount == 0) {
            cont.resume(InvoicePage(ArrayList(), null, null))
        } else {
            // Room-style DAO queries must stay off the main thread, which is why the read runs on
            // Dispatchers.Default.
            scope.launch(Dispatchers.Default) {
                val list: List<InvoiceModel> = if (customerId != null) {
                    // The offset is (page - 1) * perPage, so page 3 at perPage 20 skips 40 rows.
                    // Page is therefore 1-based; page 0 would give a negative offset.
                    invoiceDao.getClientInvoices(customerId, perPage, (page - 1) * perPage)
                } else {
                    invoiceDao.getInvoices(perPage, (page - 1) * perPage)
                }
                // With totalCount null the page's own row count is used, so a short page is what
                // ends paging.
                val count = totalCount ?: list.size
                cont.resume(
                    InvoicePage(
                        list,
                        PageKeyedDataSourceFactory.previousPageIndex(page),
                        PageKeyedDataSourceFactory.nextPageIndex(page, count, perPage)
                    )
                )
            }
        }
    }

    /**
     * Runs one search request and resolves to a page of light models built by toInvoiceModel; the
     * filter and searchAll arguments only reach createSearchCall.
     */
    private fun searchInvoicesApi(
        accountId: String,
        page: Int,
        query: String,
        filter: String?,
        searchAll: Boolean,
        cont: CancellableContinuation<InvoicePage>
    ) {
        // The empty page handed to the factory is the value BaseRepository's default callback
        // works with; onSuccess is set afterwards and replaces any success handler it had.
        val callback: ApiCallback<InvoiceSearchResponse> =
            BaseRepository.createDefaultCallback(apiRequestManager, cont, InvoicePage(ArrayList(), null, null))
        val call = createSearchCall(accountId, page, query, filter, searchAll)
        // Both page keys are null, so a search result is a single page however many hits the
        // server reports.
        callback.onSuccess = { listResult ->
            val list = ArrayList<InvoiceModel>()
            listResult.invoices?.forEach { invoice ->
                list.add(toInvoiceModel(invoice))
            }
            cont.resume(InvoicePage(list, null, null))
        }
        apiRequestManager.execute(call, callback)
    }

    /**
     * Shared tail for both payment-option reads. It overwrites the success and failure handlers of
     * the callback it is given, so the factory's own handlers for those two cases are replaced.
     */
    private fun executePaymentOptionsCall(
        requestManager: ApiRequestManager,
        call: suspend () -> PaymentOptionsResponse,
        callback: ApiCallback<PaymentOptionsResponse>,
        cont: CancellableContinuation<PaymentOptions?>
    ) {
        // The server's paymentOptions field is passed through as is, and may be null.
        callback.onSuccess = { cont.resume(it.paymentOptions) }
        // A failure resolves to null, so callers cannot tell "no options" from "request failed".
        callback.onFailure = { cont.resume(null) }
        requestManager.execute(call, callback)
    }

    /**
     * Launches findInvoiceApi in scope so loadInvoiceByQuery's coroutine does not wait for it; the
     * result still reaches the caller through cont.
     */
    private fun findInvoice(
        accountId: String,
        query: String,
        cont: CancellableContinuation<InvoiceModel>,
        scope: CoroutineScope
    ) {
        scope.launch {
            findInvoiceApi(accountId, query, cont)
        }
    }

    /**
     * Fetches the account's previous payment options; getPaymentOptions uses this when it has no
     * invoice id.
     */
    private fun getDefaultPaymentOptionsApi(accountId: String, cont: CancellableContinuation<PaymentOptions?>) {
        val call: suspend () -> PaymentOptionsResponse = ApiRequestHelper.createCall(
            apiRequestManager.apiService::getPreviousPaymentOptionsForInvoice,
            listOf(accountId)
        )
        executePaymentOptionsCall(
            apiRequestManager,
            call,
            BaseRepository.createNullableCallback(apiRequestManager, cont),
            cont
        )
    }

    /**
     * params must be account id, joined id string and payload, in the order putInvoices expects.
     */
    private fun createMarkAsSentCall(params: List<Any?>): suspend () -> Response<ResponseBody> {
        return ApiRequestHelper.createCall(apiRequestManager.apiService::putInvoices, params)
    }

    /**
     * Page 1 with one item, sorted by invoice_updated_desc, so the list holds at most the most
     * recently updated invoice.
     */
    private fun createLatestInvoiceCall(accountId: String): suspend () -> InvoiceList {
        return createInvoicesCall(accountId, 1, null, null, 1, "invoice_updated_desc")
    }

    /**
     * Returns an unstarted call; nothing goes to the network until apiRequestManager.execute runs
     * it.
     */
    private fun createInvoicesCall(
        accountId: String,
        page: Int,
        filter: String?,
        customerId: Int?,
        perPage: Int,
        sort: String
    ): suspend () -> InvoiceList {
        val call: suspend () -> InvoiceList
        if (customerId != null) {
            // The by-client endpoint takes the customer id and no filter, so any filter passed
            // with a customerId is dropped.
            call = ApiRequestHelper.createCall(
                apiRequestManager.apiService::getInvoicesByClient,
                listOf(accountId, page, customerId, perPage, sort)
            )
        } else {
            // A null filter is sent as "" so the argument list keeps its fixed position.
            call = ApiRequestHelper.createCall(
                apiRequestManager.apiService::getInvoices,
                listOf(accountId, page, filter ?: "", perPage, sort)
            )
        }
        return call
    }

    /**
     * Returns an unstarted searchInvoices call built from account id, page and query; filter is
     * not among the sent arguments.
     */
    private fun createSearchCall(
        accountId: String,
        page: Int,
        query: String,
        filter: String?,
        searchAll: Boolean
    ): suspend () -> InvoiceSearchResponse {
        val call: suspend () -> InvoiceSearchResponse
        if (searchAll) {
            call = ApiRequestHelper.createCall(
                apiRequestManager.apiService::searchInvoices,
                listOf(accountId, page, query)
            )
        } else {
            call = ApiRequestHelper.createCall(
                apiRequestManager.apiService::searchInvoices,
                listOf(accountId, page, query)
            )
        }
        return call
    }

    /**
     * Picks the server when INVOICES_COUNT_LAST_UPDATE is expired, otherwise the invoice count in
     * the database; either way callback.onComplete receives the answer.
     */
    private fun checkInvoicesCount(callback: ApiCallback<Boolean>, scope: CoroutineScope) {
        val expired = isCacheExpired("INVOICES_COUNT_LAST_UPDATE")
        if (expired) {
            // runWithAccountId gets the API path and a fallback that reports false through
            // onComplete.
            runWithAccountId(callback, this::checkInvoicesCountApi) {
                callback.onComplete?.invoke(false)
            }
        } else if (!expired) {
            checkInvoicesCountDb(callback, scope)
        }
    }

    /**
     * Fetches one invoice and reports whether the server marks it with visState "1". A response
     * with no invoice reports false.
     */
    private fun isInvoiceDeletedApi(
        accountId: String,
        invoiceId: Int,
        scope: CoroutineScope,
        cont: CancellableContinuation<Boolean>
    ): Job {
        return scope.launch {
            val call: suspend () -> InvoiceResponse = ApiRequestHelper.createCall(
                apiRequestManager.apiService::getInvoice,
                listOf(accountId, invoiceId.toLong())
            )
            val callback: ApiCallback<InvoiceResponse> =
                BaseRepository.createBooleanCallback(apiRequestManager, cont)
            // This replaces the success handler from createBooleanCallback; other outcomes keep
            // that factory's handling.
            callback.onSuccess = {
                val invoice: BaseEntity? = it.invoice
                cont.resume(invoice?.visState == "1")
            }
            apiRequestManager.execute(call, callback)
        }
    }

    /**
     * Asks the server for invoices with this number and excludes the one being edited. With
     * invoiceId 12, a result with ids "12" only gives false, and ids "12" and "15" give true; with
     * invoiceId null, any hit counts.
     */
    private fun isInvoiceNumberUsedApi(
        accountId: String,
        invoiceNumber: String,
        invoiceId: Int?,
        cont: CancellableContinuation<Boolean>
    ) {
        val call: suspend () -> InvoiceList = ApiRequestHelper.createCall(
            apiRequestManager.apiService::isInvoiceNumberUsed,
            listOf(accountId, invoiceNumber)
        )
        // onComplete is replaced below, so resolving depends on onComplete running for each
        // outcome, with a null result giving false.
        val callback: ApiCallback<InvoiceList> = BaseRepository.createDefaultCallback(apiRequestManager, cont, false)
        // another invoice carrying the same number counts as used
        callback.onComplete = { listResult ->
            cont.resume(listResult?.invoices?.any { it.id != invoiceId?.toString() } == true)
        }
        apiRequestManager.execute(call, callback)
    }

    /**
     * Posts the options for one invoice and resolves to what the server stored.
     */
    private fun updatePaymentOptionsApi(
        accountId: String,
        invoiceId: Int,
        options: PaymentOptions,
        cont: CancellableContinuation<PaymentOptions?>
    ) {
        val call: suspend () -> PaymentOptionsResponse = ApiRequestHelper.createCall(
            apiRequestManager.apiService::postPaymentOptions,
            listOf(accountId, invoiceId.toLong(), options)
        )
        val callback: ApiCallback<PaymentOptionsResponse> =
            BaseRepository.createNullableCallback(apiRequestManager, cont)
        callback.onSuccess = { cont.resume(it.paymentOptions) }
        // On failure the caller gets its own options back, so a failed save looks the same as one
        // the server accepted unchanged.
        callback.onFailure = { cont.resume(options) }
        apiRequestManager.execute(call, callback)
    }

    /**
     * Fetches the latest invoice to decide whether the account has any, caching what arrives.
     */
    private fun checkInvoicesCountApi(accountId: String, callback: ApiCallback<Boolean>) {
        val call = createLatestInvoiceCall(accountId)
        val apiCallback = ApiCallback<InvoiceList>()
        // The count stamp is saved only on success, so after a failure the next check goes to the
        // server again.
        apiCallback.onSuccess = { listResult ->
            listResult.invoices?.forEach { invoice ->
                invoiceDao.saveInvoice(invoice)
            }
            saveLastUpdate("INVOICES_COUNT_LAST_UPDATE")
        }
        // The answer is true only for a non-null, non-empty list; a null result gives false.
        apiCallback.onComplete = { listResult ->
            val invoices = listResult?.invoices
            callback.onComplete?.invoke(invoices != null && invoices.isNotEmpty())
        }
        // An error also answers false, so hasInvoices never stays suspended on this path.
        apiCallback.onError = {
            callback.onComplete?.invoke(false)
        }
        apiRequestManager.execute(call, apiCallback)
    }

    /**
     * Shared by create and update: it saves the returned invoice and resolves to the local
     * invoiceId of the stored row, or null.
     */
    private fun executeInvoiceCall(
        call: suspend () -> InvoiceResponse,
        cont: CancellableContinuation<Int?>
    ) {
        val callback: ApiCallback<InvoiceResponse> = BaseRepository.createNullableCallback(apiRequestManager, cont)
        callback.onSuccess = { invoiceResponse ->
            val invoice = invoiceResponse.invoice
            if (invoice == null) {
                // A response without an invoice resolves null, which checkInvoiceStatusAndUpdate
                // treats as a failed update.
                cont.resume(null)
            } else {
                invoiceDao.saveInvoice(invoice)
                // Integer.parseInt throws NumberFormatException on a non-numeric server id. A row
                // that cannot be found after the save resolves null.
                cont.resume(invoiceDao.findInvoiceById(Integer.parseInt(invoice.id))?.invoiceId)
            }
        }
        apiRequestManager.execute(call, callback)
    }

    /**
     * Counts rows on Dispatchers.Default and delivers the answer on Dispatchers.Main, so
     * onComplete runs on the main thread.
     */
    private fun checkInvoicesCountDb(callback: ApiCallback<Boolean>, scope: CoroutineScope): Job {
        return scope.launch(Dispatchers.Default) {
            val hasInvoices = invoiceDao.getCount() > 0
            withContext(Dispatchers.Main) {
                callback.onComplete?.invoke(hasInvoices)
            }
        }
    }

    /**
     * Reads the account id inside a launched coroutine, then sends the change with putInvoice and
     * resolves through executeInvoiceCall.
     */
    private fun updateInvoice(
        invoiceId: Int,
        invoiceModify: InvoiceModify,
        scope: CoroutineScope,
        cont: CancellableContinuation<Int?>
    ) {
        scope.launch {
            val accountId = meManager.getAccountId()
            if (accountId == null) {
                // Here the error listener gets null instead of going through handleMissingAccount
                // as the read paths do.
                apiRequestManager.errorListener?.onError(null)
                cont.resume(null)
            } else {
                val call: suspend () -> InvoiceResponse = ApiRequestHelper.createCall(
                    apiRequestManager.apiService::putInvoice,
                    listOf(accountId, invoiceId.toLong(), InvoicePayload(invoiceModify))
                )
                executeInvoiceCall(call, cont)
            }
        }
    }

    /**
     * Deletes one invoice on the server and, on an HTTP success, also deletes it locally by server
     * id.
     */
    private fun deleteInvoiceApi(accountId: String, invoiceId: Int, cont: CancellableContinuation<Boolean>) {
        val call: suspend () -> Response<ResponseBody> = ApiRequestHelper.createCall(
            apiRequestManager.apiService::deleteInvoice,
            listOf(accountId, invoiceId.toLong())
        )
        val callback: ApiCallback<Response<ResponseBody>> =
            BaseRepository.createBooleanCallback(apiRequestManager, cont)
        // The HTTP status decides the result. A response that arrives but is unsuccessful yields
        // false; a deleted invoice leaves the cache too.
        callback.onSuccess = {
            if (it.isSuccessful) invoiceDao.deleteInvoiceByServerId(invoiceId)
            cont.resume(it.isSuccessful)
        }
        apiRequestManager.execute(call, callback)
    }

    /**
     * Resolves an empty InvoiceModel when there is no account, so callers always get a model and
     * never null.
     */
    private fun getInvoiceByIdApi(
        invoiceId: Int,
        cont: CancellableContinuation<InvoiceModel>,
        scope: CoroutineScope
    ): Job {
        return scope.launch {
            val accountId = meManager.getAccountId()
            if (accountId == null) {
                handleMissingAccount(apiRequestManager, "InvoiceRepository")
                cont.resume(InvoiceModel())
            } else {
                // The nested launch in requestInvoiceById means this coroutine completes without
                // waiting for the response.
                requestInvoiceById(accountId, invoiceId, cont, scope)
            }
        }
    }

    /**
     * Fetches one invoice by id, saves it and returns the stored model.
     */
    private fun requestInvoiceById(
        accountId: String,
        invoiceId: Int,
        cont: CancellableContinuation<InvoiceModel>,
        scope: CoroutineScope
    ): Job {
        return scope.launch {
            val call: suspend () -> InvoiceResponse = ApiRequestHelper.createCall(
                apiRequestManager.apiService::getInvoice,
                listOf(accountId, invoiceId.toLong())
            )
            val callback: ApiCallback<InvoiceResponse> =
                BaseRepository.createDefaultCallback(apiRequestManager, cont, InvoiceModel())
            callback.onSuccess = { response ->
                val invoice = response.invoice
                if (invoice == null) {
                    // A response with no invoice gives an empty model rather than null, so
                    // getInvoiceById's return type stays non-null.
                    cont.resume(InvoiceModel())
                } else {
                    invoiceDao.saveInvoice(invoice)
                    // Read back as the database holds it: the full model, with its client, lines and amounts.
                    cont.resume(invoiceDao.findInvoiceWithPayments(invoice.id.toInt()) ?: EntityMapper.toInvoiceModel(invoice))
                }
            }
            apiRequestManager.execute(call, callback)
        }
    }

    /**
     * Database first, then the server: when no row matches, the request is delegated to
     * getInvoiceByIdApi with the same cont.
     */
    private fun getInvoiceByIdDb(
        invoiceId: Int,
        cont: CancellableContinuation<InvoiceModel>,
        scope: CoroutineScope
    ) {
        scope.launch(Dispatchers.Default) {
            val model = invoiceDao.findInvoiceById(invoiceId)
            // Only a missing row triggers the server; a found row is returned even if it is stale.
            if (model == null) {
                getInvoiceByIdApi(invoiceId, cont, scope)
            } else {
                cont.resume(model)
            }
        }
    }

    /**
     * Looks an invoice up by number and resolves to the first hit.
     */
    private fun findInvoiceApi(accountId: String, query: String, cont: CancellableContinuation<InvoiceModel>) {
        val call: suspend () -> InvoiceList = ApiRequestHelper.createCall(
            apiRequestManager.apiService::getInvoiceByNumber,
            listOf(accountId, query)
        )
        val callback: ApiCallback<InvoiceList> = BaseRepository.createDefaultCallback(apiRequestManager, cont, InvoiceModel())
        // Only the first match is kept and stored (off the main thread). With no match, an empty model is returned.
        callback.onSuccess = { listResult ->
            val invoice = listResult.invoices?.firstOrNull()
            if (invoice == null) {
                cont.resume(InvoiceModel())
            } else {
                invoiceDao.saveInvoice(invoice)
                // The returned model is mapped straight from the server entity, not read back, so
                // it may hold less than findInvoiceWithPayments would.
                cont.resume(EntityMapper.toInvoiceModel(invoice))
            }
        }
        apiRequestManager.execute(call, callback)
    }

    /**
     * Resolves to the server's next invoice number, or null when the response or any nested field
     * is missing.
     */
    private fun getNextInvoiceNumberApi(accountId: String, cont: CancellableContinuation<String?>) {
        val call: suspend () -> InvoiceNextNumberResponse = ApiRequestHelper.createCall(
            apiRequestManager.apiService::getNextInvoiceNum,
            listOf(accountId)
        )
        val callback: ApiCallback<InvoiceNextNumberResponse> =
            BaseRepository.createNullableCallback(apiRequestManager, cont)
        // onComplete receives a nullable response, so every outcome that reaches onComplete
        // resolves cont.
        callback.onComplete = { response -> cont.resume(response?.nextNumber?.number) }
        apiRequestManager.execute(call, callback)
    }

    /**
     * Payment options tied to one invoice; errors resolve null through executePaymentOptionsCall.
     */
    private fun getInvoicePaymentOptionsApi(
        accountId: String,
        invoiceId: Int,
        cont: CancellableContinuation<PaymentOptions?>
    ) {
        val call: suspend () -> PaymentOptionsResponse = ApiRequestHelper.createCall(
            apiRequestManager.apiService::getPaymentOptions,
            listOf(accountId, invoiceId.toLong())
        )
        executePaymentOptionsCall(
            apiRequestManager,
            call,
            BaseRepository.createNullableCallback(apiRequestManager, cont),
            cont
        )
    }

    /**
     * Fetches the account's invoice presentation settings and resolves null when the response is
     * null.
     */
    private fun getInvoicePresentationApi(
        accountId: String,
        cont: CancellableContinuation<InvoicePresentation?>,
        scope: CoroutineScope
    ) {
        scope.launch {
            val call: suspend () -> InvoicePresentationResponse = ApiRequestHelper.createCall(
                apiRequestManager.apiService::getInvoicePresentation,
                listOf(accountId)
            )
            val callback: ApiCallback<InvoicePresentationResponse> =
                BaseRepository.createNullableCallback(apiRequestManager, cont)
            callback.onComplete = { response ->
                val presentation: InvoicePresentation? = if (response != null) {
                    response.presentation
                } else {
                    null
                }
                cont.resume(presentation)
            }
            apiRequestManager.execute(call, callback)
        }
    }

    /**
     * The invoice id is sent as an Int here, while the getInvoice and deleteInvoice calls convert
     * theirs to Long.
     */
    private fun getShareableLinkApi(accountId: String, invoiceId: Int, cont: CancellableContinuation<String?>) {
        val call: suspend () -> ShareableLinkResponse = ApiRequestHelper.createCall(
            apiRequestManager.apiService::getInvoiceShareableLink,
            listOf(accountId, invoiceId)
        )
        val callback: ApiCallback<ShareableLinkResponse> =
            BaseRepository.createNullableCallback(apiRequestManager, cont)
        // A missing link object or link string resolves null; other outcomes keep the factory's
        // handling.
        callback.onSuccess = { cont.resume(it.link?.link) }
        apiRequestManager.execute(call, callback)
    }

    /**
     * customerId null gives the account-wide list, the same as getInvoices.
     */
    suspend fun getCustomerInvoices(
        page: Int,
        perPage: Int,
        sort: String,
        customerId: Int?,
        coroutineScope: CoroutineScope
    ): InvoicePage {
        return this.loadInvoices(page, perPage, sort, customerId, coroutineScope)
    }

    /**
     * The staleness check runs on Dispatchers.Default inside the suspended block. The result
     * arrives later from the API or database path through cont.
     */
    internal suspend fun loadInvoices(
        page: Int,
        perPage: Int,
        sort: String,
        customerId: Int?,
        coroutineScope: CoroutineScope
    ): InvoicePage = suspendCancellableCoroutine { cont ->
        coroutineScope.launch(Dispatchers.Default) {
            // Expired cache: the server is tried first, and any failure still falls back to the
            // database.
            if (isInvoicesCacheExpired()) {
                getInvoicesApi(page, perPage, sort, customerId, cont, coroutineScope)
            } else {
                getInvoicesDb(page, perPage, null, customerId, cont, coroutineScope)
            }
        }
    }

    /**
     * The filter is passed on, but the search request built from it does not include it.
     */
    suspend fun searchInvoices(
        page: Int,
        query: String,
        filter: String,
        searchAll: Boolean,
        coroutineScope: CoroutineScope
    ): InvoicePage {
        return this.loadSearchResults(page, query, filter, searchAll, coroutineScope)
    }

    /**
     * Same as requestNextInvoiceNumber except that the lookup coroutine runs on
     * Dispatchers.Default; a missing account resolves null with no error reported.
     */
    suspend fun getNextInvoiceNumber(
        coroutineScope: CoroutineScope
    ): String? = suspendCancellableCoroutine { cont ->
        coroutineScope.launch(Dispatchers.Default) {
            val accountId = meManager.getAccountId()
            if (accountId == null) {
                cont.resume(null)
            } else {
                getNextInvoiceNumberApi(accountId, cont)
            }
        }
    }

    /**
     * Runs the account lookup on the scope's own dispatcher.
     */
    suspend fun requestNextInvoiceNumber(
        coroutineScope: CoroutineScope
    ): String? = suspendCancellableCoroutine { cont ->
        coroutineScope.launch {
            val accountId = meManager.getAccountId()
            if (accountId == null) {
                cont.resume(null)
            } else {
                getNextInvoiceNumberApi(accountId, cont)
            }
        }
    }

    /**
     * Resolves to the most recently updated invoice, or null when the account has none.
     */
    suspend fun getLatestInvoice(
        coroutineScope: CoroutineScope
    ): InvoiceModel? = suspendCancellableCoroutine { cont ->
        coroutineScope.launch(Dispatchers.Default) {
            val accountId = meManager.getAccountId()
            if (accountId == null) {
                // With no account this resolves an empty InvoiceModel, not null, unlike the
                // empty-list case below.
                cont.resume(InvoiceModel())
            } else {
                val callback: ApiCallback<InvoiceList> =
                    BaseRepository.createNullableCallback(apiRequestManager, cont)
                // The latest invoice is mapped directly and is not saved to the database, unlike
                // checkInvoicesCountApi.
                callback.onSuccess = { listResult ->
                    val invoice = listResult.invoices?.firstOrNull()
                    cont.resume(if (invoice != null) EntityMapper.toInvoiceModel(invoice) else null)
                }
                apiRequestManager.execute(createLatestInvoiceCall(accountId), callback)
            }
        }
    }

    /**
     * Each answer from checkInvoicesCount resumes cont; a null answer counts as false.
     */
    suspend fun hasInvoices(
        coroutineScope: CoroutineScope
    ): Boolean = suspendCancellableCoroutine { cont ->
        val callback = ApiCallback<Boolean>()
        callback.onComplete = { cont.resume(it == true) }
        checkInvoicesCount(callback, coroutineScope)
    }

    /**
     * A missing account answers false, the same as "not deleted".
     */
    suspend fun isInvoiceDeleted(
        invoiceId: Int,
        coroutineScope: CoroutineScope
    ): Boolean = suspendCancellableCoroutine { cont ->
        coroutineScope.launch {
            val accountId = meManager.getAccountId()
            if (accountId == null) {
                cont.resume(false)
            } else {
                isInvoiceDeletedApi(accountId, invoiceId, coroutineScope, cont)
            }
        }
    }

    /**
     * A missing account answers false, so the number is treated as free.
     */
    suspend fun isInvoiceNumberUsed(
        invoiceNumber: String,
        invoiceId: Int?,
        coroutineScope: CoroutineScope
    ): Boolean = suspendCancellableCoroutine { cont ->
        coroutineScope.launch {
            val accountId = meManager.getAccountId()
            if (accountId == null) {
                cont.resume(false)
            } else {
                isInvoiceNumberUsedApi(accountId, invoiceNumber, invoiceId, cont)
            }
        }
    }

    /**
     * Marks several invoices as sent in one request; the outcome is reported through callback, not
     * returned.
     */
    fun markAsSent(ids: List<Int>, scope: CoroutineScope, callback: ResultCallbacks<Response<ResponseBody>>) {
        scope.launch {
            apiRequestManager.execute(
                createMarkAsSentCall(
                    listOf(
                        meManager.getAccountId(),
                        joinIds(ids),
                        InvoicePayload().apply {
                            // Only markAsSent is set on the payload, so no other invoice fields
                            // are sent.
                            invoice = InvoiceModify().apply {
                                markAsSent = true
                            }
                        }
                    )
                ),
                callback
            )
        }
    }

    /**
     * A missing account resolves null. When the request fails, the passed options are returned
     * instead.
     */
    suspend fun updatePaymentOptions(
        invoiceId: Int,
        options: PaymentOptions,
        coroutineScope: CoroutineScope
    ): PaymentOptions? = suspendCancellableCoroutine { cont ->
        coroutineScope.launch {
            val accountId = meManager.getAccountId()
            if (accountId == null) {
                cont.resume(null)
            } else {
                updatePaymentOptionsApi(accountId, invoiceId, options, cont)
            }
        }
    }

    /**
     * Bulk delete for IdListRequester: ids are joined by joinIds into one argument, and the local
     * database is not touched here.
     */
    override fun request(ids: List<Int>, scope: CoroutineScope, callback: ResultCallbacks<Response<ResponseBody>>) {
        scope.launch {
            apiRequestManager.execute(
                ApiRequestHelper.createCall(
                    apiRequestManager.apiService::deleteInvoices,
                    listOf(meManager.getAccountId(), joinIds(ids))
                ),
                callback
            )
        }
    }

    /**
     * Moves a draft to sent or overdue on the server. It returns true when the update yields an
     * id, and true at once when the invoice is not a draft.
     */
    internal suspend fun checkInvoiceStatusAndUpdate(
        invoiceId: Int,
        coroutineScope: CoroutineScope
    ): Boolean {
        // Loads through getInvoiceById, so the cache stamp decides between server and database.
        val invoiceModel = this.getInvoiceById(invoiceId, coroutineScope)

        // A missing or -1 id gives an empty model, and whether that counts as a draft depends on
        // InvoiceModel's default status.
        if (invoiceModel.status == "draft") {
            var markAsOverdue: Boolean? = null
            // A past-due draft is marked overdue and markAsOverdue becomes true; otherwise the
            // flag stays null and is sent as null.
            if (this.isPastDue(invoiceModel) && invoiceModel.status != "overdue") {
                invoiceModel.markOverdue();
                markAsOverdue = true
            } else
                invoiceModel.markSent()

            val invoiceModify = EntityMapper.toInvoiceModify(invoiceModel, getDateFormat())
            // markAsSent is set on both branches, so a draft is sent even when it is also marked
            // overdue.
            invoiceModify.markAsSent = true
            invoiceModify.markAsOverdue = markAsOverdue;

            // The local status change above only reaches the server through this request.
            return this.updateInvoice(invoiceId, invoiceModify, coroutineScope) != null
        } else {
            return true
        }
    }

    /**
     * Search by query with no filter and searchAll false; a missing account gives an empty page.
     */
    suspend fun findInvoices(
        page: Int,
        query: String,
        coroutineScope: CoroutineScope
    ): InvoicePage = suspendCancellableCoroutine { cont ->
        coroutineScope.launch {
            val accountId = meManager.getAccountId()
            if (accountId == null) {
                cont.resume(InvoicePage(ArrayList(), null, null))
            } else {
                findInvoicesApi(accountId, page, query, cont, coroutineScope)
            }
        }
    }

    /**
     * Adds a launch around searchInvoicesApi; the returned Job is not awaited by findInvoices.
     */
    internal suspend fun findInvoicesApi(
        accountId: String,
        page: Int,
        query: String,
        cont: CancellableContinuation<InvoicePage>,
        coroutineScope: CoroutineScope
    ): Job {
        return coroutineScope.launch {
            searchInvoicesApi(accountId, page, query, null, false, cont)
        }
    }

    /**
     * Suspend wrapper that resolves to the local invoice id or null.
     */
    internal suspend fun updateInvoice(
        invoiceId: Int,
        invoiceModify: InvoiceModify,
        coroutineScope: CoroutineScope
    ): Int? = suspendCancellableCoroutine { cont ->
        updateInvoice(invoiceId, invoiceModify, coroutineScope, cont)
    }

    /**
     * Takes the caller's continuation instead of opening one; saveInvoice supplies it. The result
     * is the local id from executeInvoiceCall.
     */
    internal suspend fun createInvoice(
        invoiceModify: InvoiceModify,
        coroutineScope: CoroutineScope,
        cont: CancellableContinuation<Int?>
    ) {
        coroutineScope.launch {
            val accountId = meManager.getAccountId()
            if (accountId == null) {
                apiRequestManager.errorListener?.onError(null)
                cont.resume(null)
            } else {
                val call: suspend () -> InvoiceResponse = ApiRequestHelper.createCall(
                    apiRequestManager.apiService::postInvoice,
                    listOf(accountId, InvoicePayload(invoiceModify))
                )
                executeInvoiceCall(call, cont)
            }
        }
    }

    /**
     * True only when the server returns an HTTP success; a missing account gives false.
     */
    suspend fun deleteInvoice(
        invoiceId: Int,
        coroutineScope: CoroutineScope
    ): Boolean = suspendCancellableCoroutine { cont ->
        coroutineScope.launch {
            val accountId = meManager.getAccountId()
            if (accountId == null) {
                cont.resume(false)
            } else {
                deleteInvoiceApi(accountId, invoiceId, cont)
            }
        }
    }

    /**
     * Maps the model to an update payload. A mapping failure resolves null and reports through the
     * error listener, and no request is sent.
     */
    suspend fun updateInvoice(
        invoiceModel: InvoiceModel,
        coroutineScope: CoroutineScope
    ): Int? = suspendCancellableCoroutine { cont ->
        var invoiceModify: InvoiceModify? = null
        // Only IllegalStateException is caught; any other exception from the mapper fails the
        // caller's coroutine.
        try {
            invoiceModify = EntityMapper.toInvoiceModify(invoiceModel, getDateFormat())
        } catch (ex: IllegalStateException) {
            apiRequestManager.errorListener?.onError(null)
            cont.resume(null)
        }
        // This check keeps cont from being resumed twice: once in the catch and again by the
        // update.
        if (invoiceModify != null) {
            coroutineScope.launch {
                updateInvoice(invoiceModel.invoiceId, invoiceModify!!, coroutineScope, cont)
            }
        }
    }

    suspend fun getInvoiceById(
        invoiceId: Int,
        coroutineScope: CoroutineScope
    ): InvoiceModel = suspendCancellableCoroutine { cont ->
        if (invoiceId == -1) {
            // Id -1 returns an empty model at once, with no database or server access.
            cont.resume(InvoiceModel())
            return@suspendCancellableCoroutine
        }
        // An expired cache goes to the server; otherwise the database is read first, and the
        // server is used only when no row matches.
        val fromApi = isInvoicesCacheExpired()
        if (fromApi) {
            getInvoiceByIdApi(invoiceId, cont, coroutineScope)
        } else if (!fromApi) {
            getInvoiceByIdDb(invoiceId, cont, coroutineScope)
        }
    }

    /**
     * A null id answers false with no lookup.
     */
    suspend fun checkInvoiceStatus(
        invoiceId: Int?,
        coroutineScope: CoroutineScope
    ): Boolean = suspendCancellableCoroutine { cont ->
        coroutineScope.launch(Dispatchers.Default) {
            // Calls checkInvoiceStatusAndUpdate inside the launched coroutine, so this call itself
            // opens two more continuations, one for the load and one for the update.
            cont.resume(if (invoiceId != null) checkInvoiceStatusAndUpdate(invoiceId, coroutineScope) else false)
        }
    }

    /**
     * Always goes to the server, ignoring the cache stamp.
     */
    suspend fun getInvoiceByIdApi(
        invoiceId: Int,
        coroutineScope: CoroutineScope
    ): InvoiceModel = suspendCancellableCoroutine { cont ->
        getInvoiceByIdApi(invoiceId, cont, coroutineScope)
    }

    /**
     * Builds the unstarted PDF download call that the base class runs for sharing; the receiver
     * supplies apiService.
     */
    override fun ApiRequestManager.getSharePdfCall(accountId: String, invoiceId: Int): suspend () -> ResponseBody {
        return ApiRequestHelper.createCall(apiService::getInvoicePdf, listOf(accountId, invoiceId))
    }

    /**
     * Database first, then the server when no row matches.
     */
    suspend fun getInvoiceByIdDb(
        invoiceId: Int,
        coroutineScope: CoroutineScope
    ): InvoiceModel = suspendCancellableCoroutine { cont ->
        getInvoiceByIdDb(invoiceId, cont, coroutineScope)
    }

    /**
     * Runs findInvoiceApi directly in the launched coroutine, on the scope's dispatcher.
     */
    suspend fun getInvoiceByQuery(
        query: String,
        coroutineScope: CoroutineScope
    ): InvoiceModel = suspendCancellableCoroutine { cont ->
        coroutineScope.launch {
            val accountId = meManager.getAccountId()
            if (accountId == null) {
                cont.resume(InvoiceModel())
            } else {
                findInvoiceApi(accountId, query, cont)
            }
        }
    }

    /**
     * Runs the account lookup on Dispatchers.Default and then launches findInvoice; either way the
     * first hit resolves cont.
     */
    internal suspend fun loadInvoiceByQuery(
        query: String,
        coroutineScope: CoroutineScope
    ): InvoiceModel = suspendCancellableCoroutine { cont ->
        coroutineScope.launch(Dispatchers.Default) {
            val accountId = meManager.getAccountId()
            if (accountId == null) {
                cont.resume(InvoiceModel())
            } else {
                findInvoice(accountId, query, cont, coroutineScope)
            }
        }
    }

    /**
     * A null invoiceId gives the account's previous options, and an id gives that invoice's
     * options.
     */
    suspend fun getPaymentOptions(
        invoiceId: Int?,
        coroutineScope: CoroutineScope
    ): PaymentOptions? = suspendCancellableCoroutine { cont ->
        coroutineScope.launch {
            val accountId = meManager.getAccountId()
            if (accountId == null) {
                cont.resume(null)
            } else if (invoiceId == null) {
                getDefaultPaymentOptionsApi(accountId, cont)
            } else {
                getInvoicePaymentOptionsApi(accountId, invoiceId, cont)
            }
        }
    }

    /**
     * Account lookup on Dispatchers.Default; the request itself is launched again in the scope.
     */
    suspend fun getInvoicePresentation(
        coroutineScope: CoroutineScope
    ): InvoicePresentation? = suspendCancellableCoroutine { cont ->
        coroutineScope.launch(Dispatchers.Default) {
            val accountId = meManager.getAccountId()
            if (accountId == null) {
                cont.resume(null)
            } else {
                getInvoicePresentationApi(accountId, cont, coroutineScope)
            }
        }
    }

    /**
     * Resolves null when there is no account or no link.
     */
    suspend fun getShareableLink(
        invoiceId: Int,
        coroutineScope: CoroutineScope
    ): String? = suspendCancellableCoroutine { cont ->
        coroutineScope.launch {
            val accountId = meManager.getAccountId()
            if (accountId == null) {
                cont.resume(null)
            } else {
                getShareableLinkApi(accountId, invoiceId, cont)
            }
        }
    }

    /**
     * Account-wide list; goes through loadInvoices, so the cache stamp decides the source.
     */
    suspend fun getInvoices(
        page: Int,
        perPage: Int,
        sort: String,
        coroutineScope: CoroutineScope
    ): InvoicePage {
        return this.loadInvoices(page, perPage, sort, null, coroutineScope)
    }

    /**
     * A missing account gives an empty single page; otherwise searchInvoicesApi issues one
     * request.
     */
    internal suspend fun loadSearchResults(
        page: Int,
        query: String,
        filter: String,
        searchAll: Boolean,
        coroutineScope: CoroutineScope
    ): InvoicePage = suspendCancellableCoroutine { cont ->
        coroutineScope.launch {
            val accountId = meManager.getAccountId()
            if (accountId == null) {
                cont.resume(InvoicePage(ArrayList(), null, null))
            } else {
                searchInvoicesApi(accountId, page, query, filter, searchAll, cont)
            }
        }
    }

    /** Outstanding invoices in the currency (the overdue ones when includeOverdue), one page. */
    suspend fun searchInvoicesSuspend(
        perPage: Int,
        sort: String,
        currency: String,
        includeOverdue: Boolean,
        coroutineScope: CoroutineScope
    ): InvoicePage {
        // Uses fetchAccountId instead of getAccountId, and returns an empty page directly without
        // a continuation.
        val accountId = meManager.fetchAccountId() ?: return InvoicePage(ArrayList(), null, null)
        // Both calls take account, currency, sort and perPage; there is no page argument, so only
        // the first page is ever fetched.
        val call: suspend () -> InvoiceList = if (includeOverdue) {
            { apiRequestManager.evolveHttp.getOverdueInvoices(accountId, currency, sort, perPage) }
        } else {
            { apiRequestManager.evolveHttp.getOutstandingInvoices(accountId, currency, sort, perPage) }
        }
        // requestOrDefault is given the empty page as its default; the mapped results are not
        // saved to the database.
        return requestOrDefault(apiRequestManager, call, InvoicePage(ArrayList(), null, null)) { list ->
            InvoicePage(list.invoices?.map { EntityMapper.toInvoiceModel(it) } ?: emptyList(), null, null)
        }
    }

    /** Creates the invoice when it has no server id yet, otherwise updates it; returns its id. */
    suspend fun saveInvoice(invoice: InvoiceModel, coroutineScope: CoroutineScope): Int? =
        if ((invoice.invoiceId ?: 0) == 0) suspendCancellableCoroutine { cont ->
            coroutineScope.launch { createInvoice(EntityMapper.toInvoiceModify(invoice, getDateFormat()), coroutineScope, cont) }
        } else updateInvoice(invoice, coroutineScope)

    // The names callers use for the members above.
    suspend fun getInvoicesPageSuspend(page: Int, perPage: Int, sort: String, scope: CoroutineScope) = getInvoices(page, perPage, sort, scope)
    /**
     * clientId null gives the account-wide list.
     */
    suspend fun getInvoicesPage(page: Int, perPage: Int, sort: String, clientId: Int?, scope: CoroutineScope) =
        getCustomerInvoices(page, perPage, sort, clientId, scope)
    suspend fun fetchInvoicesSuspend(page: Int, query: String, scope: CoroutineScope) = findInvoices(page, query, scope)
    /**
     * Returns an empty model for id -1 rather than null.
     */
    suspend fun getInvoiceByIdOrNew(invoiceId: Int, scope: CoroutineScope) = getInvoiceById(invoiceId, scope)
    /**
     * Always goes to the server.
     */
    suspend fun fetchInvoice(invoiceId: Int, scope: CoroutineScope) = getInvoiceByIdApi(invoiceId, scope)
    suspend fun getInvoiceFromDbSuspend(invoiceId: Int, scope: CoroutineScope) = getInvoiceByIdDb(invoiceId, scope)
    suspend fun getInvoiceByIdDbSuspend(invoiceId: Int, scope: CoroutineScope) = getInvoiceByIdDb(invoiceId, scope)
    suspend fun getInvoiceDeletedSuspend(invoiceId: Int, scope: CoroutineScope) = isInvoiceDeleted(invoiceId, scope)
    suspend fun isInvoiceDeletedSuspend(invoiceId: Int, scope: CoroutineScope) = isInvoiceDeleted(invoiceId, scope)
    suspend fun isInvoiceDeletedByNumber(invoiceId: Int, scope: CoroutineScope) = getInvoiceByIdApi(invoiceId, scope)
    /**
     * Yields null when the model returned for this number has a null recordId.
     */
    suspend fun getInvoiceByNumberSuspend(number: String, scope: CoroutineScope) = getInvoiceByQuery(number, scope).takeIf { it.recordId != null }
    /**
     * Resolves to getShareableLink's result for this id.
     */
    suspend fun getInvoiceNumberForId(invoiceId: Int, scope: CoroutineScope) = getShareableLink(invoiceId, scope)
    suspend fun getInvoiceSuspend(scope: CoroutineScope) = getLatestInvoice(scope)
    suspend fun getInvoicePresentationSuspend(scope: CoroutineScope) = getInvoicePresentation(scope)
    /**
     * Uses requestNextInvoiceNumber, the variant that does not switch to Dispatchers.Default.
     */
    suspend fun getNextInvoiceNumberSuspend(scope: CoroutineScope) = requestNextInvoiceNumber(scope)
    suspend fun getPaymentOptionsSuspend(invoiceId: Int?, scope: CoroutineScope) = getPaymentOptions(invoiceId, scope)
    suspend fun savePaymentOptions(invoiceId: Int, options: PaymentOptions, scope: CoroutineScope) =
        updatePaymentOptions(invoiceId, options, scope)
    /**
     * Uses the count stamp, not the list stamp.
     */
    suspend fun checkInvoicesCountSuspend(scope: CoroutineScope) = hasInvoices(scope)
    fun clearInvoicesCountTimestamp() = clearInvoicesCountLastUpdate()
    fun resetInvoicesLastUpdate() = clearInvoicesLastUpdate()
    /**
     * Also resets apiRequestManager's request state.
     */
    fun invalidate() = clearInvoicesLastUpdate()
    /**
     * Computed on each read; it does not cache the answer.
     */
    val isInvoicesLastUpdateStale: Boolean
        get() = isInvoicesCacheExpired()

    /**
     * One page of results: previousPage and nextPage are the keys for the neighbouring pages, and
     * null means there is none in that direction.
     */
    class InvoicePage(
        val items: List<InvoiceModel>,
        val previousPage: Int?,
        val nextPage: Int?
    )
}
