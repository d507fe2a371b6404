/*
 * Room-mapped notification row: identity and kind (id, action verb, entity type, object id), two
 * timestamps, an acknowledged flag and a flat set of extra_* columns whose meaning depends on the
 * entity type, plus actors loaded by relation. NotificationPresenter switches on entity type and
 * action verb and reads only the extras that fit, such as invoice amount and code for invoices or
 * the project title for projects. Each field has a plain getter and setter; getAccountId,
 * getInvoiceNumber and getEstimateNumber are second names for existing fields.
 */
package com.evvivel.core_db.model;

import androidx.room.ColumnInfo;
import androidx.room.PrimaryKey;
import androidx.room.Relation;
import androidx.room.TypeConverters;

import com.evvivel.core_db.entities.converters.BigDecimalConverter;
import com.evvivel.core_db.entities.converters.NotificationDateConverter;
import com.evvivel.core_db.entities.evolve.NotificationActor;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public class Notification2 {

    /**
     * String primary key stored in column id; the actors relation matches it against each actor's
     * notification_id.
     */
    @ColumnInfo(name = "id")
    @PrimaryKey
    private String notificationId;

    /**
     * NotificationPresenter switches on this and entityType as Strings, so both must be non-null
     * there; a pair it has no case for makes its description throw IllegalStateException.
     */
    @ColumnInfo(name = "action_verb")
    private String actionVerb;

    @ColumnInfo(name = "entity_type")
    private String entityType;

    @ColumnInfo(name = "object_id")
    private Integer objectId;

    /**
     * Both timestamps go through NotificationDateConverter; the presenter formats createdAt, so it
     * must be set before getFormattedDate is called.
     */
    @ColumnInfo(name = "created_at")
    @TypeConverters(NotificationDateConverter.class)
    protected Date createdAt;

    @ColumnInfo(name = "updated_at")
    @TypeConverters(NotificationDateConverter.class)
    protected Date updatedAt;

    /**
     * Boxed flag: the presenter's getStatusColor unboxes it, so a null value throws
     * NullPointerException there.
     */
    @ColumnInfo(name = "acknowledged")
    private Boolean acknowledged;

    /**
     * Starts at BigDecimal.ZERO, so an instance whose amount is never assigned shows 0 rather than
     * null in the presenter's text; the estimate amount below does the same, and an explicit null
     * through a setter still replaces the default.
     */
    @ColumnInfo(name = "extra_invoice_amount")
    @TypeConverters(BigDecimalConverter.class)
    private BigDecimal extraInvoiceAmount = BigDecimal.ZERO;

    @ColumnInfo(name = "extra_invoice_number")
    protected String extraInvoiceNumber;

    @ColumnInfo(name = "extra_accountid")
    protected String extraAccountId;

    /**
     * Currency code the presenter turns into a symbol with CurrencyInfo.getCurrencySymbol;
     * extraEstimateCode plays the same part for estimate and proposal texts.
     */
    @ColumnInfo(name = "extra_invoice_code")
    private String extraInvoiceCode;

    @ColumnInfo(name = "extra_estimate_code")
    private String extraEstimateCode;

    @ColumnInfo(name = "extra_estimate_amount")
    @TypeConverters(BigDecimalConverter.class)
    private BigDecimal extraEstimateAmount = BigDecimal.ZERO;

    /**
     * Kept as a String and passed unchanged into the format arguments, as the invoice number is.
     */
    @ColumnInfo(name = "extra_estimate_number")
    private String extraEstimateNumber;

    /**
     * Quoted by the presenter for estimate, proposal and invoice notifications; project
     * notifications quote extraThreadComment instead.
     */
    @ColumnInfo(name = "extra_comment")
    private String extraComment;

    @ColumnInfo(name = "extra_project_id")
    protected String extraProjectId;

    /**
     * Filled into every project description; extraThreadCreator is used only by the project
     * comment_added text.
     */
    @ColumnInfo(name = "extra_project_title")
    private String extraProjectTitle;

    @ColumnInfo(name = "extra_thread_creator")
    private String extraThreadCreator;

    @ColumnInfo(name = "extra_thread_comment")
    private String extraThreadComment;

    @ColumnInfo(name = "extra_thread_id")
    private String extraThreadId;

    /**
     * Room loads NotificationActor rows whose notification_id equals this row's id and maps them
     * to NotificationActor2; the presenter needs at least one and treats the first as the primary
     * actor for initials, avatar and color.
     */
    @Relation(entity = NotificationActor.class, entityColumn = "notification_id", parentColumn = "id")
    private List<NotificationActor2> actors;

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public void setExtraEstimateAmount(BigDecimal extraEstimateAmount) {
        this.extraEstimateAmount = extraEstimateAmount;
    }

    public void setExtraEstimateCode(String extraEstimateCode) {
        this.extraEstimateCode = extraEstimateCode;
    }

    public void setExtraEstimateNumber(String extraEstimateNumber) {
        this.extraEstimateNumber = extraEstimateNumber;
    }

    public void setExtraInvoiceAmount(BigDecimal extraInvoiceAmount) {
        this.extraInvoiceAmount = extraInvoiceAmount;
    }

    public void setExtraInvoiceCode(String extraInvoiceCode) {
        this.extraInvoiceCode = extraInvoiceCode;
    }

    public void setExtraInvoiceNumber(String extraInvoiceNumber) {
        this.extraInvoiceNumber = extraInvoiceNumber;
    }

    public void setActors(List<NotificationActor2> actors) {
        this.actors = actors;
    }

    public void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }

    public void setObjectId(Integer objectId) {
        this.objectId = objectId;
    }

    public void setExtraProjectId(String extraProjectId) {
        this.extraProjectId = extraProjectId;
    }

    public void setExtraProjectTitle(String extraProjectTitle) {
        this.extraProjectTitle = extraProjectTitle;
    }

    public void setExtraThreadComment(String extraThreadComment) {
        this.extraThreadComment = extraThreadComment;
    }

    public void setExtraThreadCreator(String extraThreadCreator) {
        this.extraThreadCreator = extraThreadCreator;
    }

    public void setExtraThreadId(String extraThreadId) {
        this.extraThreadId = extraThreadId;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getExtraAccountId() {
        return extraAccountId;
    }

    /**
     * getAccountId returns the same field as getExtraAccountId; the two number aliases call the
     * extra getters, so a subclass override of those getters changes them too.
     */
    public String getAccountId() { return extraAccountId; }
    public String getInvoiceNumber() { return getExtraInvoiceNumber(); }
    public String getEstimateNumber() { return getExtraEstimateNumber(); }

    public String getActionVerb() {
        return actionVerb;
    }

    public String getExtraComment() {
        return extraComment;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public String getEntityType() {
        return entityType;
    }

    public BigDecimal getExtraEstimateAmount() {
        return extraEstimateAmount;
    }

    public String getExtraEstimateCode() {
        return extraEstimateCode;
    }

    public String getExtraEstimateNumber() {
        return extraEstimateNumber;
    }

    public BigDecimal getExtraInvoiceAmount() {
        return extraInvoiceAmount;
    }

    public String getExtraInvoiceCode() {
        return extraInvoiceCode;
    }

    public String getExtraInvoiceNumber() {
        return extraInvoiceNumber;
    }

    public List<NotificationActor2> getActors() {
        return actors;
    }

    public String getNotificationId() {
        return notificationId;
    }

    public Integer getObjectId() {
        return objectId;
    }

    public String getExtraProjectId() {
        return extraProjectId;
    }

    public String getExtraProjectTitle() {
        return extraProjectTitle;
    }

    public String getExtraThreadComment() {
        return extraThreadComment;
    }

    public String getExtraThreadCreator() {
        return extraThreadCreator;
    }

    public String getExtraThreadId() {
        return extraThreadId;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public void setAcknowledged(Boolean acknowledged) {
        this.acknowledged = acknowledged;
    }

    public Boolean getAcknowledged() {
        return acknowledged;
    }


    public void discardLabel(String label) {}

    public void discardSummary(String summary) {}

    public void discardHint(String hint) {}

    public void discardFlag(Boolean flag) {}

    public void setExtraAccountId(String extraAccountId) {
        this.extraAccountId = extraAccountId;
    }

    public void setActionVerb(String actionVerb) {
        this.actionVerb = actionVerb;
    }

    public void setExtraComment(String extraComment) {
        this.extraComment = extraComment;
    }
}
