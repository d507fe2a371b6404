/*
 * Declares the shared column and JSON shape of invoice-like records. Each property carries both a
 * Room column name and a Gson key, so a subclass gets the same fields as database columns and as
 * JSON fields. Two Amount values are flattened into prefixed columns, while attachments and lines
 * travel only in JSON. Every property is mutable with a null or empty default, so Room and Gson
 * can build a subclass with no arguments and fill it in afterwards.
 */
package com.evvivel.core_db.entities.evolve

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Ignore
import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

/**
 * Each embedded Amount becomes columns named with its prefix plus the Amount's own column names,
 * such as discount_total_ followed by that name, so the two Amounts never collide. template has no
 * ColumnInfo, so Room names its column after the property. attachments and lines are marked
 * Ignore, so Room neither stores nor fills them, yet Gson still reads and writes them.
 */
abstract class InvoiceBaseEntity(
    @ColumnInfo(name = "create_date")
    @SerializedName("create_date")
    public var createDate: String? = null,
    @ColumnInfo(name = "created_at")
    @SerializedName("created_at")
    public var createdAt: String? = null,
    @ColumnInfo(name = "notes")
    @SerializedName("notes")
    public var notes: String? = null,
    @ColumnInfo(name = "terms")
    @SerializedName("terms")
    public var terms: String? = null,
    @ColumnInfo(name = "currency_code")
    @SerializedName("currency_code")
    public var currencyCode: String? = null,
    @ColumnInfo(name = "street")
    @SerializedName("street")
    public var street: String? = null,
    @ColumnInfo(name = "city")
    @SerializedName("city")
    public var city: String? = null,
    @ColumnInfo(name = "province")
    @SerializedName("province")
    public var province: String? = null,
    @ColumnInfo(name = "country")
    @SerializedName("country")
    public var country: String? = null,
    @ColumnInfo(name = "language")
    @SerializedName("language")
    public var language: String? = null,
    @ColumnInfo(name = "fname")
    @SerializedName("fname")
    public var fname: String? = null,
    @ColumnInfo(name = "lname")
    @SerializedName("lname")
    public var lname: String? = null,
    @ColumnInfo(name = "organization")
    @SerializedName("organization")
    public var organization: String? = null,
    @ColumnInfo(name = "current_organization")
    @SerializedName("current_organization")
    public var currentOrganization: String? = null,
    @ColumnInfo(name = "deposit_percentage")
    @SerializedName("deposit_percentage")
    public var depositPercentage: BigDecimal? = null,
    @ColumnInfo(name = "customerid")
    @SerializedName("customerid")
    public var customerid: Long? = null,
    @ColumnInfo(name = "po_number")
    @SerializedName("po_number")
    public var poNumber: String? = null,
    @Embedded(prefix = "discount_total_")
    @SerializedName("discount_total")
    public var discountTotal: Amount? = null,
    @Embedded(prefix = "deposit_amount_")
    @SerializedName("deposit_amount")
    public var depositAmount: Amount? = null,
    @ColumnInfo(name = "discount_value")
    @SerializedName("discount_value")
    public var discountValue: BigDecimal? = null,
    @SerializedName("template")
    public var template: String? = null,
    @ColumnInfo(name = "due_offset_days")
    @SerializedName("due_offset_days")
    public var dueOffsetDays: Int? = null,

    @Ignore
    @SerializedName("attachments")
    public var attachments: MutableList<Attachment> = mutableListOf(),

    @Ignore
    @SerializedName("lines")
    public var lines: MutableList<Line> = mutableListOf()) : BaseEntity()
