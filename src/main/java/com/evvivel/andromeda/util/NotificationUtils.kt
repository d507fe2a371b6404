/*
 * Turns a server notification into the Intent to open when the user taps its main or its
 * additional action. Both public entry points branch first on entity type and then on action verb.
 * Where a branch needs an invoice or estimate, it loads the model through the repositories using
 * the number carried in the notification. Project, team and cross-account targets become browser
 * view intents built from the URL templates. A missing model shows a toast and returns null so the
 * caller opens nothing, and an unmatched verb falls through to an empty Intent.
 */
package com.evvivel.andromeda.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.widget.Toast
import androidx.preference.PreferenceManager
import app.invoice.repository.EstimateRepository
import app.invoice.repository.InvoiceRepository
import com.evvivel.andromeda.R
import com.evvivel.andromeda.global.EvviVelApplication
import com.evvivel.andromeda.ui.estimates.detail.EstimateDetailsActivity
import com.evvivel.andromeda.ui.invoice.detail.InvoiceDetailsActivity
import com.evvivel.andromeda.ui.support.CustomerSupportActivity
import com.evvivel.core_db.model.EstimateModel
import com.evvivel.core_db.model.InvoiceEstimateBaseModel
import com.evvivel.core_db.model.InvoiceModel
import com.evvivel.core_db.model.Notification2
import kotlinx.coroutines.CoroutineScope

/**
 * Holds no state besides the two repositories, so one instance can serve any number of
 * notifications. The public lookups are suspend functions and pass the given scope straight
 * through to the repository calls.
 */
class NotificationUtils(
    private val invoiceRepository: InvoiceRepository,
    private val estimateRepository: EstimateRepository,
) {
    /**
     * Only the estimate-accepted verb is redirected, to the web page for starting a new project.
     * Any other verb returns the incoming intent unchanged; callers pass that intent in as an
     * empty Intent.
     */
    private fun resolveAcceptedIntent(
        intent: Intent,
        actionVerb: String,
    ): Intent {
        val defaultUrlMessage = "https://my.invoicing.example/#/project/new"

        if (actionVerb == NOTIFICATION_ESTIMATE_ACCEPTED) {
            return viewIntent(defaultUrlMessage)
        }

        return intent
    }

    /**
     * Wiki posts, thread comments and thread files open the thread page, while member-added and
     * invitation-accepted open the project page. Any other verb, including null, matches no branch
     * and yields an empty Intent.
     */
    private fun projectNotificationIntent(
        actionVerb: String?,
        notification: Notification2,
    ): Intent {
        var intent = Intent()
        when (actionVerb) {
            NOTIFICATION_PROJECT_WIKI_POST_CREATED -> intent = threadIntent(notification)
            NOTIFICATION_PROJECT_THREAD_COMMENT_ADDED -> intent = threadIntent(notification)
            NOTIFICATION_PROJECT_MEMBER_ADDED -> intent = projectUrlIntent(notification)
            NOTIFICATION_PROJECT_INVITATION_ACCEPTED -> intent = projectUrlIntent(notification)
            NOTIFICATION_PROJECT_THREAD_FILE_ADDED -> intent = threadIntent(notification)
        }
        return intent
    }

    private fun estimateCommentsIntent(notification: Notification2): Intent {
        // Example: extraAccountId 7 and objectId 15 fill the template as the path segment 7-15,
        // with the comments panel opened.
        val url = String.format(DEFAULT_URL_ESTIMATE_COMMENTS, notification.extraAccountId, notification.objectId)
        return viewIntent(url)
    }

    /**
     * Callers must already have rejected a null invoiceModel through showMissingEntityError, since
     * the comment and payment branches use it with !!. The payment-error branch ignores the model
     * and opens customer support.
     */
    private fun invoiceActionIntent(
        actionVerb: String?,
        notification: Notification2,
        context: Context,
        invoiceModel: InvoiceModel?,
    ): Intent {
        var intent = Intent()
        when (actionVerb) {
            NOTIFICATION_INVOICE_CLIENT_ONLINE_PAYMENT_ERROR -> {
                intent = CustomerSupportActivity.newIntent(context)
            }
            NOTIFICATION_INVOICE_COMMENT_ADDED -> {
                // Because the model is an InvoiceModel, accountEntityIntent resolves this to
                // either the received-invoice web page or the invoice chat screen.
                intent = accountEntityIntent(notification, context, invoiceModel!!)
            }
            NOTIFICATION_INVOICE_CLIENT_NOT_VIEW_PAYMENT,
            NOTIFICATION_INVOICE_CLIENT_ONLINE_PAYMENT_DECLINED,
            NOTIFICATION_INVOICE_CLIENT_FULL_PAY_ONLINE,
            NOTIFICATION_INVOICE_PAYMENT_OVERDUE,
            NO_REMINDERS_INVOICE_PAYMENT_OVERDUE,
            -> {
                intent = detailsIntent(context, invoiceModel!!)
            }
        }
        return intent
    }

    private fun receivedInvoiceIntent(notification: Notification2): Intent {
        // Uses the same account-object path format as the estimate comments page, but targets the
        // received-invoice page with comments closed.
        val url = String.format(DEFAULT_URL_RECEIVED_INVOICE_COMMENTS, notification.extraAccountId, notification.objectId)
        return viewIntent(url)
    }

    // Notifications for another account open the web page; otherwise the details screen is shown.
    private fun accountEntityIntent(
        notification: Notification2,
        context: Context,
        invoiceEstimateGenericModel: InvoiceEstimateBaseModel,
    ): Intent {
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        val currentAccountId = preferences.getString(PREF_KEY_CURRENT_ACCOUNT_ID, "")
        val notificationExtraAccountId = notification.extraAccountId
        // Example: a notification for account 42 stays in-app when the stored account is 42, and
        // opens the web page when the stored account is 17.
        return if (isDifferentAccount(notificationExtraAccountId, currentAccountId)) {
            if (invoiceEstimateGenericModel is InvoiceModel) {
                receivedInvoiceIntent(notification)
            } else {
                estimateCommentsIntent(notification)
            }
        } else {
            // Passes an empty action, whereas the invoice branches of the additional action pass
            // follow-up or thank-you strings taken from resources.
            detailsIntentWithAction(context, invoiceEstimateGenericModel, "")
        }
    }

    /**
     * Any model that is not an InvoiceModel is cast to EstimateModel, so only those two subtypes
     * can get through. Invoices are identified by recordId, while estimates hand over the whole
     * model.
     */
    private fun detailsIntentWithAction(
        context: Context,
        invoiceEstimateGenericModel: InvoiceEstimateBaseModel,
        action: String
    ): Intent {
        return if (invoiceEstimateGenericModel is InvoiceModel) {
            InvoiceDetailsActivity.intentBuilder.createChatIntent(context, invoiceEstimateGenericModel.recordId, action)
        } else {
            EstimateDetailsActivity.factory.createChatIntent(context, invoiceEstimateGenericModel as EstimateModel, action)
        }
    }

    /**
     * Makes the same invoice/estimate split as detailsIntentWithAction, but goes through
     * createIntent instead of createChatIntent.
     */
    private fun detailsIntent(context: Context, invoiceEstimateGenericModel: InvoiceEstimateBaseModel): Intent {
        return if (invoiceEstimateGenericModel is InvoiceModel) {
            InvoiceDetailsActivity.intentBuilder.createIntent(context, invoiceEstimateGenericModel.recordId)
        } else {
            EstimateDetailsActivity.factory.createIntent(context, invoiceEstimateGenericModel as EstimateModel)
        }
    }

    private fun threadIntent(notification: Notification2): Intent {
        val url = String.format(DEFAULT_URL_THREAD, notification.extraProjectId, notification.extraThreadId)
        return viewIntent(url)
    }

    private fun projectUrlIntent(notification: Notification2): Intent {
        val url = String.format(DEFAULT_URL_PROJECT, notification.extraProjectId)
        return viewIntent(url)
    }

    /**
     * The team page template has no placeholders and is used as-is.
     */
    private fun teamIntent(): Intent {
        val url = DEFAULT_URL_TEAM
        return viewIntent(url)
    }

    private fun viewIntent(url: String): Intent {
        return Intent(Intent.ACTION_VIEW, Uri.parse(url))
    }

    /**
     * TextUtils.equals treats two nulls as equal and a null versus a non-null as different. A
     * missing stored id therefore counts as a different account from any notification account id.
     */
    private fun isDifferentAccount(notificationExtraAccountId: String, currentAccountId: String?): Boolean {
        return !TextUtils.equals(notificationExtraAccountId, currentAccountId)
    }

    /**
     * Returns true only when the model is null, after choosing the toast from entityType. The
     * InvoiceModel simple name selects the invoice message, the proposal entity type selects the
     * proposal message, and anything else selects the estimate message. Callers return null on
     * true, which is what lets their later !! on the model hold.
     */
    private fun showMissingEntityError(context: Context, invoice: InvoiceEstimateBaseModel?, entityType: String): Boolean {
        if (invoice == null) {
            if (TextUtils.equals(entityType, InvoiceModel::class.java.simpleName)) {
                Toast.makeText(context, R.string.invoice_doesnt_exists_error, Toast.LENGTH_SHORT).show()
            } else {
                if (entityType == ENTITY_TYPE_PROPOSAL) {
                    Toast.makeText(context, R.string.proposal_doesnt_exists_error, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(context, R.string.estimate_doesnt_exists_error, Toast.LENGTH_SHORT).show()
                }
            }
            return true
        }
        return false
    }

    /**
     * Serves both estimate and proposal notifications, looking the model up by extraEstimateNumber
     * and returning null after the toast on a miss. Accepted and commented verbs go through the
     * account check, signed opens the details screen, and any other verb returns the incoming
     * intent untouched.
     */
    suspend fun getIntentActionForEstimate(
        context: Context,
        notification: Notification2,
        intent: Intent,
        scope: CoroutineScope
    ): Intent? {
        var intent = intent
        val estimate = estimateRepository.getEstimateByNumberSuspend(notification.extraEstimateNumber, scope)

        val entityType = notification.entityType

        if (showMissingEntityError(context, estimate, entityType)) {
            return null
        }

        when (notification.actionVerb) {
            NOTIFICATION_ESTIMATE_ACCEPTED, NOTIFICATION_ESTIMATE_COMMENT_ADDED -> {
                // Given an estimate model, accountEntityIntent picks the estimate comments page
                // for another account or the estimate chat screen for the current one.
                intent = accountEntityIntent(notification, context, estimate!!)
            }
            NOTIFICATION_ESTIMATE_SIGNED -> intent = detailsIntent(context, estimate!!)
        }
        return intent
    }

    /**
     * Fetches the application context itself instead of taking one as a parameter. A notification
     * with no entity type yields an empty Intent, and only the proposal-signed and invoice
     * branches can return null, in each case after a missing-entity toast.
     */
    suspend fun getSpecifiedIntentForAdditionalAction(notification: Notification2, scope: CoroutineScope): Intent? {
        var intent = Intent()

        val context = EvviVelApplication.instance.applicationContext
        val entityType = notification.entityType ?: return intent

        val actionVerb = notification.actionVerb
        when (entityType) {
            ENTITY_TYPE_ESTIMATE -> {
                // For estimates the verb alone decides: accepted opens the new-project web page,
                // and anything else keeps the empty Intent.
                intent = resolveAcceptedIntent(intent, actionVerb)
            }
            ENTITY_TYPE_PROPOSAL -> {
                if (actionVerb != null) {
                    when (actionVerb) {
                        NOTIFICATION_ESTIMATE_ACCEPTED -> intent = resolveAcceptedIntent(intent, actionVerb)
                        // Delegates to the same lookup the main action uses, so a missing proposal
                        // shows its toast and returns null.
                        NOTIFICATION_ESTIMATE_SIGNED -> return getIntentActionForEstimate(context, notification, intent, scope)
                    }
                }
            }
            ENTITY_TYPE_PROJECT -> {
                if (actionVerb != null) {
                    when (actionVerb) {
                        NOTIFICATION_PROJECT_MEMBER_ADDED -> intent = projectUrlIntent(notification)
                        NOTIFICATION_PROJECT_INVITATION_ACCEPTED -> intent = projectUrlIntent(notification)
                    }
                }
            }

            // Team notifications have no additional action and keep the empty Intent.
            ENTITY_TYPE_TEAM -> {}
            ENTITY_TYPE_INVOICE -> {
                // The invoice is loaded before the verb is checked, so even an unrecognised verb
                // shows the missing-invoice toast and returns null when the number finds nothing.
                val invoice = invoiceRepository.getInvoiceByNumberSuspend(notification.extraInvoiceNumber, scope)
                if (showMissingEntityError(context, invoice, InvoiceModel::class.java.simpleName)) {
                    return null
                }
                if (actionVerb != null) {
                    when (actionVerb) {
                        NOTIFICATION_INVOICE_CLIENT_ONLINE_PAYMENT_ERROR -> intent = CustomerSupportActivity.newIntent(context)
                        // This branch and the full-pay branch open the invoice chat with a
                        // resource string as the action, while declined payments open plain
                        // details.
                        NOTIFICATION_INVOICE_CLIENT_NOT_VIEW_PAYMENT -> intent = detailsIntentWithAction(context, invoice!!, context.getString(R.string.notifications_message_follow_up))
                        NOTIFICATION_INVOICE_CLIENT_ONLINE_PAYMENT_DECLINED -> intent = detailsIntent(context, invoice!!)
                        NOTIFICATION_INVOICE_CLIENT_FULL_PAY_ONLINE -> intent = detailsIntentWithAction(context, invoice!!, context.getString(R.string.notifications_message_send_a_thank_you))
                    }
                }
            }
        }
        return intent
    }

    /**
     * Unlike the additional action, estimates and proposals always go through the repository
     * lookup here. Team notifications open the team page only on invitation acceptance.
     */
    suspend fun getSpecifiedIntentForMainAction(notification: Notification2, scope: CoroutineScope): Intent? {
        var intent = Intent()
        val entityType = notification.entityType ?: return intent

        val actionVerb = notification.actionVerb
        val context = EvviVelApplication.instance.applicationContext
        when (entityType) {
            ENTITY_TYPE_ESTIMATE -> {
                return getIntentActionForEstimate(context, notification, intent, scope)
            }
            ENTITY_TYPE_PROPOSAL -> {
                return getIntentActionForEstimate(context, notification, intent, scope)
            }
            ENTITY_TYPE_PROJECT -> intent = projectNotificationIntent(actionVerb, notification)
            ENTITY_TYPE_TEAM -> {
                if (actionVerb != null) {
                    if (actionVerb == NOTIFICATION_TEAM_INVITATION_ACCEPTED) {
                        intent = teamIntent()
                    }
                }
            }
            ENTITY_TYPE_INVOICE -> {
                val invoiceModel = invoiceRepository.getInvoiceByNumberSuspend(notification.extraInvoiceNumber, scope)
                if (showMissingEntityError(context, invoiceModel, InvoiceModel::class.java.simpleName)) {
                    return null
                }
                // The null check above guarantees a model for the !! branches inside
                // invoiceActionIntent. An unmatched verb there returns an empty Intent.
                return invoiceActionIntent(actionVerb, notification, context, invoiceModel)
            }
        }
        return intent
    }

    /**
     * Several verb constants share a string, for example comment_added for estimates, projects and
     * invoices. This works only because every lookup matches on entity type before it matches on
     * the verb.
     */
    companion object {
        private const val NOTIFICATION_ESTIMATE_ACCEPTED = "estimate_accepted"
        private const val NOTIFICATION_ESTIMATE_SIGNED = "estimate_signed"
        private const val NOTIFICATION_ESTIMATE_COMMENT_ADDED = "comment_added"

        private const val NOTIFICATION_PROJECT_WIKI_POST_CREATED = "post_created"
        private const val NOTIFICATION_PROJECT_THREAD_COMMENT_ADDED = "comment_added"
        private const val NOTIFICATION_PROJECT_MEMBER_ADDED = "member_added"
        private const val NOTIFICATION_PROJECT_INVITATION_ACCEPTED = "invitation_accepted"
        private const val NOTIFICATION_PROJECT_THREAD_FILE_ADDED = "file_added"

        private const val NOTIFICATION_TEAM_INVITATION_ACCEPTED = "invitation_accepted"

        private const val NOTIFICATION_INVOICE_CLIENT_ONLINE_PAYMENT_ERROR = "client_online_payment_error"
        private const val NOTIFICATION_INVOICE_COMMENT_ADDED = "comment_added"
        private const val NOTIFICATION_INVOICE_PAYMENT_OVERDUE = "overdue"
        private const val NO_REMINDERS_INVOICE_PAYMENT_OVERDUE = "overdue_no_reminders_enabled"
        private const val NOTIFICATION_INVOICE_CLIENT_NOT_VIEW_PAYMENT = "client_not_viewed_invoice_7_days"
        private const val NOTIFICATION_INVOICE_CLIENT_ONLINE_PAYMENT_DECLINED = "client_online_payment_declined"
        private const val NOTIFICATION_INVOICE_CLIENT_FULL_PAY_ONLINE = "client_fully_pays_invoice_online"

        private const val ENTITY_TYPE_ESTIMATE = "estimate"
        private const val ENTITY_TYPE_PROPOSAL = "proposal"
        private const val ENTITY_TYPE_PROJECT = "project"
        private const val ENTITY_TYPE_TEAM = "team"
        private const val ENTITY_TYPE_INVOICE = "invoice"

        /**
         * accountEntityIntent reads this key from the default shared preferences to compare it
         * against the notification's account.
         */
        private const val PREF_KEY_CURRENT_ACCOUNT_ID = "CURRENT_ACCOUNT_ID"

        /**
         * These templates are filled with String.format, with each %s taking a notification field
         * in order: account id then object id, or project id then thread id.
         */
        private const val DEFAULT_URL_ESTIMATE_COMMENTS = "https://my.invoicing.example/#/estimate/%s-%s?commentsOpen=true"
        private const val DEFAULT_URL_RECEIVED_INVOICE_COMMENTS = "https://my.invoicing.example/#/receivedInvoice/%s-%s?commentsOpen=false"
        private const val DEFAULT_URL_THREAD = "https://my.invoicing.example/#/project/%s/thread/%s"
        private const val DEFAULT_URL_PROJECT = "https://my.invoicing.example/#/project/%s"
        private const val DEFAULT_URL_TEAM = "https://my.invoicing.example/#/team"
    }
}
