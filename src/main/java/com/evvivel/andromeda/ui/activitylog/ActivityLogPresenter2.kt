/*
 * Drives the activity log screen of one entity, picking the invoice or estimate endpoints by
 * entityType. Dependencies are injected in init before the view receives the presenter. start
 * fills the static view state and calls loadMessages, which onRefresh repeats. All work runs in
 * the presenter's own scope on the main thread, switching to IO for requests, and onBackRequested
 * cancels whatever is still running.
 */
package com.evvivel.andromeda.ui.activitylog

import android.content.res.Resources
import androidx.lifecycle.MutableLiveData
import api.request.ApiRequestManager
import app.activity.feed.ActivityItemViewModel
import app.di.DependencyProvider
import app.invoice.repository.AvatarRepository
import app.invoice.repository.ClientRepository
import app.invoice.repository.EstimateRepository
import app.invoice.repository.InvoiceRepository
import app.abilities.MeManager
import app.mapping.ApiErrorParser
import com.evvivel.andromeda.R
import com.evvivel.api2.entities.converse.ActivityLog
import com.evvivel.api2.entities.converse.Message
import com.evvivel.api2.entities.converse.MessagePayload
import com.evvivel.core_db.model.InvoiceModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext

/**
 * Activity log and comments of one invoice or estimate: loads the timeline from the comments
 * service and posts the user's messages to it.
 */
class ActivityLogPresenter2(
    private val view: ActivityLogView,
    private val entityId: Int,
    private val entityType: String,
    private val prePopulatedMessage: String
) : ActivityLogPresenter, CoroutineScope {

    @Inject
    lateinit var estimateRepository: EstimateRepository

    @Inject
    lateinit var clientRepository: ClientRepository

    @Inject
    lateinit var avatarRepository: AvatarRepository

    @Inject
    lateinit var invoiceRepository: InvoiceRepository

    @Inject
    lateinit var apiRequestManager: ApiRequestManager

    @Inject
    lateinit var meManager: MeManager

    @Inject
    lateinit var resources: Resources

    private var job: Job? = null

    /**
     * SupervisorJob keeps one failed child, such as an avatar lookup, from cancelling its
     * siblings. The job is made lazily, so after onBackRequested clears it, the next launch gets a
     * fresh one.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + (job ?: SupervisorJob().also { job = it })

    /**
     * Any entityType other than InvoiceModel's simple name is treated as an estimate.
     */
    private val isInvoice: Boolean
        get() = entityType == InvoiceModel::class.java.simpleName

    init {
        // Injection comes before view.onResult, so the lateinit fields are set before the view can
        // call back in.
        DependencyProvider.analytics.injectActivityLog(this)
        view.onResult(this)
    }

    override fun start() {
        view.setToolbarTitle(resources.getString(R.string.activity_log_title))
        meManager.cachedMe?.let { me ->
            view.showAvatar(ApiErrorParser.initialsOf(me.firstName, me.lastName) ?: "", R.color.fuchsia_blue)
        }
        view.setMessageText(prePopulatedMessage)
        // Sending is offered at once only when text was passed in.
        view.setSendButtonVisible(prePopulatedMessage.isNotBlank())
        loadMessages()
    }

    override fun onRefresh() {
        loadMessages()
    }

    private fun loadMessages() {
        view.setRefreshing(true)
        launch {
            try {
                // A missing account is thrown into the catch below, so it shows the same generic
                // error as a failed request.
                val accountId = meManager.fetchAccountId() ?: throw IllegalStateException("no account")
                val log: ActivityLog = withContext(Dispatchers.IO) {
                    if (isInvoice) apiRequestManager.evolveHttp.getInvoiceActivityLog(accountId, entityId.toString())
                    else apiRequestManager.evolveHttp.getEstimateActivityLog(accountId, entityId.toString())
                }
                val email = meManager.email ?: ""
                // The list is shown at once. Each entry's avatar LiveData is filled later by its
                // own child coroutine, and entries without an email keep a null avatar.
                view.showMessages(log.log.orEmpty().map { entry ->
                    val avatar = MutableLiveData<String?>()
                    entry.userFields.email?.let { entryEmail ->
                        launch { avatar.value = withContext(Dispatchers.IO) { avatarRepository.getAvatarUrl(entryEmail, this) } }
                    }
                    ActivityItemViewModel(entry, email, "", avatar, resources)
                })
            } catch (e: Exception) {
                view.showError(R.string.error_generic_error_message)
            } finally {
                // The finally block runs on success and failure alike, so the refresh indicator
                // always stops.
                view.setRefreshing(false)
            }
        }
    }

    override fun sendMessage(message: String) {
        if (message.isBlank()) return
        // The button is hidden while the request runs so the same text is not sent twice. It
        // returns only on failure; after success it stays hidden until onMessageChanged sees new
        // text.
        view.setSendButtonVisible(false)
        launch {
            try {
                val accountId = meManager.fetchAccountId() ?: throw IllegalStateException("no account")
                val payload = MessagePayload().apply {
                    this.message = Message().apply { content = message }
                }
                withContext(Dispatchers.IO) {
                    if (isInvoice) apiRequestManager.evolveHttp.postInvoiceMessage(accountId, entityId.toString(), payload)
                    else apiRequestManager.evolveHttp.postEstimateMessage(accountId, entityId.toString(), payload)
                }
                // The sent message is appended locally instead of reloading the whole log.
                view.appendMessage(ActivityItemViewModel(resources).apply {
                    content = message
                    colorRes = R.color.fuchsia_blue
                    itemType = 5
                })
            } catch (e: Exception) {
                view.setSendButtonVisible(true)
                view.showError(R.string.error_generic_error_message)
            }
        }
    }

    override fun onBackRequested() {
        // Cancels loads, sends and avatar lookups still running; clearing job lets a later launch
        // start over.
        job?.cancel()
        job = null
    }

    override fun onMessageChanged(message: String) {
        view.setSendButtonVisible(message.isNotBlank())
    }
}
