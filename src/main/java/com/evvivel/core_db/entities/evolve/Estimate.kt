/*
 * Maps an estimate's JSON, by Gson field names, onto one Room table row. The two Amount values are
 * embedded as columns, and the outstanding one gets the outstanding_ prefix so its columns don't
 * clash with amount's. signature is embedded the same way. presentation has no column annotation
 * and relies on the type converters registered on the class. sections and showAttachments are
 * marked @Ignore, so they are filled only from JSON and are never stored. equals and hashCode are
 * written by hand so the sections array is compared by its contents, not by reference as a
 * generated data-class equals would do.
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
 * With no tableName given, Room names the table after the class, Estimate. Every constructor
 * parameter defaults to null.
 */
@Entity
@TypeConverters(BigDecimalConverter::class, PresentationConverter::class)
data class Estimate(
    @SerializedName("accounting_systemid") @ColumnInfo(name = "accounting_systemid") var accountId: String? = null,
    @SerializedName("display_status") @ColumnInfo(name = "display_status") var displayStatus: String? = null,
    @SerializedName("amount") @Embedded var amount: Amount? = null,
    @SerializedName("vat_number") @ColumnInfo(name = "vat_number") var vatNumber: String? = null,
    @SerializedName("description") @ColumnInfo(name = "description") var description: String? = null,
    @SerializedName("state") @ColumnInfo(name = "state") var state: String? = null,
    @SerializedName("status") @ColumnInfo(name = "status") var status: String? = null,
    @SerializedName("estimateid") @ColumnInfo(name = "estimateid") var estimateid: Long? = null,
    @SerializedName("ownerid") @ColumnInfo(name = "ownerid") var ownerid: Long? = null,
    @SerializedName("ui_status") @ColumnInfo(name = "ui_status") var uiStatus: String? = null,
    @SerializedName("sentid") @ColumnInfo(name = "sentid") var sentId: Long? = null,
    @SerializedName("outstanding") @Embedded(prefix = "outstanding_") var outstanding: Amount? = null,
    @SerializedName("accountid") @ColumnInfo(name = "accountid") var accountid: String? = null,
    @Ignore @SerializedName("show_attachments") var showAttachments: String? = null,
    @SerializedName("vat_name") @ColumnInfo(name = "vat_name") var vatName: String? = null,
    @SerializedName("address") @ColumnInfo(name = "address") var address: String? = null,
    @SerializedName("presentation") var presentation: InvoicePresentation? = null,
    @SerializedName("estimate_number") @ColumnInfo(name = "estimate_number") var estimateNumber: String? = null,
    @Ignore @SerializedName("sections") var sections: Array<Section>? = null,
    @SerializedName("rich_proposal") @ColumnInfo(name = "rich_proposal") var richProposal: Boolean? = null,
    @SerializedName("invoiced") @ColumnInfo(name = "invoiced") var invoiced: Boolean? = null,
    @SerializedName("require_client_signature") @ColumnInfo(name = "require_client_signature") var signatureIsRequired: Boolean? = null,
    @SerializedName("signature") @Embedded var signature: EstimateSignature? = null,
) : InvoiceBaseEntity() {

    // Equality also covers the inherited poNumber and currentOrganization, and compares sections by content.
    override fun equals(other: Any?): Boolean {
        // The same-instance shortcut comes first. The type check then rejects a null or foreign
        // other and smart-casts it, so each later line can read other's fields directly.
        if (this === other) return true
        if (other !is Estimate) return false
        // Fields are compared with ==, which is null-safe: two nulls are equal, and null against a
        // value is not. Amount, InvoicePresentation and EstimateSignature are compared through
        // their own equals.
        if (accountId != other.accountId) return false
        if (poNumber != other.poNumber) return false
        if (displayStatus != other.displayStatus) return false
        if (amount != other.amount) return false
        if (vatNumber != other.vatNumber) return false
        if (description != other.description) return false
        if (currentOrganization != other.currentOrganization) return false
        if (state != other.state) return false
        if (status != other.status) return false
        if (estimateid != other.estimateid) return false
        if (ownerid != other.ownerid) return false
        if (uiStatus != other.uiStatus) return false
        if (sentId != other.sentId) return false
        if (outstanding != other.outstanding) return false
        if (accountid != other.accountid) return false
        // showAttachments and sections count toward equality even though @Ignore keeps them out of
        // the table.
        if (showAttachments != other.showAttachments) return false
        if (vatName != other.vatName) return false
        if (address != other.address) return false
        if (presentation != other.presentation) return false
        if (estimateNumber != other.estimateNumber) return false
        // The !! are needed because sections is a mutable var, which Kotlin will not smart-cast
        // after the null check. Both null counts as equal and exactly one null as unequal.
        // Otherwise contentEquals requires the same length and equal Sections at each index.
        if (sections != null) {
            if (other.sections == null) return false
            if (!sections!!.contentEquals(other.sections!!)) return false
        } else if (other.sections != null) return false
        if (richProposal != other.richProposal) return false
        if (invoiced != other.invoiced) return false
        if (signatureIsRequired != other.signatureIsRequired) return false
        // The last field comparison gives the result directly.
        return signature == other.signature
    }

    // Mirrors equals field for field, in the same order, so equal estimates hash alike; a field
    // added to equals must be added here too. Each step multiplies by 31 and adds the field's
    // hash, with null counting as 0, and Int overflow simply wraps. For example, if only accountId
    // is set, the 24 later steps give accountId.hashCode() times 31 to the 24th power, wrapped to
    // Int.
    override fun hashCode(): Int {
        var result = accountId?.hashCode() ?: 0
        result = 31 * result + (poNumber?.hashCode() ?: 0)
        result = 31 * result + (displayStatus?.hashCode() ?: 0)
        result = 31 * result + (amount?.hashCode() ?: 0)
        result = 31 * result + (vatNumber?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (currentOrganization?.hashCode() ?: 0)
        result = 31 * result + (state?.hashCode() ?: 0)
        result = 31 * result + (status?.hashCode() ?: 0)
        result = 31 * result + (estimateid?.hashCode() ?: 0)
        result = 31 * result + (ownerid?.hashCode() ?: 0)
        result = 31 * result + (uiStatus?.hashCode() ?: 0)
        result = 31 * result + (sentId?.hashCode() ?: 0)
        result = 31 * result + (outstanding?.hashCode() ?: 0)
        result = 31 * result + (accountid?.hashCode() ?: 0)
        result = 31 * result + (showAttachments?.hashCode() ?: 0)
        result = 31 * result + (vatName?.hashCode() ?: 0)
        result = 31 * result + (address?.hashCode() ?: 0)
        result = 31 * result + (presentation?.hashCode() ?: 0)
        result = 31 * result + (estimateNumber?.hashCode() ?: 0)
        // contentHashCode pairs with contentEquals above: arrays holding equal Sections in the
        // same order hash the same, which identity-based Array.hashCode does not guarantee.
        result = 31 * result + (sections?.contentHashCode() ?: 0)
        result = 31 * result + (richProposal?.hashCode() ?: 0)
        result = 31 * result + (invoiced?.hashCode() ?: 0)
        result = 31 * result + (signatureIsRequired?.hashCode() ?: 0)
        result = 31 * result + (signature?.hashCode() ?: 0)
        return result
    }
}
