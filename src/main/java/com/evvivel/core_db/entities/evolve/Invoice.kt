/*
 * Maps invoice JSON onto a Room table. Gson fills the constructor properties by their serialized
 * names, and Room stores the ones not marked @Ignore as columns, flattening Amount and LateFee
 * objects into prefixed columns. Equality, hashing and printing are written by hand for two
 * reasons. The class holds an array, and an array's own equals compares only references. The
 * checks also cover poNumber and currentOrganization, which come from InvoiceBaseEntity rather
 * than from the constructor.
 */
package com.evvivel.core_db.entities.evolve

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.TypeConverters
import com.evvivel.core_db.entities.converters.BigDecimalConverter
import com.evvivel.core_db.entities.converters.PresentationConverter
import com.google.gson.annotations.SerializedName

/**
 * Room makes a table named after the class, and the two listed converters let it store property
 * types it has no built-in mapping for.
 */
@Entity
@TypeConverters(
    BigDecimalConverter::class,
    PresentationConverter::class,
)
data class Invoice(
    @SerializedName(value = "invoiceid")
    @ColumnInfo(name = "invoiceid")
    var invoiceid: Long? = null,

    @SerializedName(value = "invoice_number")
    @ColumnInfo(name = "invoice_number")
    var invoiceNumber: String? = null,

    @SerializedName(value = "accounting_systemid")
    @ColumnInfo(name = "accounting_systemid")
    var accountId: String? = null,

    @SerializedName(value = "display_status")
    @ColumnInfo(name = "display_status")
    var displayStatus: String? = null,

    @SerializedName(value = "amount")
    @Embedded
    var amount: Amount? = null,

    @SerializedName(value = "vat_number")
    @ColumnInfo(name = "vat_number")
    var vatNumber: String? = null,

    @SerializedName(value = "description")
    @ColumnInfo(name = "description")
    var description: String? = null,

    @SerializedName(value = "last_order_status")
    @ColumnInfo(name = "last_order_status")
    var lastOrderStatus: String? = null,

    @SerializedName(value = "estimateid")
    @ColumnInfo(name = "estimateid")
    var estimateid: Long? = null,

    @SerializedName(value = "due_date")
    @ColumnInfo(name = "due_date")
    var dueDate: String? = null,

    @SerializedName(value = "v3_status")
    @ColumnInfo(name = "v3_status")
    var v3Status: String? = null,

    @SerializedName(value = "deposit_status")
    @ColumnInfo(name = "deposit_status")
    var depositStatus: String? = null,

    @SerializedName(value = "paid")
    @Embedded(prefix = "paid_")
    var paid: Amount? = null,

    @SerializedName(value = "date_paid")
    @ColumnInfo(name = "date_paid")
    var datePaid: String? = null,

    @SerializedName(value = "outstanding")
    @Embedded(prefix = "outstanding_")
    var outstanding: Amount? = null,

    @SerializedName(value = "accountid")
    @ColumnInfo(name = "accountid")
    var accountid: String? = null,

    @SerializedName(value = "show_attachments")
    @ColumnInfo(name = "show_attachments")
    var showAttachments: String? = null,

    @SerializedName(value = "vat_name")
    @ColumnInfo(name = "vat_name")
    var vatName: String? = null,

    @SerializedName(value = "address")
    @ColumnInfo(name = "address")
    var address: String? = null,

    @SerializedName(value = "presentation")
    var presentation: InvoicePresentation? = null,

    @SerializedName(value = "sentid")
    @Ignore
    var sentId: Long? = null,

    @SerializedName(value = "allowed_gateways")
    @Ignore
    var allowedGateways: Array<AllowedGateway>? = null,

    @SerializedName(value = "payment_schedule")
    @Ignore
    var paymentSchedules: List<PaymentSchedule>? = null,

    @SerializedName(value = "late_fee")
    @Embedded(prefix = "late_fee_")
    var lateFee: LateFee? = null,

    @SerializedName(value = "late_reminders")
    @Ignore
    var lateReminders: List<LateReminder>? = null,

    ) : InvoiceBaseEntity() {
    // Compares field by field and stops at the first difference. invoiceid and invoiceNumber are
    // not among the compared fields, so two objects that differ only in those are equal.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Exact class check, so an instance of a subclass never equals an Invoice, even with
        // identical fields.
        if (other?.javaClass != javaClass) return false

        other as Invoice

        if (accountId != other.accountId) return false
        // poNumber here and currentOrganization below are inherited from InvoiceBaseEntity, not
        // constructor properties.
        if (poNumber != other.poNumber) return false
        if (displayStatus != other.displayStatus) return false
        if (amount != other.amount) return false
        if (vatNumber != other.vatNumber) return false
        if (description != other.description) return false
        if (currentOrganization != other.currentOrganization) return false
        if (lastOrderStatus != other.lastOrderStatus) return false
        if (estimateid != other.estimateid) return false
        if (dueDate != other.dueDate) return false
        if (v3Status != other.v3Status) return false
        if (sentId != other.sentId) return false
        if (depositStatus != other.depositStatus) return false
        if (paid != other.paid) return false
        if (datePaid != other.datePaid) return false
        if (outstanding != other.outstanding) return false
        if (accountid != other.accountid) return false
        if (showAttachments != other.showAttachments) return false
        if (vatName != other.vatName) return false
        if (address != other.address) return false
        if (presentation != other.presentation) return false
        // Arrays need contentEquals, because != on arrays compares references. Both null counts as
        // equal, while exactly one null returns false.
        if (allowedGateways != null) {
            if (other.allowedGateways == null) return false
            if (!allowedGateways.contentEquals(other.allowedGateways)) return false
        } else if (other.allowedGateways != null) return false
        // Lists compare element by element through each element's equals, so order matters.
        if (paymentSchedules != other.paymentSchedules) return false
        if (lateFee != other.lateFee) return false
        if (lateReminders != other.lateReminders) return false

        return true
    }

    // Combines the same 25 fields as equals, so equal objects hash alike. Each null adds 0, and
    // each step multiplies the running total by 31, letting Int overflow wrap. All fields null
    // gives 0; if only lateReminders is set, the result is just its hash, since it is added last.
    override fun hashCode(): Int {
        var result = accountId?.hashCode() ?: 0
        result = 31 * result + (poNumber?.hashCode() ?: 0)
        result = 31 * result + (displayStatus?.hashCode() ?: 0)
        result = 31 * result + (amount?.hashCode() ?: 0)
        result = 31 * result + (vatNumber?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (currentOrganization?.hashCode() ?: 0)
        result = 31 * result + (lastOrderStatus?.hashCode() ?: 0)
        result = 31 * result + (estimateid?.hashCode() ?: 0)
        result = 31 * result + (dueDate?.hashCode() ?: 0)
        result = 31 * result + (v3Status?.hashCode() ?: 0)
        result = 31 * result + (sentId?.hashCode() ?: 0)
        result = 31 * result + (depositStatus?.hashCode() ?: 0)
        result = 31 * result + (paid?.hashCode() ?: 0)
        result = 31 * result + (datePaid?.hashCode() ?: 0)
        result = 31 * result + (outstanding?.hashCode() ?: 0)
        result = 31 * result + (accountid?.hashCode() ?: 0)
        result = 31 * result + (showAttachments?.hashCode() ?: 0)
        result = 31 * result + (vatName?.hashCode() ?: 0)
        result = 31 * result + (address?.hashCode() ?: 0)
        result = 31 * result + (presentation?.hashCode() ?: 0)
        // contentHashCode matches the contentEquals check above, hashing the elements rather than
        // the array's identity.
        result = 31 * result + (allowedGateways?.contentHashCode() ?: 0)
        result = 31 * result + (paymentSchedules?.hashCode() ?: 0)
        result = 31 * result + (lateFee?.hashCode() ?: 0)
        result = 31 * result + (lateReminders?.hashCode() ?: 0)
        return result
    }

    // Includes invoiceid and invoiceNumber, which equals skips, but leaves out the inherited
    // poNumber and currentOrganization.
    override fun toString(): String {
        // contentToString prints the gateway elements; plain interpolation of an array would print
        // only its type and identity hash.
        return "Invoice(invoiceid=$invoiceid, invoiceNumber=$invoiceNumber, accountId=$accountId, displayStatus=$displayStatus, amount=$amount, vatNumber=$vatNumber, description=$description, lastOrderStatus=$lastOrderStatus, estimateid=$estimateid, dueDate=$dueDate, v3Status=$v3Status, depositStatus=$depositStatus, paid=$paid, datePaid=$datePaid, outstanding=$outstanding, accountid=$accountid, showAttachments=$showAttachments, vatName=$vatName, address=$address, presentation=$presentation, sentId=$sentId, allowedGateways=${allowedGateways?.contentToString()}, paymentSchedules=$paymentSchedules, lateFee=$lateFee, lateReminders=$lateReminders)"
    }

}
