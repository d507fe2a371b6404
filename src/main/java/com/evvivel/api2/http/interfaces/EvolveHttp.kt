/*
 * Declares the Retrofit interface for accounting, comments, payments, uploads, search and
 * notification endpoints, and Retrofit generates the implementation. Each path starts with a
 * slash, so it resolves against the host root of the client's base URL. Paths take either an
 * account id string or a numeric business id as a placeholder that an @Path argument with the same
 * name fills. Many paths hard-code include[] fragments that ask for related records in the
 * response, and @Query arguments are appended after those fixed parameters. Methods that return a
 * parsed model throw on a non-2xx status, while methods that return Response leave the status
 * check to the caller.
 */
package com.evvivel.api2.http.interfaces

import com.evvivel.api2.entities.converse.ActivityLog
import com.evvivel.api2.entities.converse.MessagePayload
import com.evvivel.core_db.entities.evolve.AcceptPayload
import com.evvivel.core_db.entities.evolve.AvatarResponse
import com.evvivel.core_db.entities.evolve.BusinessRate
import com.evvivel.core_db.entities.evolve.CategoryList
import com.evvivel.core_db.entities.evolve.CategoryPayload
import com.evvivel.core_db.entities.evolve.CategoryResponse
import com.evvivel.core_db.entities.evolve.ClientList
import com.evvivel.core_db.entities.evolve.ClientPayload
import com.evvivel.core_db.entities.evolve.ClientSearchList
import com.evvivel.core_db.entities.evolve.CurrenciesResponse
import com.evvivel.core_db.entities.evolve.EmailPayload
import com.evvivel.core_db.entities.evolve.EstimateList
import com.evvivel.core_db.entities.evolve.EstimatePayload
import com.evvivel.core_db.entities.evolve.EstimateResponse
import com.evvivel.core_db.entities.evolve.EstimateSearchResponse
import com.evvivel.core_db.entities.evolve.ExpenseList
import com.evvivel.core_db.entities.evolve.ExpenseResponse
import com.evvivel.core_db.entities.evolve.ExpenseSearchResponse
import com.evvivel.core_db.entities.evolve.Fbpay
import com.evvivel.core_db.entities.evolve.GatewayList
import com.evvivel.core_db.entities.evolve.InvoiceList
import com.evvivel.core_db.entities.evolve.InvoiceNextNumberResponse
import com.evvivel.core_db.entities.evolve.InvoicePayload
import com.evvivel.core_db.entities.evolve.InvoicePresentationResponse
import com.evvivel.core_db.entities.evolve.InvoiceResponse
import com.evvivel.core_db.entities.evolve.InvoiceSearchResponse
import com.evvivel.core_db.entities.evolve.ItemList
import com.evvivel.core_db.entities.evolve.ItemPayload
import com.evvivel.core_db.entities.evolve.ItemSearchResponse
import com.evvivel.core_db.entities.evolve.LogoResponseModel
import com.evvivel.core_db.entities.evolve.NotificationList
import com.evvivel.core_db.entities.evolve.NotificationPayload
import com.evvivel.core_db.entities.evolve.PaymentList
import com.evvivel.core_db.entities.evolve.PaymentOptions
import com.evvivel.core_db.entities.evolve.PaymentOptionsResponse
import com.evvivel.core_db.entities.evolve.PaymentPayload
import com.evvivel.core_db.entities.evolve.ProfitLossResponse
import com.evvivel.core_db.entities.evolve.ProjectContainer
import com.evvivel.core_db.entities.evolve.ProjectList
import com.evvivel.core_db.entities.evolve.ProjectResponse
import com.evvivel.core_db.entities.evolve.ServiceContainer
import com.evvivel.core_db.entities.evolve.ServiceResponse
import com.evvivel.core_db.entities.evolve.ServicesSearchResponse
import com.evvivel.core_db.entities.evolve.ShareableLinkResponse
import com.evvivel.core_db.entities.evolve.SpendingResponse
import com.evvivel.core_db.entities.evolve.SummariesResponse
import com.evvivel.core_db.entities.evolve.TaskList
import com.evvivel.core_db.entities.evolve.TaskResponse
import com.evvivel.core_db.entities.evolve.TaxList
import com.evvivel.core_db.entities.evolve.TaxPayload
import com.evvivel.core_db.entities.evolve.TimeEntryContainer
import com.evvivel.core_db.entities.evolve.TimeEntryLineList
import com.evvivel.core_db.entities.evolve.TimeEntryLinesPayload
import com.evvivel.core_db.entities.evolve.TimeEntryList
import com.evvivel.core_db.entities.evolve.TimerList
import com.evvivel.core_db.entities.evolve.VendorList
import com.google.gson.JsonObject
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming


// ACCOUNTING
private const val ACCOUNT_API = "/accounting/account/{accountId}"

/**
 * Comments-service prefix keyed by a business id rather than an account id.
 */
private const val COMMENTS_API = "/comments/business/{businessId}"

// FINANCIAL
private const val INVOICES_API = "/invoices/invoices"
/**
 * Payments prefix; GATEWAY_API extends it with /gateway.
 */
private const val PAYMENT_API = "/payments/account/{accountId}"
private const val GATEWAY_API = "/payments/account/{accountId}/gateway"
private const val ESTIMATE_API = "/estimates/estimates"

// PEOPLE
private const val CLIENT_API = "/users/clients"

// PROJECTS
private const val PROJECTS_API = "/projects"
private const val TASK_API = "/projects/tasks"
private const val TIMERS_API = "/timers"
private const val TIME_ENTRIES_API = "/time_entries"

// SERVICE
private const val ITEMS_API = "/billable_items/billable_items"
private const val TAXES_API = "/taxes/taxes"

// EXPENSES
private const val EXPENSES_API = "/expenses/expenses"
/**
 * Receipts and categories sit beside expenses under the same /expenses prefix.
 */
private const val EXPENSES_RECEIPT_API = "/expenses/receipts"
private const val EXPENSES_CATEGORY_API = "/expenses/categories"
private const val VENDORS_API = "/expenses/vendors"

// NOTIFICATION
private const val NOTIFICATION_API = "/notifications/{businessId}/notifications"

// SEARCH
private const val SEARCH_API = "/search/account/{accountId}"

/** Query Params Definition */
// Notifications
private const val INCLUDE_PRESENTATION = "include[]=presentation"
// Invoices
private const val INCLUDE_LINES = "include[]=lines"
/**
 * Each fragment has the form include[]=name, and several can be joined with & after a path's
 * question mark.
 */
private const val INCLUDE_SECTIONS = "include[]=sections"
private const val INCLUDE_GATEWAYS = "include[]=allowed_gateways"
private const val INCLUDE_ATTACHMENTS = "include[]=attachments"
private const val INCLUDE_REMINDERS = "include[]=late_reminders"
private const val INCLUDE_SCHEDULES = "include[]=payment_schedule"
private const val INCLUDE_SIGNATURE = "include[]=signature"
private const val INCLUDE_CREDIT_BALANCE = "include[]=credit_balance"
private const val INCLUDE_LATE_FEES = "include[]=late_fee"


/**
 * Every method is a suspend function, so each call must run inside a coroutine; Retrofit reads the
 * verb, path and query from the annotations.
 */
interface EvolveHttp {
    /**
     * Fetches invoice summaries for one account, with no paging or filter parameters.
     */
    @GET("/accounting/account/{accountId}/invoices/summaries")
    suspend fun getSummaries(
        @Path("accountId") accountId: String
    ): SummariesResponse

    /**
     * Fixed to page 1 with the outstanding filter; currency, sort and perPage are added as query
     * parameters, so perPage caps how many outstanding invoices one call returns.
     */
    @GET("/accounting/account/{accountId}/invoices/invoices?page=1&search[outstanding]=1&")
    suspend fun getOutstandingInvoices(
        @Path("accountId") accountId: String,
        @Query("search[currency]") currency: String,
        @Query("sort") sort: String,
        @Query("per_page") perPage: Int
    ): InvoiceList

    /**
     * Same shape as getOutstandingInvoices, but filters on search[v3_status]=overdue instead of
     * the outstanding flag.
     */
    @GET("/accounting/account/{accountId}/invoices/invoices?page=1&search[v3_status]=overdue")
    suspend fun getOverdueInvoices(
        @Path("accountId") accountId: String,
        @Query("search[currency]") currency: String,
        @Query("sort") sort: String,
        @Query("per_page") perPage: Int
    ): InvoiceList

    /**
     * Loads one invoice with seven fragments embedded: attachments, lines, presentation,
     * allowed_gateways, payment_schedule, late_reminders and late_fee.
     */
    @GET("/accounting/account/{accountId}/invoices/invoices/{invoiceid}?" +
            "include[]=attachments" +
            "&include[]=lines" +
            "&include[]=presentation" +
            "&include[]=allowed_gateways" +
            "&include[]=payment_schedule" +
            "&include[]=late_reminders" +
            "&include[]=late_fee")
    suspend fun getInvoice(
        @Path("accountId") accountId: String,
        @Path("invoiceid") invoiceId: Long
    ): InvoiceResponse

    /**
     * Same invoice path with a bare trailing question mark and no include[] fragments, so none of
     * the related records that getInvoice requests are asked for.
     */
    @GET("/accounting/account/{accountId}/invoices/invoices/{invoiceid}?")
    suspend fun getLightInvoice(
        @Path("accountId") accountId: String,
        @Path("invoiceid") invoiceId: Long
    ): InvoiceResponse

    /**
     * Fetches the account-level presentations resource, with no id or paging.
     */
    @GET("/accounting/account/{accountId}/invoices/presentations")
    suspend fun getInvoicePresentation(
        @Path("accountId") accountId: String
    ): InvoicePresentationResponse

    /**
     * Returns the next-number response; getNextEstimateNum reuses the same response type.
     */
    @GET("/accounting/account/{accountId}/invoices/next_numbers")
    suspend fun getNextInvoiceNum(
        @Path("accountId") accountId: String
    ): InvoiceNextNumberResponse

    /**
     * Returns the matching invoice list rather than a boolean, and the caller decides from that
     * list whether the number is taken.
     */
    @GET("/accounting/account/{accountId}/invoices/invoices?" +
            "search[vis_state]=1+" +
            "search[vis_state]=0")
    suspend fun isInvoiceNumberUsed(
        @Path("accountId") accountId: String,
        @Query("search[invoice_number]") invoiceNumber: String
    ): InvoiceList

    /**
     * Paged listing with vis_state=0 and the same seven fragments as getInvoice; updatedMin is
     * sent as search[updated_min] and sort sets the order.
     */
    @GET("/accounting/account/{accountId}/invoices/invoices?" +
            "search[vis_state]=0" +
            "&include[]=attachments" +
            "&include[]=lines" +
            "&include[]=presentation" +
            "&include[]=allowed_gateways" +
            "&include[]=payment_schedule" +
            "&include[]=late_reminders" +
            "&include[]=late_fee")
    suspend fun getInvoices(
        @Path("accountId") accountId: String,
        @Query("page") page: Int,
        @Query("search[updated_min]") updatedMin: String,
        @Query("per_page") perPage: Int,
        @Query("sort") sort: String
    ): InvoiceList

    @GET("/accounting/account/{accountId}/invoices/invoices?" +
            "search[vis_state]=0" +
            "&include[]=attachments" +
            "&include[]=lines" +
            "&include[]=presentation" +
            "&include[]=allowed_gateways" +
            "&include[]=payment_schedule" +
            "&include[]=late_reminders" +
            "&include[]=late_fee")
    suspend fun getInvoicesByClient(
        @Path("accountId") accountId: String,
        @Query("page") page: Int,
        @Query("search[customerid]") clientId: Int?,
        @Query("per_page") perPage: Int,
        @Query("sort") sort: String
    ): InvoiceList

    @GET("/accounting/account/{accountId}/invoices/invoices/{invoice_id}/pdf")
    @Headers("Accept: application/pdf")
    @Streaming
    suspend fun getInvoicePdf(
        @Path("accountId") accountId: String,
        @Path("invoice_id") invoiceId: Int
    ): ResponseBody

    /**
     * Searches by search[invoice_number] with the full include set; the result is a list, which
     * may be empty or hold several invoices.
     */
    @GET("/accounting/account/{accountId}/invoices/invoices?" +
            "search[vis_state]=0" +
            "&include[]=attachments" +
            "&include[]=lines" +
            "&include[]=presentation" +
            "&include[]=allowed_gateways" +
            "&include[]=payment_schedule" +
            "&include[]=late_reminders" +
            "&include[]=late_fee")
    suspend fun getInvoiceByNumber(
        @Path("accountId") accountId: String,
        @Query("search[invoice_number]") invoiceNumber: String
    ): InvoiceList

    /**
     * page=1 and per_page=1 are fixed, so at most one invoice comes back, and the sort value
     * decides which invoice is first and therefore returned.
     */
    @GET("/accounting/account/{accountId}/invoices/invoices?" +
            "search[vis_state]=0" +
            "&page=1" +
            "&per_page=1" +
            "&include[]=attachments" +
            "&include[]=lines" +
            "&include[]=presentation" +
            "&include[]=allowed_gateways" +
            "&include[]=payment_schedule" +
            "&include[]=late_reminders" +
            "&include[]=late_fee")
    suspend fun getLastInvoice(
        @Path("accountId") accountId: String,
        @Query("sort") sort: String
    ): InvoiceList

    /**
     * Creates an invoice from the payload and returns it with the same seven embedded records as
     * getInvoice.
     */
    @POST("/accounting/account/{accountId}/invoices/invoices?" +
            "include[]=attachments" +
            "&include[]=lines" +
            "&include[]=presentation" +
            "&include[]=allowed_gateways" +
            "&include[]=payment_schedule" +
            "&include[]=late_reminders" +
            "&include[]=late_fee")
    suspend fun postInvoice(
        @Path("accountId") accountId: String,
        @Body invoicePayload: InvoicePayload
    ): InvoiceResponse

    /**
     * Reuses the single-invoice update path with an EmailPayload body and returns the raw
     * Response, so the caller checks the status itself.
     */
    @PUT("/accounting/account/{accountId}/invoices/invoices/{invoiceid}")
    suspend fun putInvoiceEmail(
        @Path("accountId") accountId: String,
        @Path("invoiceid") invoiceId: Long,
        @Body emailPayload: EmailPayload
    ): Response<ResponseBody>

    /**
     * Applies one payload to every id packed into the single {invoiceids} path segment; the caller
     * builds that string, and it replaces the placeholder as one segment value.
     */
    @PUT(
        "/accounting/account/{accountId}/invoices/invoices/{invoiceids}?" +
                "include[]=attachments" +
                "&include[]=lines" +
                "&include[]=presentation" +
                "&include[]=allowed_gateways" +
                "&include[]=payment_schedule" +
                "&include[]=late_reminders" +
                "&include[]=late_fee"
    )
    suspend fun putInvoices(
        @Path("accountId") accountId: String,
        @Path("invoiceids") invoiceIds: String,
        @Body invoicePayload: InvoicePayload
    ): Response<ResponseBody>

    /**
     * Updates one invoice and returns the parsed result with the full include set, unlike
     * putInvoices, which returns a raw Response.
     */
    @PUT("/accounting/account/{accountId}/invoices/invoices/{invoiceid}?" +
            "include[]=attachments" +
            "&include[]=lines" +
            "&include[]=presentation" +
            "&include[]=allowed_gateways" +
            "&include[]=payment_schedule" +
            "&include[]=late_reminders" +
            "&include[]=late_fee")
    suspend fun putInvoice(
        @Path("accountId") accountId: String,
        @Path("invoiceid") invoiceId: Long,
        @Body invoicePayload: InvoicePayload
    ): InvoiceResponse

    /**
     * Deletes one invoice; the raw Response lets the caller handle the status and an empty body
     * itself.
     */
    @DELETE("/accounting/account/{accountId}/invoices/invoices/{invoiceid}")
    suspend fun deleteInvoice(
        @Path("accountId") accountId: String,
        @Path("invoiceid") invoiceId: Long
    ): Response<ResponseBody>

    /**
     * Bulk variant of deleteInvoice, with all the ids in the single {invoiceids} path segment.
     */
    @DELETE("/accounting/account/{accountId}/invoices/invoices/{invoiceids}")
    suspend fun deleteInvoices(
        @Path("accountId") accountId: String,
        @Path("invoiceids") invoiceIds: String
    ): Response<ResponseBody>

    /**
     * Posts a message to the comments service for an invoice and returns the reply as an untyped
     * JsonObject; here invoiceId is a String, not the Long used on the accounting paths.
     */
    @POST("/comments/account/{accountId}/invoice/{invoiceId}/comments")
    suspend fun postInvoiceMessage(
        @Path("accountId") accountId: String,
        @Path("invoiceId") invoiceId: String,
        @Body messagePayload: MessagePayload
    ): JsonObject

    @GET("/comments/account/{accountID}/invoice/{invoiceID}/activity_log")
    suspend fun getInvoiceActivityLog(
        @Path("accountID") accountId: String,
        @Path("invoiceID") invoiceId: String
    ): ActivityLog

    /**
     * share_method=share_link is fixed in the path, so this call always asks for the share-link
     * form.
     */
    @GET(value = "/accounting/account/{accountId}/invoices/invoices/{invoice_id}/share_link?share_method=share_link")
    suspend fun getInvoiceShareableLink(
        @Path("accountId") accountId: String,
        @Path("invoice_id") invoiceId: Int
    ): ShareableLinkResponse

    /**
     * Paged estimate listing with vis_state=0 and five fragments: attachments, lines,
     * presentation, sections and signature. Sections and signature replace the invoice-only
     * gateways, schedule, reminders and late fee.
     */
    @GET("/accounting/account/{accountId}/estimates/estimates?search[vis_state]=0" +
            "&include[]=attachments" +
            "&include[]=lines" +
            "&include[]=presentation" +
            "&include[]=sections" +
            "&include[]=signature")
    suspend fun getEstimates(
        @Path("accountId") accountId: String,
        @Query("page") page: Int,
        @Query("search[updated_min]") updatedMin: String,
        @Query("per_page") perPage: Int,
        @Query("sort") sort: String
    ): EstimateList

    @GET("/accounting/account/{accountId}/estimates/estimates?search[vis_state]=0" +
            "&include[]=attachments" +
            "&include[]=lines" +
            "&include[]=presentation" +
            "&include[]=sections" +
            "&include[]=signature")
    /**
     * Same fixed query as getEstimates; perPage limits how many matches for the number come back.
     */
    suspend fun getEstimateByNumber(
        @Path("accountId") accountId: String,
        @Query("search[estimate_number]") estimateNumber: String,
        @Query("per_page") perPage: Int
    ): EstimateList

    /**
     * Streams the estimate PDF the same way getInvoicePdf does, so the caller must read and close
     * the body.
     */
    @GET("/accounting/account/{accountId}/estimates/estimates/{estimate_id}/pdf")
    @Headers("Accept: application/pdf")
    @Streaming
    suspend fun getEstimatePdf(
        @Path("accountId") accountId: String,
        @Path("estimate_id") estimateId: Int
    ): ResponseBody

    @GET(value = "/comments/account/{accountID}/estimate/{estimateId}/activity_log")
    suspend fun getEstimateActivityLog(
        @Path("accountID") accountId: String,
        @Path("estimateId") estimateId: String
    ): ActivityLog

    /**
     * Estimate counterpart of postInvoiceMessage, posting to the comments service and returning a
     * JsonObject.
     */
    @POST("/comments/account/{accountId}/estimate/{estimateId}/comments")
    suspend fun postEstimateMessage(
        @Path("accountId") accountId: String,
        @Path("estimateId") estimateId: String,
        @Body messagePayload: MessagePayload
    ): JsonObject

    /**
     * Loads one estimate with the five estimate fragments embedded.
     */
    @GET("/accounting/account/{accountId}/estimates/estimates/{estimateid}?" +
            "include[]=attachments" +
            "&include[]=lines" +
            "&include[]=presentation" +
            "&include[]=sections" +
            "&include[]=signature")
    suspend fun getEstimate(
        @Path("accountId") accountId: String,
        @Path("estimateid") estimateId: Long
    ): EstimateResponse

    /**
     * Light variant of getEstimate, with no include[] fragments.
     */
    @GET("/accounting/account/{accountId}/estimates/estimates/{estimateid}?")
    suspend fun getLightEstimate(
        @Path("accountId") accountId: String,
        @Path("estimateid") estimateId: Long
    ): EstimateResponse

    /**
     * Creates an estimate and returns it with the five embedded records.
     */
    @POST("/accounting/account/{accountId}/estimates/estimates?" +
            "include[]=attachments" +
            "&include[]=lines" +
            "&include[]=presentation" +
            "&include[]=sections" +
            "&include[]=signature")
    suspend fun postEstimate(
        @Path("accountId") accountId: String,
        @Body estimatePayload: EstimatePayload
    ): EstimateResponse

    @PUT("/accounting/account/{accountId}/estimates/estimates/{estimateid}?" +
            "include[]=attachments" +
            "&include[]=lines" +
            "&include[]=presentation" +
            "&include[]=sections" +
            "&include[]=signature")
    suspend fun updateEstimate(
        @Path("accountId") accountId: String,
        @Body estimatePayload: EstimatePayload,
        @Path("estimateid") estimateId: Long
    ): EstimateResponse

    /**
     * Sends an email payload through the estimate update path, like putInvoiceEmail does for
     * invoices.
     */
    @PUT("/accounting/account/{accountId}/estimates/estimates/{estimateid}")
    suspend fun sendEstimateEmail(
        @Path("accountId") accountId: String,
        @Path("estimateid") estimateId: Long,
        @Body emailPayload: EmailPayload
    ): Response<ResponseBody>

    /**
     * Bulk update in which all the ids share the {estimateids} segment and one payload; unlike
     * updateEstimate, it has no include[] fragments and returns the raw Response.
     */
    @PUT("/accounting/account/{accountId}/estimates/estimates/{estimateids}")
    suspend fun updateEstimates(
        @Path("accountId") accountId: String,
        @Path("estimateids") estimateIds: String,
        @Body estimatePayload: EstimatePayload
    ): Response<ResponseBody>

    /**
     * Same PUT path as sendEstimateEmail but with an AcceptPayload body, so only the body type
     * tells the two requests apart.
     */
    @PUT("/accounting/account/{accountId}/estimates/estimates/{estimateid}")
    suspend fun acceptEstimate(
        @Path("accountId") accountId: String,
        @Path("estimateid") estimateId: Long,
        @Body estimatePayload: AcceptPayload
    ): Response<ResponseBody>

    /**
     * Deletes one estimate and returns the raw Response, as deleteInvoice does.
     */
    @DELETE("/accounting/account/{accountId}/estimates/estimates/{estimateid}")
    suspend fun deleteEstimate(
        @Path("accountId") accountId: String,
        @Path("estimateid") estimateId: Long
    ): Response<ResponseBody>

    /**
     * Bulk delete, with the ids in one path segment.
     */
    @DELETE("/accounting/account/{accountId}/estimates/estimates/{estimateids}")
    suspend fun deleteEstimates(
        @Path("accountId") accountId: String,
        @Path("estimateids") estimateIds: String
    ): Response<ResponseBody>

    /**
     * Estimate counterpart of isInvoiceNumberUsed, with the same fixed vis_state query and a list
     * result.
     */
    @GET("/accounting/account/{accountId}/estimates/estimates?search[vis_state]=1+" +
            "search[vis_state]=0")
    suspend fun isEstimateNumberUsed(
        @Path("accountId") accountId: String,
        @Query("search[estimate_number]") estimateNumber: String
    ): EstimateList

    /**
     * Filters by search[rich_proposal] and embeds presentation only; no sort is sent, so the
     * server's default order decides which estimates fill the perPage slots.
     */
    @GET("/accounting/account/{accountId}/estimates/estimates?search[vis_state]=1+" +
            "search[vis_state]=0" +
            "&include[]=presentation")
    suspend fun getLastEstimate(
        @Path("accountId") accountId: String,
        @Query("search[rich_proposal]") richProposal: Boolean,
        @Query("per_page") perPage: Int
    ): EstimateList

    /**
     * Reuses InvoiceNextNumberResponse as the response type for the estimate next-number call.
     */
    @GET("/accounting/account/{accountId}/estimates/next_numbers")
    suspend fun getNextEstimateNum(
        @Path("accountId") accountId: String
    ): InvoiceNextNumberResponse

    /**
     * Projects are read from the comments service by numeric businessId, and each of the three
     * project listings fixes skip_group=true.
     */
    @GET("/comments/business/{businessId}/projects?skip_group=true")
    suspend fun getProjects(
        @Path("businessId") businessId: Long,
        @Query("page") page: Int,
        @Query("per_page") perPage: Int
    ): ProjectList

    /**
     * Adds internal=1 to the fixed query and otherwise pages like getProjects.
     */
    @GET("/comments/business/{businessId}/projects?skip_group=true&internal=1")
    suspend fun getProjectsForInternalClient(
        @Path("businessId") businessId: Long,
        @Query("page") page: Int,
        @Query("per_page") perPage: Int
    ): ProjectList

    /**
     * Filters by the client_ids query name, but each call passes a single Long id.
     */
    @GET("/comments/business/{businessId}/projects?skip_group=true")
    suspend fun getProjectsByClientId(
        @Path("businessId") businessId: Long,
        @Query("client_ids") clientId: Long,
        @Query("page") page: Int,
        @Query("per_page") perPage: Int
    ): ProjectList

    /**
     * Creates a project from a ProjectContainer and parses the reply as a ProjectResponse.
     */
    @POST("/comments/business/{businessId}/projects")
    suspend fun postProject(
        @Path("businessId") businessId: Long,
        @Body projectPayload: ProjectContainer
    ): ProjectResponse

    @GET("/comments/business/{businessId}/projects/{projectid}")
    suspend fun getProject(
        @Path("businessId") businessId: Long,
        @Path("projectid") projectId: Long
    ): ProjectResponse

    /**
     * The body is a ProjectResponse, the same type that getProject returns; the ids after it are
     * matched to the path by name.
     */
    @PUT("/comments/business/{businessId}/projects/{projectid}")
    suspend fun putProject(
        @Body projectPayload: ProjectResponse,
        @Path("businessId") businessId: Long,
        @Path("projectid") projectId: Long
    ): ProjectResponse

    /**
     * include_unlogged=1 is fixed; the call is paged by page and perPage, with updatedMin sent as
     * search[updated_min].
     */
    @GET("/comments/business/{businessId}/time_entries?include_unlogged=1")
    suspend fun getTimeEntries(
        @Path("businessId") businessId: Long,
        @Query("page") page: Int,
        @Query("search[updated_min]") updatedMin: String,
        @Query("per_page") perPage: Int
    ): TimeEntryList

    /**
     * Adds the project and service includes and bounds the results with the started_from and
     * started_to strings, formatted by the caller.
     */
    @GET("/comments/business/{businessId}/time_entries?include_unlogged=1&include_project=1&include_service=1")
    suspend fun getTimeEntriesWithDate(
        @Path("businessId") businessId: Long,
        @Query("page") page: Int,
        @Query("per_page") perPage: Int,
        @Query("started_from") startedFrom: String,
        @Query("started_to") startedTo: String
    ): TimeEntryList

    /**
     * Has no paging parameters: it is a single request with billable, billed, client_id and team;
     * Retrofit sends the Booleans as the text true or false.
     */
    @GET("/comments/business/{businessId}/time_entries")
    suspend fun getTimeEntriesForClient(
        @Path("businessId") businessId: Long,
        @Query("billable") billable: Boolean,
        @Query("billed") billed: Boolean,
        @Query("client_id") clientId: Int,
        @Query("team") team: Boolean
    ): TimeEntryList


    /**
     * Fetches one time entry wrapped in a TimeEntryContainer.
     */
    @GET("/comments/business/{businessId}/time_entries/{time_entry_id}")
    suspend fun getTimeEntry(
        @Path("businessId") businessId: Long,
        @Path("time_entry_id") timeEntryId: Long
    ): TimeEntryContainer

    /**
     * Lists the business's timers in one request, with no paging.
     */
    @GET("/comments/business/{businessId}/timers")
    suspend fun getTimers(
        @Path("businessId") businessId: Long,
    ): TimerList

    /**
     * Creates a time entry; the same container type is sent and returned.
     */
    @POST("/comments/business/{businessId}/time_entries")
    suspend fun postTimeEntry(
        @Path("businessId") businessId: Long,
        @Body timeEntryModel: TimeEntryContainer
    ): TimeEntryContainer

    /**
     * Updates a time entry, with timeEntryId matched to {timeentryid} by name even though it comes
     * after the body.
     */
    @PUT("/comments/business/{businessId}/time_entries/{timeentryid}")
    suspend fun putTimeEntry(
        @Path("businessId") businessId: Long,
        @Body timeEntryModel: TimeEntryContainer,
        @Path("timeentryid") timeEntryId: Long
    ): TimeEntryContainer

    /**
     * Returns Response<Unit>, so only the status matters and an empty success body needs no
     * parsing.
     */
    @DELETE("/comments/business/{businessId}/time_entries/{timeentryid}")
    suspend fun deleteTimeEntry(
        @Path("businessId") businessId: Long,
        @Path("timeentryid") timeEntryId: Long
    ): Response<Unit>

    /**
     * Deletes a timer, mirroring deleteTimeEntry.
     */
    @DELETE("/comments/business/{businessId}/timers/{timerid}")
    suspend fun deleteTimer(
        @Path("businessId") businessId: Long,
        @Path("timerid") timerId: Long
    ): Response<Unit>

    /**
     * Posts to the singular service path, while getServicesByProjectId reads the plural services
     * path.
     */
    @POST("/comments/business/{businessId}/service")
    suspend fun postService(
        @Path("businessId") businessId: Long,
        @Body serviceContainer: ServiceContainer
    ): ServiceResponse

    /**
     * A null projectId drops project_id from the query, so no project filter is sent.
     */
    @GET("/comments/business/{businessId}/services")
    suspend fun getServicesByProjectId(
        @Path("businessId") businessId: Long,
        @Query("project_id") projectId: Int?,
        @Query("page") page: Int,
        @Query("per_page") perPage: Int
    ): TaskList

    /**
     * Reads a task from the accounting service by Int id.
     */
    @GET("/accounting/account/{accountId}/projects/tasks/{id}")
    suspend fun getTask(
        @Path("accountId") accountId: String,
        @Path("id") id: Int
    ): TaskResponse

    /**
     * Fixed search[vis_state]=0, paged and sorted like getInvoices but with no include fragments.
     */
    @GET("/accounting/account/{accountId}/expenses/expenses?search[vis_state]=0")
    suspend fun getExpenses(
        @Path("accountId") accountId: String,
        @Query("page") page: Int,
        @Query("search[updated_min]") updatedMin: String,
        @Query("per_page") perPage: Int,
        @Query("sort") sort: String
    ): ExpenseList

    /**
     * Filters by search[clientid], with no updatedMin or sort parameter.
     */
    @GET("/accounting/account/{accountId}/expenses/expenses?search[vis_state]=0")
    suspend fun getExpensesByClientId(
        @Path("accountId") accountId: String,
        @Query("search[clientid]") clientId: Int,
        @Query("page") page: Int,
        @Query("per_page") perPage: Int,
    ): ExpenseList

    /**
     * Embeds the expense's attachment with the singular fragment include[]=attachment.
     */
    @GET("/accounting/account/{accountId}/expenses/expenses/{expenseid}?include[]=attachment")
    suspend fun getExpense(
        @Path("accountId") accountId: String,
        @Path("expenseid") expenseId: Long
    ): ExpenseResponse


    /**
     * The create request and its response share the ExpenseResponse type, with the attachment
     * included.
     */
    @POST("/accounting/account/{accountId}/expenses/expenses?include[]=attachment")
    suspend fun postExpense(
        @Path("accountId") accountId: String,
        @Body expensePayload: ExpenseResponse
    ): ExpenseResponse

    /**
     * Updates an expense, with expenseId matched by name even though it comes after the body.
     */
    @PUT("/accounting/account/{accountId}/expenses/expenses/{expenseid}?include[]=attachment")
    suspend fun putExpense(
        @Path("accountId") accountId: String,
        @Body expensePayload: ExpenseResponse,
        @Path("expenseid") expenseId: Long
    ): ExpenseResponse

    /**
     * Light variant of getExpense, with no attachment include.
     */
    @GET("/accounting/account/{accountId}/expenses/expenses/{expenseid}")
    suspend fun getLightExpense(
        @Path("accountId") accountId: String,
        @Path("expenseid") expenseId: Long
    ): ExpenseResponse

    /**
     * Returns the receipt as a raw body, which the caller decodes.
     */
    @GET("/accounting/account/{accountId}/expenses/receipts/{expenseid}")
    suspend fun getReceiptImage(
        @Path("accountId") accountId: String,
        @Path("expenseid") expenseId: Long
    ): ResponseBody

    /**
     * Returns a bare ResponseBody, so a non-2xx status throws instead of being returned.
     */
    @DELETE("/accounting/account/{accountId}/expenses/receipts/{expenseid}")
    suspend fun deleteReceiptImage(
        @Path("accountId") accountId: String,
        @Path("expenseid") expenseId: Long
    ): ResponseBody

    @Multipart
    @PUT("/accounting/account/{accountId}/expenses/receipts/{expenseid}")
    suspend fun putReceiptImage(
        @Path("accountId") accountId: String,
        @Path("expenseid") expenseId: Long,
        @Part("expenseid") expenseIdString: String,
        @Part receipt: MultipartBody.Part
    ): ResponseBody

    /**
     * Paged vendor listing for the account.
     */
    @GET("/accounting/account/{accountId}/expenses/vendors")
    suspend fun getVendors(
        @Path("accountId") accountId: String,
        @Query("page") page: Int,
        @Query("per_page") perPage: Int
    ): VendorList

    /**
     * Paged category listing with an updated-min string passed through as given.
     */
    @GET("/accounting/account/{accountId}/expenses/categories")
    suspend fun getCategories(
        @Path("accountId") accountId: String,
        @Query("page") page: Int,
        @Query("search[Bupdated_min]") updatedMin: String,
        @Query("per_page") perPage: Int
    ): CategoryList

    /**
     * Spending for a date range in one currency, with the dates passed as strings formatted by the
     * caller.
     */
    @GET("/accounting/account/{accountId}/reports/dashboard/spending")
    suspend fun getSpending(
        @Path("accountId") accountId: String,
        @Query("start_date") startDate: String,
        @Query("end_date") endDate: String,
        @Query("currency_code") currencyCode: String
    ): SpendingResponse

    /**
     * Updates an expense category by id and returns the parsed CategoryResponse.
     */
    @PUT("/accounting/account/{accountId}/expenses/categories/{categoryId}")
    suspend fun putCategory(
        @Path("accountId") accountId: String,
        @Path("categoryId") categoryId: Long,
        @Body categoryPayload: CategoryPayload
    ): CategoryResponse

    /**
     * Loads one client with credit_balance, late_reminders and late_fee embedded; here the
     * fragments are joined with trailing & separators.
     */
    @GET("/accounting/account/{accountId}/users/clients/{userid}?" +
            "include[]=credit_balance&" +
            "include[]=late_reminders&" +
            "include[]=late_fee")
    suspend fun getClient(
        @Path("accountId") accountId: String,
        @Path("userid") clientId: Long
    ): ClientPayload

    /**
     * Light variant of getClient, with no include fragments.
     */
    @GET("/accounting/account/{accountId}/users/clients/{userid}?")
    suspend fun getLightClient(
        @Path("accountId") accountId: String,
        @Path("userid") clientId: Long
    ): ClientPayload

    /**
     * Keyed only by the client's email, placed in one path segment, with no account id.
     */
    @GET(value = "/uploads/avatar/{client_email}")
    suspend fun getClientAvatarData(
        @Path("client_email") clientEmail: String
    ): AvatarResponse

    /**
     * Lists the currencies available to the account.
     */
    @GET("/accounting/account/{accountId}/systems/currencies")
    suspend fun getCurrencies(
        @Path("accountId") accountId: String
    ): CurrenciesResponse

    /**
     * Multipart logo upload that sends a text part named content plus the image part to the
     * uploads service.
     */
    @Multipart
    @POST("/uploads/account/{accountId}/images")
    suspend fun putLogo(
        @Path("accountId") accountId: String,
        @Part("content") imageTag: String,
        @Part logo: MultipartBody.Part
    ): LogoResponseModel

    /**
     * Reads the profitloss_entity report for a date range; resolution and currency_code are passed
     * through as strings.
     */
    @GET("/accounting/account/{accountId}/reports/dashboard/profitloss_entity")
    suspend fun getProfitLossWithJournalEntry(
        @Path("accountId") accountId: String,
        @Query("start_date") startDate: String,
        @Query("end_date") endDate: String,
        @Query("resolution") resolution: String,
        @Query("currency_code") currencyCode: String
    ): ProfitLossResponse

    /**
     * Reads the profitloss_ledger_entry report with the same parameters as
     * getProfitLossWithJournalEntry.
     */
    @GET("/accounting/account/{accountId}/reports/dashboard/profitloss_ledger_entry")
    suspend fun getProfitLossDefault(
        @Path("accountId") accountId: String,
        @Query("start_date") startDate: String,
        @Query("end_date") endDate: String,
        @Query("resolution") resolution: String,
        @Query("currency_code") currencyCode: String
    ): ProfitLossResponse

    /**
     * Declares the same GET and parameters as getProfitLossWithJournalEntry, so the two calls send
     * identical requests.
     */
    @GET("/accounting/account/{accountId}/reports/dashboard/profitloss_entity")
    suspend fun getProfitLossWithCogsWithJournalEntry(
        @Path("accountId") accountId: String,
        @Query("start_date") startDate: String,
        @Query("end_date") endDate: String,
        @Query("resolution") resolution: String,
        @Query("currency_code") currencyCode: String
    ): ProfitLossResponse

    /**
     * Declares the same GET and parameters as getProfitLossDefault, so the two calls send
     * identical requests.
     */
    @GET("/accounting/account/{accountId}/reports/dashboard/profitloss_ledger_entry")
    suspend fun getProfitLossWithCogsDefault(
        @Path("accountId") accountId: String,
        @Query("start_date") startDate: String,
        @Query("end_date") endDate: String,
        @Query("resolution") resolution: String,
        @Query("currency_code") currencyCode: String
    ): ProfitLossResponse

    /**
     * Payments for one invoice; updated_min is sent without the search[] wrapper that the other
     * listings use.
     */
    @GET("/accounting/account/{accountId}/invoices/{invoiceid}/payments")
    suspend fun getPayments(
        @Path("accountId") accountId: String,
        @Path("invoiceid") invoiceId: Long,
        @Query("page") page: Int,
        @Query("updated_min") updatedMin: String,
        @Query("per_page") perPage: Int
    ): PaymentList

    /**
     * Records a payment against an invoice; the same PaymentPayload type is sent and returned.
     */
    @POST("/accounting/account/{accountId}/invoices/{invoiceid}/payments")
    suspend fun postPayment(
        @Path("accountId") accountId: String,
        @Path("invoiceid") invoiceId: Long,
        @Body paymentPayload: PaymentPayload
    ): PaymentPayload


    /**
     * Updates one payment, addressed by both the invoice id and the payment id.
     */
    @PUT("/accounting/account/{accountId}/invoices/{invoiceid}/payments/{paymentid}")
    suspend fun putPayment(
        @Path("accountId") accountId: String,
        @Path("invoiceid") invoiceId: Long,
        @Path("paymentid") paymentId: Long,
        @Body paymentPayload: PaymentPayload
    ): PaymentPayload

    /**
     * Returns a bare ResponseBody, so a non-2xx status throws, while putFbpay and confirmFbpay
     * return a Response for status checks.
     */
    @POST("/payments/account/{accountId}/gateway/fbpay")
    suspend fun postFbpay(
        @Path("accountId") accountId: String,
        @Body fbpay: Fbpay
    ): ResponseBody

    @PUT("/payments/account/{accountId}/gateway/fbpay")
    suspend fun putFbpay(
        @Path("accountId") accountId: String,
        @Body fbpay: Fbpay
    ): Response<ResponseBody>

    /**
     * Posts the same Fbpay body to the confirmation-email sub-path.
     */
    @POST("/payments/account/{accountId}/gateway/fbpay/confirmation-email")
    suspend fun confirmFbpay(
        @Path("accountId") accountId: String,
        @Body fbpay: Fbpay
    ): Response<ResponseBody>

    /**
     * Lists the account's payment gateways.
     */
    @GET("/payments/account/{accountId}/gateway")
    suspend fun getGateways(
        @Path("accountId") accountId: String
    ): GatewayList

    /**
     * entity_type=invoice is fixed in the path, so this call always asks for invoice payment
     * options.
     */
    @GET("/payments/account/{accountId}/payment_options?entity_type=invoice")
    suspend fun getPreviousPaymentOptionsForInvoice(
        @Path("accountId") accountId: String
    ): PaymentOptionsResponse

    /**
     * Reads the payment options set on one invoice.
     */
    @GET("/payments/account/{accountId}/invoice/{invoiceid}/payment_options")
    suspend fun getPaymentOptions(
        @Path("accountId") accountId: String,
        @Path("invoiceid") invoiceId: Long
    ): PaymentOptionsResponse

    /**
     * Sets the payment options for one invoice and returns the resulting options.
     */
    @POST("/payments/account/{accountId}/invoice/{invoiceid}/payment_options")
    suspend fun postPaymentOptions(
        @Path("accountId") accountId: String,
        @Path("invoiceid") invoiceId: Long,
        @Body paymentOptions: PaymentOptions
    ): PaymentOptionsResponse

    /**
     * Search calls send free-text q and a page number, and Retrofit percent-encodes the query
     * text.
     */
    @GET("/search/account/{accountId}/invoices")
    suspend fun searchInvoices(
        @Path("accountId") accountId: String,
        @Query("page") page: Int,
        @Query("q") query: String
    ): InvoiceSearchResponse

    /**
     * Expense search with the same page and q parameters.
     */
    @GET("/search/account/{accountId}/expenses")
    suspend fun searchExpenses(
        @Path("accountId") accountId: String,
        @Query("page") page: Int,
        @Query("q") query: String
    ): ExpenseSearchResponse

    /**
     * Estimate search with the same page and q parameters.
     */
    @GET("/search/account/{accountId}/estimates")
    suspend fun searchEstimates(
        @Path("accountId") accountId: String,
        @Query("page") page: Int,
        @Query("q") query: String
    ): EstimateSearchResponse

    /**
     * Fixes vis_state=4 ahead of the page and q parameters.
     */
    @GET("/search/account/{accountId}/clients?vis_state=4")
    suspend fun searchClients(
        @Path("accountId") accountId: String,
        @Query("page") page: Int,
        @Query("q") query: String
    ): ClientSearchList

    /**
     * Item search that also sends a sort parameter, unlike the other account searches.
     */
    @GET("/search/account/{accountId}/items_current")
    suspend fun searchItems(
        @Path("accountId") accountId: String,
        @Query("page") page: Int,
        @Query("q") query: String,
        @Query("sort") sort: String
    ): ItemSearchResponse

    /**
     * Service search with the same page and q parameters.
     */
    @GET("/search/account/{accountId}/services")
    suspend fun searchServices(
        @Path("accountId") accountId: String,
        @Query("page") page: Int,
        @Query("q") query: String
    ): ServicesSearchResponse


    /**
     * Project search in the comments service with active=1 and complete=0 fixed; unlike the
     * account searches, it also takes perPage.
     */
    @GET("/comments/business/{businessId}/projects/search_v2?active=1&complete=0")
    suspend fun searchProject(
        @Path("businessId") businessId: Long,
        @Query("q") query: String,
        @Query("page") page: Int,
        @Query("per_page") perPage: Int
    ): ProjectList

    /**
     * A null since drops that parameter, so no since filter is sent.
     */
    @GET("/notifications/{businessId}/notifications")
    suspend fun getNotifications(
        @Path("businessId") businessId: Long,
        @Query("page") page: Int,
        @Query("per_page") perPage: Int,
        @Query("since") since: Long?
    ): NotificationList

    /**
     * Sends the before value as a query parameter together with a String body supplied by the
     * caller.
     */
    @PATCH("/notifications/{businessId}/notifications")
    suspend fun readNotification(
        @Path("businessId") businessId: Long,
        @Query("before") before: Long,
        @Body empty: String
    ): ResponseBody

    /**
     * Acknowledges one notification, addressed by a String id, with a NotificationPayload body.
     */
    @PATCH("/notifications/{businessId}/notifications/{id}/acknowledge")
    suspend fun acknowledgeNotification(
        @Path("businessId") businessId: Long,
        @Path("id") id: String,
        @Body action: NotificationPayload
    ): ResponseBody

    /**
     * Reads the business rate from the comments service.
     */
    @GET("/comments/business/{businessId}/rate")
    suspend fun getBusinessRate(
        @Path("businessId") businessId: Long
    ): BusinessRate

    /**
     * Creates the business rate; postBusinessRate and putBusinessRate send the same BusinessRate
     * body.
     */
    @POST("/comments/business/{businessId}/rate")
    suspend fun postBusinessRate(
        @Path("businessId") businessId: Long,
        @Body businessPayload: BusinessRate
    ): ResponseBody

    /**
     * Updates the business rate with the same body type used to create it.
     */
    @PUT("/comments/business/{businessId}/rate")
    suspend fun putBusinessRate(
        @Path("businessId") businessId: Long,
        @Body businessPayload: BusinessRate
    ): ResponseBody

    /**
     * Paged and sorted listing of billable items.
     */
    @GET("/accounting/account/{accountId}/billable_items/billable_items")
    suspend fun getItems(
        @Path("accountId") accountId: String,
        @Query("page") page: Int,
        @Query("per_page") perPage: Int,
        @Query("sort") sort: String
    ): ItemList

    /**
     * The {type}-{itemid} segment joins two placeholders, so a type of A and an id of 42 give the
     * path ending billable_items/A-42.
     */
    @PUT("/accounting/account/{accountId}/billable_items/billable_items/{type}-{itemid}")
    suspend fun putItem(
        @Path("accountId") accountId: String,
        @Path("type") type: String,
        @Path("itemid") itemId: Long,
        @Body itemPayload: ItemPayload
    ): ItemPayload

    /**
     * Creates a billable item; the same ItemPayload type is sent and returned.
     */
    @POST("/accounting/account/{accountId}/billable_items/billable_items")
    suspend fun postItem(
        @Path("accountId") accountId: String,
        @Body itemPayload: ItemPayload
    ): ItemPayload

    /**
     * Updates one tax by id and returns the parsed TaxPayload.
     */
    @PUT("/accounting/account/{accountId}/taxes/taxes/{taxid}")
    suspend fun putTax(
        @Path("accountId") accountId: String,
        @Path("taxid") taxId: Long,
        @Body taxPayload: TaxPayload
    ): TaxPayload

    /**
     * Creates a tax; the same TaxPayload type is sent and returned.
     */
    @POST("/accounting/account/{accountId}/taxes/taxes")
    suspend fun postTax(
        @Path("accountId") accountId: String,
        @Body taxPayload: TaxPayload
    ): TaxPayload

    /**
     * Paged tax listing for the account.
     */
    @GET("/accounting/account/{accountId}/taxes/taxes")
    suspend fun getTaxes(
        @Path("accountId") accountId: String,
        @Query("page") page: Int,
        @Query("per_page") perPage: Int
    ): TaxList

    /**
     * Creates a client; the same ClientPayload type is sent and returned.
     */
    @POST("/accounting/account/{accountId}/users/clients")
    suspend fun postClient(
        @Path("accountId") accountId: String,
        @Body clientPayload: ClientPayload
    ): ClientPayload

    /**
     * Fixes vis_state=0 and sort=organization_name_asc plus three includes, and the caller adds
     * page, updated_min and per_page.
     */
    @GET("/accounting/account/{accountId}/users/clients?" +
            "search[vis_state]=0&" +
            "sort=organization_name_asc&" +
            "include[]=credit_balance&" +
            "include[]=late_reminders&" +
            "include[]=late_fee")
    suspend fun getVisClients(
        @Path("accountId") accountId: String,
        @Query("page") page: Int,
        @Query("search[updated_min]") updatedMin: String,
        @Query("per_page") perPage: Int
    ): ClientList

    /**
     * Differs from getVisClients in its fixed vis_state filter and in having no fixed sort.
     */
    @GET("/accounting/account/{accountId}/users/clients?" +
            "search[vis_state]=0+" +
            "search[vis_state]=1&" +
            "include[]=credit_balance&" +
            "include[]=late_reminders&" +
            "include[]=late_fee")
    suspend fun getClients(
        @Path("accountId") accountId: String,
        @Query("page") page: Int,
        @Query("search[updated_min]") updatedMin: String,
        @Query("per_page") perPage: Int
    ): ClientList

    /**
     * Updates a client and returns the raw Response for the caller to check.
     */
    @PUT("/accounting/account/{accountId}/users/clients/{userid}")
    suspend fun putClient(
        @Path("accountId") accountId: String,
        @Path("userid") userId: Long,
        @Body clientPayload: ClientPayload
    ): Response<ResponseBody>

    /**
     * Sends the timezone string as a query parameter and the lines payload as the body, and parses
     * the reply as a TimeEntryLineList.
     */
    @POST("/comments/business/{businessId}/time_entries/line_items")
    suspend fun createTimeEntryLines(
        @Path("businessId") businessId: Long,
        @Query("timezone") timezone: String,
        @Body timeEntryLinesPayload: TimeEntryLinesPayload
    ): TimeEntryLineList

}
