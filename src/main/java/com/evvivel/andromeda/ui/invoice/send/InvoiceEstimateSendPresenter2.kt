/*
 * Drives the screen that emails an invoice or an estimate. On construction it injects the
 * repositories for the chosen type and loads the entity, its client and the account info in one
 * coroutine, then fills the form. A send first checks the network, deletion and recipients, may
 * store the chosen email on the client, and then builds an email request, plus an optional note
 * request, for ApiRequestManager. A successful send marks the estimate sent, or invalidates the
 * dashboard and rereads the invoice, logs analytics for invoices and finishes the view. A 403 or
 * error 1003 is handled as deletion. All coroutines share one SupervisorJob, which release
 * cancels.
 */
package com.evvivel.andromeda.ui.invoice.send

import android.app.Activity
import android.view.MenuItem
import app.di.DependencyProvider
import app.format.CurrencyUtils
import app.format.Logger
import app.format.StringUtils
import app.analytics.AnalyticsTracker
import app.analytics.events.ActionType
import app.analytics.events.ElementType
import app.analytics.events.FeatureArea
import app.analytics.events.ScreenElement
import api.request.ApiRequestManager
import app.net.response.ErrorParser
import app.net.response.ResultCallbacks
import app.net.response.ResultList
import app.abilities.MeManager
import app.invoice.repository.ClientRepository
import app.invoice.repository.DashboardRepository
import app.invoice.repository.EstimateRepository
import app.invoice.repository.IdListRequester
import app.invoice.repository.InvoiceRepository
import app.mapping.Validators
import com.evvivel.andromeda.R
import com.evvivel.andromeda.global.EvviVelApplication
import com.evvivel.andromeda.util.NetworkUtils
import com.evvivel.api2.entities.converse.Message
import com.evvivel.api2.entities.converse.MessagePayload
import com.evvivel.api2.entities.masterlock.AccountInfo
import com.evvivel.core_db.entities.evolve.EmailPayload
import com.evvivel.core_db.entities.evolve.EstimateEmail
import com.evvivel.core_db.entities.evolve.InvoiceEmail
import com.evvivel.core_db.model.ClientModel
import com.evvivel.core_db.model.EstimateModel
import com.evvivel.core_db.model.InvoiceModel
import com.google.gson.JsonObject
import okhttp3.ResponseBody
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlin.reflect.KSuspendFunction1
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Response

/**
 * Presenter for the invoice or estimate send screen. Data loads as soon as it is built, and it
 * talks to the view only while the view is set (see release).
 */
class InvoiceEstimateSendPresenter2(
    private var view: InvoiceEstimateSendView?,
    private val entityId: Int,
    private val type: SendType
) : InvoiceEstimateSendPresenter, CoroutineScope {

    /**
     * Field injection needs lateinit, and reading this before the init block's inject call throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var clientRepository: ClientRepository

    /**
     * Holds either the invoice or the estimate repository, depending on which component injected
     * it. The two typed getters below cast it.
     */
    @Inject
    lateinit var bulkRepository: IdListRequester

    /**
     * Works only when the injected requester is an InvoiceRepository. The init block chooses the
     * injector by type, so use this only when type is INVOICE.
     */
    private val invoiceRepository: InvoiceRepository
        get() = bulkRepository as InvoiceRepository

    /**
     * Works only when the injected requester is an EstimateRepository, that is, when type is not
     * INVOICE.
     */
    private val estimateRepository: EstimateRepository
        get() = bulkRepository as EstimateRepository

    /**
     * Nullable, so onInvoiceSendingSuccess calls invalidate only when it has been set.
     */
    @Inject
    @JvmField
    var dashboardRepository: DashboardRepository? = null
    @Inject
    lateinit var apiRequestManager: ApiRequestManager
    /**
     * Only one of estimate and invoice is loaded, according to type. The other stays null, which
     * logAnalytics relies on to skip estimates.
     */
    private var estimate: EstimateModel? = null
    private var invoice: InvoiceModel? = null
    @Inject
    lateinit var meManager: MeManager
    @Inject
    lateinit var analyticsDispatcher: AnalyticsTracker
    /**
     * Set by loadData from the entity's customerId. selectEmail changes its email and saves it.
     */
    private var client: ClientModel? = null
    /**
     * Fetched once in loadData. Its name heads the subject and the preview.
     */
    private var accountInfo: AccountInfo? = null
    /**
     * Never reset, so once it is true every later start shows the summary.
     */
    private var loaded: Boolean = false
    /**
     * Created lazily by coroutineContext and dropped by release.
     */
    private var job: Job? = null

    /**
     * Reads the estimate loaded by loadData. Before that the estimate is null, so the plain
     * estimate message is used.
     */
    private val deletedErrorMessageId: Int
        get() = if (estimate?.isRichProposal == true) {
            R.string.error_proposal_deleted
        } else {
            R.string.error_estimate_deleted
        }

    /**
     * Creates the job on first use. After release clears it, the next launch gets a fresh
     * SupervisorJob, so work started after release still runs. SupervisorJob keeps one failed
     * child from cancelling the others.
     */
    override val coroutineContext: CoroutineContext
        get() {
            if (job == null) {
                job = SupervisorJob()
            }
            // Launched blocks start on the main dispatcher, so the view calls inside them run on
            // the main thread.
            return Dispatchers.Main + job!!
        }

    init {

        // Each type has its own injection component, which decides what bulkRepository really is.
        if (type == SendType.INVOICE) {
            DependencyProvider.jobs.injectInvoiceSend(this)
        } else {
            DependencyProvider.events.injectEstimateInvoiceSend(this)
        }
        // Pass a reference of this presenter to the view to be able
        // to send actions to the it from the UI
        if (view != null) {
            view!!.setPresenter(this)
        }
        // Runs after the view has the presenter, so start() can reach it once loading ends.
        loadData()
    }

    /**
     * A null list counts as valid. Any null or unselected recipient makes the whole selection
     * invalid.
     */
    private fun allRecipientsValid(recipients: ArrayList<EmailRecipient>?): Boolean {
        // For example, two recipients where the second is not selected return false when the loop
        // reaches the second.
        if (recipients != null) {
            for (recipient in recipients) {
                if (recipient == null || !recipient.isSelected) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * A null value also puts the generic error on screen, so callers only need to return.
     */
    private fun isPresent(data: Any?): Boolean {
        if (data == null) {
            showGenericError()
            return false
        }

        return true
    }

    private fun hasValidClientEmail(): Boolean {
        // Blank and malformed addresses both count as having no email, and the blank check runs
        // first.
        return (client != null
                && !StringUtils.isBlank(client!!.email)
                && Validators.isValidEmail(client!!.email))
    }

    private fun buildEstimateEmailPayload(recipients: ArrayList<String>?, subject: String?, body: String?): EmailPayload {
        val estimateEmail = EstimateEmail()
        estimateEmail.actionEmail = true
        estimateEmail.recipients = recipients
        estimateEmail.subject = subject
        estimateEmail.body = body

        // Only the estimate slot of the payload is filled. buildInvoiceEmailPayload fills the
        // invoice slot instead.
        val payload = EmailPayload()
        payload.estimateEmail = estimateEmail

        return payload
    }

    private fun buildInvoiceEmailPayload(recipients: ArrayList<String>?, subject: String?, body: String?): EmailPayload {
        val invoiceEmail = InvoiceEmail()
        invoiceEmail.actionEmail = true
        invoiceEmail.recipients = recipients
        invoiceEmail.subject = subject
        invoiceEmail.body = body
        // Links the invoice to the estimate it came from, if it has one.
        invoiceEmail.estimateid = invoice?.estimateId

        val payload = EmailPayload()
        payload.invoiceEmail = invoiceEmail

        return payload
    }

    /**
     * Arguments in order: account id (String), estimate id (Number, sent as Long), payload. A
     * wrong order or type fails the cast only when the call runs.
     */
    private fun buildEstimateEmailRequest(params: List<*>): (suspend () -> Response<ResponseBody>) {

        // The lambda captures mParams, so the items are read and cast when the call is invoked,
        // not when the request is built.
        val mParams = ResultList(params)
        // let only binds evolveHttp to m. The value returned is the suspend lambda, and the log
        // line records its hashCode.
        return apiRequestManager.evolveHttp.let {m ->

            suspend {   m.sendEstimateEmail(
                    mParams.items?.get(0) as String,
                    (mParams.items?.get(1) as Number).toLong(),
                    mParams.items?.get(2) as EmailPayload
            ) }
        }.also { Logger.log("ApiRequestHelper", "Created call: " + it.hashCode() + ", with return type: " + Response::class.java.name) }
    }

    /**
     * Same argument order and types as buildEstimateEmailRequest.
     */
    private fun buildInvoiceEmailRequest(params: List<*>): (suspend () -> Response<ResponseBody>) {
        val mParams = ResultList(params)
        return apiRequestManager.evolveHttp.let {m ->
            suspend{
                    m.putInvoiceEmail(
                    mParams.items?.get(0) as String,
                    (mParams.items?.get(1) as Number).toLong(),
                    mParams.items?.get(2) as EmailPayload
            )}
        }.also { Logger.log("ApiRequestHelper", "Created call: " + it.hashCode() + ", with return type: " + Response::class.java.name) }
    }

    /**
     * Null in gives null out. Recipients with no email are dropped, so the result can be shorter
     * than the input.
     */
    private fun extractRecipientEmails(recipients: ArrayList<EmailRecipient>?): ArrayList<String>? {
        // For [a recipient with an email, null, a recipient with a null email], the result has one
        // element. Its capacity is set to the input size.
        val emails = if (recipients == null) null else ArrayList<String>(recipients.size)
        if (recipients != null) {
            for (recipient in recipients) {
                if (recipient != null) {
                    val email = recipient.email
                    if (email != null) {
                        emails?.add(email)
                    }
                }
            }
        }

        return emails
    }

    /**
     * Wraps one Message in a MessagePayload. Both callers in this class pass the same source
     * string and false.
     */
    private fun buildMessagePayload(message: String, messageSource: String, isSMS: Boolean): MessagePayload {
        val msg = Message()
        msg.content = message
        msg.source = messageSource
        msg.sendEmail = isSMS

        val payload = MessagePayload()
        payload.message = msg

        return payload
    }

    /**
     * The type is chosen by sendType, not by the entity id, so the id string must belong to that
     * type.
     */
    private fun buildMessageRequest(accountId: String, entityId: String, message: String, messageSource: String, isSMS: Boolean, sendType: SendType): (suspend () -> JsonObject) {
        // The entity id goes in as a String here, unlike the email requests, which take a Long.
        val params = listOf(accountId, entityId, buildMessagePayload(message, messageSource, isSMS))
        val mParams = ResultList(params)

        val evolveHttp = apiRequestManager.evolveHttp
        return if (sendType == SendType.INVOICE) {
           suspend {  evolveHttp.postInvoiceMessage(
                    mParams.items?.get(0) as String,
                    mParams.items?.get(1) as String,
                    mParams.items?.get(2) as MessagePayload
            )}.also { Logger.log("ApiRequestHelper", "Created call: " + it.hashCode() + ", with return type: " + JsonObject::class.java.name) }
        } else {
          suspend {  evolveHttp.postEstimateMessage(
                    mParams.items?.get(0) as String,
                    mParams.items?.get(1) as String,
                    mParams.items?.get(2) as MessagePayload
            )}.also { Logger.log("ApiRequestHelper", "Created call: " + it.hashCode() + ", with return type: " + JsonObject::class.java.name) }
        }
    }

    private fun showGenericError() {
        // null stands for no specific message id.
        showErrorMessage(null)
    }

    /**
     * Also toggles progress, so call this only while the progress indicator is showing.
     */
    private fun showErrorMessage(message: Int?) {
        if (view != null) {
            view!!.toggleProgress()
            view!!.showSendError(message)
        }
    }

    /**
     * Client and account info depend on the entity loaded first. loaded is set only after every
     * step ends, and showSummary checks it.
     */
    private fun loadData() {
        // Each repository call gets this coroutine's scope, and the coroutine runs in the
        // presenter's job, so release cancels any step still running.
        launch {
            if (type == SendType.INVOICE) {
                invoice = invoiceRepository.getInvoiceByIdOrNew(entityId, this)

                // The entity is kept even when it is reported deleted. The message only warns, and
                // loading goes on.
                if (invoiceRepository.getInvoiceDeletedSuspend(entityId, this)) {
                    if (view != null) {
                        view!!.showMessage(R.string.error_invoice_deleted)
                    }
                }
            } else {
                estimate = estimateRepository.getEstimateById(entityId, this)

                if (estimateRepository.isEstimateDeleted(entityId, this)) {
                    if (view != null) {
                        view!!.showMessage(deletedErrorMessageId)
                    }
                }
            }

            // For example, an invoice with customerId 7 loads client 7, while one with no
            // customerId leaves client null and start adds no recipient.
            val clientId = if (type == SendType.INVOICE) invoice?.customerId else estimate?.customerId

            if (clientId != null) {
                client = clientRepository.getClientById(clientId, this)
            }

            // With no account id, accountInfo stays null and start shows an empty account name.
            val accountId = meManager.fetchAccountId()

            if (accountId != null) {
                try {
                    val masterlockHttp = apiRequestManager.masterlockHttp
                    val accountInfoResponse = masterlockHttp.getAccountInfo(accountId)
                    accountInfo = accountInfoResponse.accountInfo
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    Logger.log("InvoiceEstimateSendPresenter2", "Account info request failed: " + e.message)
                }
            }
            // Set only here. If an earlier step throws an exception that is not caught above, the
            // coroutine ends, loaded stays false and start is not called from here.
            loaded = true
            withContext(Dispatchers.Main) { start() }
        }
    }

    private fun toggleMenuItem(item: MenuItem?) {
        // Flips the current state instead of setting it, so each disable needs exactly one
        // matching call to re-enable.
        item?.let { mItem -> mItem.isEnabled = !mItem.isEnabled }

    }

    /**
     * Here the deleted state is handled locally: invoices drop their last-update mark and
     * estimates are deleted. Then the user is told.
     */
    private fun performDelete() {
        val errorMessageId: Int
        if (type == SendType.INVOICE) {
            invoiceRepository.resetInvoicesLastUpdate()

            errorMessageId = R.string.error_invoice_deleted
        } else {
            estimateRepository.deleteEstimate()
            errorMessageId = deletedErrorMessageId
        }

        if (view != null) {
            view!!.showMessage(errorMessageId)
        }
    }

    private fun postMessage(id: Long?, call: (suspend () -> JsonObject)?) {
        if (isPresent(id)) {
            // Failures only show the generic error. There is no success handler, so a posted note
            // changes nothing on screen.
            val messageCallbacks = ResultCallbacks<JsonObject>()

            messageCallbacks.error = { showGenericError() }
            messageCallbacks.httpError = { showGenericError() }
            messageCallbacks.httpException = { showGenericError() }

            // call ?: return exits quietly when no call was built. buildMessageRequest always
            // returns one.
            apiRequestManager.request(call ?: return, messageCallbacks)
        }
    }

    /**
     * onSuccess gets the id narrowed to Int. The view finishes with RESULT_OK only after analytics
     * and onSuccess complete.
     */
    private fun processSendRequest(id: Long?, call: (suspend () -> Response<ResponseBody>)?, onSuccess: KSuspendFunction1<Int, Unit>) {
        // id != null is repeated so that id is smart-cast for id.toInt() below.
        if (isPresent(id) && id != null) {
            val callbacks = ResultCallbacks<Response<ResponseBody>>()
            callbacks.success = {
                if (it.code() == 403 || ErrorParser.parseErrorNumber(it) == 1003L) {
                    performDelete()
                } else if (!it.isSuccessful) {
                    showGenericError()
                } else {
                    // Launched in the presenter's scope, so a release before it completes cancels
                    // it and the screen is not finished.
                    launch {
                        logAnalytics(this)

                        onSuccess(id.toInt())
                        withContext(Dispatchers.Main) {
                            view?.toggleProgress()
                            view?.finishWithResult(Activity.RESULT_OK)
                        }
                    }

                }
            }
            callbacks.error = { showGenericError() }
            callbacks.httpError = { showGenericError() }
            callbacks.httpException = { showGenericError() }
            apiRequestManager.request(call ?: return, callbacks)
        }
    }

    private fun sendEstimateRequest(accountId: String, recipients: ArrayList<String>?, subject: String?, message: String?) {
        // estimateId2 is the id sent. A null estimate gives a null id, which processSendRequest
        // turns into the generic error.
        val estimateId = estimate?.estimateId2?.toLong()
        processSendRequest(estimateId, buildEstimateEmailRequest(listOf(accountId, estimateId, buildEstimateEmailPayload(recipients, subject, message))), ::onEstimateSendingSuccess)

        // The note is posted only when it has non-blank text. trim with <= ' ' also strips control
        // characters. It is sent alongside the email, not after the email succeeds.
        if (!message.isNullOrEmpty() && !StringUtils.isBlank(message.trim { it <= ' ' })) {
            postMessage(estimateId, buildMessageRequest(accountId, estimateId.toString(), message, "andromeda - email invoice", false, type))
        }
    }

    private fun sendInvoiceRequest(accountId: String, recipients: ArrayList<String>?, subject: String?, message: String?) {
        // recordId, not entityId, is the id sent. A null invoice leads to the generic error in
        // processSendRequest.
        val invoiceId = invoice?.recordId?.toLong()

        processSendRequest(invoiceId, buildInvoiceEmailRequest(listOf(accountId, invoiceId, buildInvoiceEmailPayload(recipients, subject, message))), ::onInvoiceSendingSuccess)

        if (!message.isNullOrEmpty() && !StringUtils.isBlank(message.trim { it <= ' ' })) {
            postMessage(invoiceId, buildMessageRequest(accountId, invoiceId.toString(), message, "andromeda - email invoice", false, type))
        }
    }

    /**
     * Progress turns on even when recipients is null, and in that case nothing is sent.
     */
    private fun sendEmail(recipients: ArrayList<String>?, subject: String?, message: String?) {
        view?.toggleProgress()

        recipients?.let{ mRecipients ->
            launch {
                // The account id is fetched again at send time rather than taken from loadData.
                val accountId = meManager.fetchAccountId()

                // A null id shows the generic error. An empty id returns quietly.
                if (isPresent(accountId) && accountId!!.isNotEmpty()) {

                        if (type == SendType.INVOICE) {
                            sendInvoiceRequest(accountId, mRecipients, subject, message)
                        } else {
                            sendEstimateRequest(accountId, mRecipients, subject, message)
                        }
                }
            }
        }

    }

    /**
     * Does nothing until loadData has finished, so an early start() only clears the form.
     */
    private fun showSummary(accountName: String, view: InvoiceEstimateSendView) {
        if (loaded) {
            if (type == SendType.INVOICE) {
                view.showSubject(accountName, invoice?.summary)
                // The preview shows the outstanding amount, not the total, formatted with the
                // invoice's own currency code.
                view.showEmailPreview(accountName, invoice?.summary, CurrencyUtils.formatCurrency(invoice?.outstandingAmount, invoice?.currencyCode), invoice?.dueDate)
            } else {
                view.showSubject(accountName, estimate?.summary)
                // The estimate preview carries only the account and client names, with no amount.
                view.showEstimatePreview(accountName, estimate?.clientName)
            }
            view.setupEnterTextListener()
        }
    }

     /**
      * Only a gateway with ACH or card enabled is reported. Otherwise, or when the name is null,
      * "No Gateway" is used.
      */
     internal suspend fun getInvoiceGatewayType(invoice: InvoiceModel, scope: CoroutineScope): String {
        // For example, options with hasCreditCard true and a null gatewayName still give "No
        // Gateway".
        var gatewayType = "No Gateway"

        val paymentOptions = invoiceRepository.getPaymentOptionsSuspend(invoice.recordId, scope)

        if (paymentOptions != null && (paymentOptions.hasAchTransfer == true || paymentOptions.hasCreditCard == true)) {
            gatewayType = paymentOptions.gatewayName ?: gatewayType
        }
        return gatewayType
    }

     /**
      * Only invoices are tracked. For estimates, invoice is null, so nothing is sent.
      */
     internal suspend fun logAnalytics(scope: CoroutineScope) {
        val mInvoice = invoice
        if (mInvoice != null) {
            // The gateway is looked up inside this call, so each invoice send costs one
            // payment-options read. The amount goes as a plain decimal string, so a BigDecimal of
            // 1E+2 is sent as "100".
            analyticsDispatcher.sendGaEvent(FeatureArea.INVOICE.label,
                    ScreenElement.SENT_BY_EMAIL.label,
                    ActionType.SEND.label,
                    ElementType.INVOICE.label,
                    getInvoiceGatewayType(mInvoice, scope),
                    mInvoice.amount?.toPlainString(),
                    mInvoice.recordId?.toLong(),
                    meManager.cachedMe?.accountId)
        }
    }

    internal suspend fun onEstimateSendingSuccess(estimateId: Int) {
        // Runs after a successful estimate email and before the view finishes.
        estimateRepository.markEstimateAsSent(estimateId, this)
    }

    internal suspend fun onInvoiceSendingSuccess(invoiceId: Int) {
        // The dashboard repository is invalidated first, and then the invoice is read again by id.
        dashboardRepository?.let { it.invalidate() }
        invoiceRepository.getInvoiceByIdDbSuspend(invoiceId, this)
    }

    override fun start() {
        val mView = view
        // The form is cleared before the client email is added, so calling start again does not
        // duplicate the recipient.
        mView?.let {bView ->
            bView.clearForm()

            // The email is added only when hasValidClientEmail passes, so a blank or malformed
            // client email leaves the recipient list empty.
            client?.email?.let { clientEmail ->
                if (hasValidClientEmail()) {
                    bView.addRecipient(clientEmail)
                }
            }

            val accountName = accountInfo?.name ?: ""
            showSummary(accountName, bView)
        }
    }

    /**
     * Cancels loading and sends still in flight. Callbacks after this see a null view and do not
     * show anything.
     */
    override fun release() {
        // The view is cleared first, so any callback that runs while the job is being cancelled
        // finds no view.
        view = null
        if (job != null) {
            job!!.cancel()
            job = null
        }
    }

    override fun onEnterTextClicked() {
        view?.toggleTextMessage()
    }

    override fun onSendFailureDismissed() {
        // Dismissing a send failure closes the screen as cancelled instead of returning to the
        // form.
        view?.finishWithResult(Activity.RESULT_CANCELED)
    }

    override fun selectEmail(email: String) {
        val mClient = client
        if (mClient != null) {
            // The new email is set on the in-memory client at once, so later checks see it before
            // the update finishes.
            mClient.email = email
            // Launched separately, so sending does not wait for the client update.
            launch {  clientRepository.updateClient(mClient, this) }
        }
    }

    /**
     * The menu item is disabled for the whole attempt. Every early return toggles it back. When
     * sending goes ahead it stays disabled until the screen finishes.
     */
    override fun sendEmail(recipients: ArrayList<EmailRecipient>?, subject: String?, message: String?, item: MenuItem?) {
        toggleMenuItem(item)
        launch {
            //Check for internet connection
            if (!NetworkUtils.isNetworkAvailable(EvviVelApplication.instance)) {
                view?.showMessage(R.string.error_action_failed_no_network)

                toggleMenuItem(item)

                return@launch
            }

            // Verify invoice/estimate still exists before attempting to send
            if (type == SendType.INVOICE) {
                // Checked again at send time, because the entity may have been deleted since
                // loading.
                if (invoiceRepository.getInvoiceDeletedSuspend(entityId, this)) {
                    view?.showMessage(R.string.error_invoice_deleted)

                    toggleMenuItem(item)

                    return@launch
                }
            } else {
                if (estimateRepository.isEstimateDeleted(entityId, this)) {
                    view?.showMessage(deletedErrorMessageId)

                    toggleMenuItem(item)

                    return@launch
                }
            }

            // Only an empty list is rejected here. A null list gets past these checks, and then
            // sendEmail sends nothing.
            if (recipients != null && recipients.size == 0) {
                view?.showMessage(R.string.cannot_send_without_recipients)

                toggleMenuItem(item)

                return@launch
            }

            // For example, a list with one unselected recipient stops here with the
            // invalid-selection message.
            if (!allRecipientsValid(recipients)) {
                view?.showMessage(R.string.invalid_email_in_selection)

                toggleMenuItem(item)
                return@launch
            }

            // With no valid client email and several recipients, the user picks one to store. With
            // one recipient, that email is stored on the client. A null list gives size 0, and the
            // null-safe get skips the store.
            if (!hasValidClientEmail()) {
                val size = recipients?.size ?: 0
                if (size > 1) {
                    // The picker gets the extracted address list, and the menu item is re-enabled
                    // because no send starts.
                    view?.showEmailPicker(extractRecipientEmails(recipients))

                    toggleMenuItem(item)

                    return@launch
                } else {
                    recipients?.get(0)?.email?.let { selectEmail(it) }
                }

            }
            // Recipients are reduced to their email strings here, with null entries and null
            // emails dropped before the payload is built.
            sendEmail(extractRecipientEmails(recipients), subject, message)
        }
    }
}
