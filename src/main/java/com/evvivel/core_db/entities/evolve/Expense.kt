/*
 * Describes one expense as both a Room table row and a Gson JSON object. Each field's ColumnInfo
 * and SerializedName carry the same key, so a column name matches its JSON name. Every field is
 * nullable with a null default, so Kotlin also generates a no-argument constructor. Money values
 * are embedded Amount objects, while percentages and markup are kept as strings, as received. Only
 * the tax names, tax percents and tax amounts carry OmitIfNull.
 */
package com.evvivel.core_db.entities.evolve

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity

import com.google.gson.annotations.SerializedName

import app.format.OmitIfNull

/**
 * With no tableName given, Room names the table after the class. Embedded objects are flattened
 * into this row. The three Amount fields use different prefixes (tax1_, tax2_, expense_), so a
 * column x inside Amount is stored as tax1_x, tax2_x and expense_x, and their names never clash.
 * The attachment's columns are likewise prefixed with attachment_.
 */
@Entity
data class Expense (

	@ColumnInfo(name = "categoryid")
	@SerializedName("categoryid")
	var categoryid: Int? = null,

	@ColumnInfo(name = "markup_percent")
	@SerializedName("markup_percent")
	var markupPercent: String? = null,

	@ColumnInfo(name = "projectid")
	@SerializedName("projectid")
	var projectid: Int? = null,

	@ColumnInfo(name = "clientid")
	@SerializedName("clientid")
	var clientid: Int? = null,

	@ColumnInfo(name = "taxPercent1")
	@SerializedName("taxPercent1")
	@OmitIfNull
	var taxPercent1: String? = null,

	@ColumnInfo(name = "taxName2")
	@SerializedName("taxName2")
	@OmitIfNull
	var taxName2: String? = null,

	@ColumnInfo(name = "taxName1")
	@SerializedName("taxName1")
	@OmitIfNull
	var taxName1: String? = null,

	@ColumnInfo(name = "invoiceid")
	@SerializedName("invoiceid")
	var invoiceid: Int? = null,

	@Embedded(prefix = "tax2_")
	@SerializedName("taxAmount2")
	@OmitIfNull
	var taxAmount2: Amount? = null,

	@Embedded(prefix = "tax1_")
	@SerializedName("taxAmount1")
	@OmitIfNull
	var taxAmount1: Amount? = null,

	@ColumnInfo(name = "status")
	@SerializedName("status")
	var status: Int? = null,

	@ColumnInfo(name = "date")
	@SerializedName("date")
	var date: String? = null,

	@ColumnInfo(name = "has_receipt")
	@SerializedName("has_receipt")
	var hasReceipt: Boolean? = null,

	@ColumnInfo(name = "compounded_tax")
	@SerializedName("compounded_tax")
	var compoundedTax: Boolean? = null,

	@ColumnInfo(name = "accountid")
	@SerializedName("accountid")
	var accountid: String? = null,

	@ColumnInfo(name = "taxPercent2")
	@SerializedName("taxPercent2")
	@OmitIfNull
	var taxPercent2: String? = null,

	@Embedded(prefix = "attachment_")
	@SerializedName("attachment")
	var attachment: Attachment? = null,

	@ColumnInfo(name = "is_cogs")
	@SerializedName("is_cogs")
	var isCogs: Boolean? = null,

	@ColumnInfo(name = "expenseid")
	@SerializedName("expenseid")
	var expenseid: Int? = null,

	@ColumnInfo(name = "notes")
	@SerializedName("notes")
	var notes: String? = null,

	@ColumnInfo(name = "staffid")
	@SerializedName("staffid")
	var staffid: Int? = null,

	@ColumnInfo(name = "vendor")
	@SerializedName("vendor")
	var vendor: String? = null,

	@Embedded(prefix = "expense_")
	@SerializedName("amount")
	var amount: Amount? = null,

	@ColumnInfo(name = "include_receipt")
	@SerializedName("include_receipt")
	var includeReceipt: Boolean? = null

) : BaseEntity()
