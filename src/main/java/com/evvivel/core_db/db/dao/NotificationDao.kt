/*
 * Room DAO for notifications. getNotificationsPage pages through only the entity-type and
 * action-verb pairs the list shows, by passing fixed strings into getFilteredNotifications.
 * saveNotification writes a notification and its actors together. Other calls clear the table or
 * flip one row's acknowledged flag.
 */
package com.evvivel.core_db.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.evvivel.core_db.entities.evolve.Notification
import com.evvivel.core_db.entities.evolve.NotificationActor
import com.evvivel.core_db.model.Notification2

@Dao
abstract class NotificationDao : BaseDao<Notification> {

    /**
     * A row is kept only when its entity_type and action_verb appear together in one branch. An
     * invoice row needs one of seven verbs, a project row one of five, a team row only
     * invitationAccepted, an estimate row commentAdded or estimateAccepted, and a proposal row
     * those two or estimateSigned. A team row with commentAdded is therefore excluded.
     */
    @Query("SELECT * FROM notification WHERE (entity_type IS :invoiceType  AND action_verb IN (:clientNotViewedInvoice7Days, :clientFullyPaysInvoiceOnline, :clientOnlinePaymentDeclined, :clientOnlinePaymentError, :commentAdded, :overdueNoRemindersEnabled, :overdue)) OR (entity_type IS :projectType AND action_verb IN (:invitationAccepted,  :memberAdded, :postCreated, :commentAdded, :fileAdded)) OR (entity_type IS :teamType AND action_verb IN (:invitationAccepted)) OR (entity_type IS :estimateType AND action_verb IN (:commentAdded, :estimateAccepted)) OR (entity_type IS :proposalType AND action_verb IN (:commentAdded, :estimateAccepted, :estimateSigned)) LIMIT :limit OFFSET :offset")
    @Transaction
    abstract fun getFilteredNotifications(
        invoiceType: String, projectType: String, teamType: String,
        estimateType: String, proposalType: String,
        clientNotViewedInvoice7Days: String,
        clientFullyPaysInvoiceOnline: String,
        clientOnlinePaymentDeclined: String,
        clientOnlinePaymentError: String,
        commentAdded: String,
        overdueNoRemindersEnabled: String,
        overdue: String,
        invitationAccepted: String, memberAdded: String, postCreated: String, fileAdded: String, estimateAccepted: String, estimateSigned: String,
        limit: Int, offset: Int
    ): List<Notification2>


    fun getNotificationsPage(limit: Int, offset: Int): List<Notification2> {
        // Every parameter is a String, so these literals bind purely by position. The order here
        // must follow the parameter list exactly, or verbs swap silently.
        return getFilteredNotifications(
            "invoice",
            "project",
            "team",
            "estimate",
            "proposal",
            "client_not_viewed_invoice_7_days",
            "client_fully_pays_invoice_online",
            "client_online_payment_declined",
            "client_online_payment_error",
            "comment_added",
            "overdue_no_reminders_enabled",
            "overdue",
            "invitation_accepted",
            "member_added",
            "post_created",
            "file_added",
            "estimate_accepted",
            "estimate_signed",
            limit,
            offset
        )
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertNotificationActors(notificationActors: List<NotificationActor>)

    @Transaction
    open fun saveNotification(notification: Notification) {
        insert(notification)
        notification.notificationActors?.let { actors ->
            actors.forEach { it.notificationId = notification.id }
            // toList() copies the actors into the List type insertNotificationActors takes.
            insertNotificationActors(actors.toList())
        }
    }

    @Query("DELETE FROM notification")
    @Transaction
    abstract fun deleteAllNotifications()

    /**
     * An id that matches no row leaves the table unchanged.
     */
    @Query("UPDATE notification SET acknowledged = :acknowledged WHERE id = :id")
    abstract fun updateAcknowledged(id: String, acknowledged: Boolean)
}
