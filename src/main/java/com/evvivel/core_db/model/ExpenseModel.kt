/*
 * Holds one expense as Room reads it: the column fields come from a query row, the embedded
 * attachment comes from attachment_-prefixed columns, and the categories and clients lists come
 * from Room relations keyed by categoryid and clientid. Callers read the first related row through
 * category and client. They change the client through setClient, which keeps clientId and
 * billingStatusId in step with the list. The object also travels as a Parcelable, so writeToParcel
 * and ExpenseModelCreator must write and read the same fields in the same order.
 */
package com.evvivel.core_db.model

import android.os.Parcel
import android.os.Parcelable

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Ignore
import androidx.room.Relation
import androidx.room.TypeConverters

import app.format.DeepEquals
import com.evvivel.core_db.entities.converters.BigDecimalConverter
import com.evvivel.core_db.entities.converters.StringToShortDateConverter
import com.evvivel.core_db.entities.evolve.Attachment
import com.evvivel.core_db.entities.evolve.Category
import com.evvivel.core_db.entities.evolve.Client

import java.math.BigDecimal
import java.util.Date

@TypeConverters(BigDecimalConverter::class, StringToShortDateConverter::class)
data class ExpenseModel(
        @ColumnInfo(name = "expenseid")
        var serverId: Int? = null,

        @ColumnInfo(name = "staff_id")
        var staffId: Int? = 1,

        @ColumnInfo(name = "categoryid")
        var categoryId: Int? = null, // Foreign Key --> Category

        @ColumnInfo(name = "projectid")
        private var projectId: Int? = null,

        @ColumnInfo(name = "clientid")
        var clientId: Int? = null, // Foreign Key --> Client

        @ColumnInfo(name = "status")
        var billingStatusId: Int? = null,

        @ColumnInfo(name = "vendor")
        var vendor: String? = null, // The vendor/ supplier for the expense.

        @ColumnInfo(name = "notes")
        var notes: String? = null, // Any notes accompanying the expense.

        @ColumnInfo(name = "taxName1")
        var tax1Name: String? = null,

        @ColumnInfo(name = "taxName2")
        var tax2Name: String? = null,

        @ColumnInfo(name = "compounded_tax")
        var hasCompoundTax: Boolean = false,

        @ColumnInfo(name = "has_receipt")
        var hasReceipt: Boolean = false,

        @ColumnInfo(name = "include_receipt")
        var isIncludeReceipt: Boolean = false,

        @ColumnInfo(name = "invoiceid")
        var invoiceId: Int? = null,

        // true if the expense is a cost of goods sold (COGS)
        @ColumnInfo(name = "is_cogs")
        var isCogs: Boolean = false,

        @ColumnInfo(name = "updated")
        var updated: Date? = null,

        @ColumnInfo(name = "date")
        var date: Date? = null, // Date of the expense.

        @ColumnInfo(name = "taxPercent1")
        var tax1Percent: BigDecimal? = null,

        @ColumnInfo(name = "tax1_amount")
        var tax1Amount: BigDecimal? = null,

        @ColumnInfo(name = "taxPercent2")
        var tax2Percent: BigDecimal? = null,

        @ColumnInfo(name = "tax2_amount")
        var tax2Amount: BigDecimal? = null,

        @ColumnInfo(name = "expense_amount")
        var amount: BigDecimal? = null, // The total value of the expense.

        @ColumnInfo(name = "expense_code")
        var currencyCode: String? = null, // ISO code for the expense currency (as in USD, CAD, etc...).

        @ColumnInfo(name = "markup_percent")
        var markupPercent: BigDecimal? = BigDecimal.ZERO,

        @Embedded(prefix = "attachment_")
        var attachment: Attachment? = null,

        @Relation(entity = Category::class, parentColumn = "categoryid", entityColumn = "id")
        var categories: MutableList<CategoryModel> = mutableListOf(),

        @Relation(entity = Client::class, parentColumn = "clientid", entityColumn = "id")
        var clients: MutableList<ClientModel> = mutableListOf(),

        @Ignore
        var bulkIsChecked: Boolean = false, // For bulk operations

        @Ignore
        var status: String = "",

        ) : Selectable, Parcelable {

    // Read-only alias of serverId; it is null for an expense without a server id.
    val id: Int? get() = serverId

    // Reports serverIdOrMinusOne, so a missing server id gives -1 instead of null.
    override fun getCount(): Int = serverIdOrMinusOne

    // The Selectable selection state is simply the bulkIsChecked flag.
    override fun isEnabled(): Boolean = bulkIsChecked

    // bulkIsChecked is @Ignore, so this choice lives only in memory and in parcels, never in the
    // database.
    override fun setEnabled(value: Boolean) {
            bulkIsChecked = value
        }

    // Copies field by field on top of the defaults. categories is assigned by reference, so both
    // objects share one list. clients is rebuilt by setClient and holds at most the first client
    // of other.
    constructor(other: ExpenseModel) : this() {
        serverId = other.serverId
        amount = other.amount
        currencyCode = other.currencyCode
        tax1Name = other.tax1Name
        tax1Amount = other.tax1Amount
        tax1Percent = other.tax1Percent
        tax2Name = other.tax2Name
        tax2Amount = other.tax2Amount
        tax2Percent = other.tax2Percent
        hasCompoundTax = other.hasCompoundTax
        projectId = other.projectId
        categoryId = other.categoryId
        date = other.date
        updated = other.updated
        vendor = other.vendor
        notes = other.notes
        staffId = other.staffId
        hasReceipt = other.hasReceipt
        clientId = other.clientId
        markupPercent = other.markupPercent
        isIncludeReceipt = other.isIncludeReceipt
        invoiceId = other.invoiceId
        categories = other.categories
        isCogs = other.isCogs
        attachment = other.attachment
        // setClient overwrites clientId and billingStatusId, so clientId ends up as the id of the
        // first client of other, or null. billingStatusId is copied afterwards to keep the value
        // from other; moving that line above this call would leave 0 or 1 instead. bulkIsChecked
        // and status keep their defaults.
        setClient(other.client)
        billingStatusId = other.billingStatusId
    }

    // Java callers see this getter as getLocalId(). Example: serverId 42 gives 42, and serverId
    // null gives -1.
    @get:JvmName("getLocalId")
    val serverIdOrMinusOne: Int
        get() = serverId ?: -1

    // Exposes only the first related category, or null when Room found none.
    val category: CategoryModel?
        get() = if (categories.isNotEmpty()) categories[0] else null

    // Same rule as category: the first client, or null for an empty list.
    val client: ClientModel?
        get() = if (clients.isNotEmpty()) clients[0] else null

    // projectId is private, so these explicit accessors are how outside code reads and writes it.
    @JvmName("getProjectId")
    fun getProjectId(): Int? {
        return projectId
    }

    // -1 means "no project" and is stored as null
    @JvmName("setProjectId")
    fun setProjectId(projectId: Int?) {
        // Example: 7 is stored as 7, while -1 and null are both stored as null.
        // ExpenseModelCreator passes projectId straight to the constructor, so parcelled values
        // skip this mapping.
        this.projectId = if (projectId == null || projectId == -1) null else projectId
    }

    // A null category leaves the list untouched. Otherwise the list is emptied and then holds only
    // the given category. categoryId is not changed here.
    fun replaceCategory(category: CategoryModel?) {
        if (category != null) {
            categories.clear()
            categories.add(0, category)
        }
    }

    // With a client, the list holds only that client, clientId becomes its id and billingStatusId
    // becomes 1. With null, the list is emptied, clientId becomes null and billingStatusId becomes
    // 0.
    fun setClient(client: ClientModel?) {
        clients.clear()

        if (client != null) {
            clients.add(client)
            clientId = client.id
            billingStatusId = 1
        } else {
            clientId = null
            billingStatusId = 0
        }
    }

    // Adds percent per cent of amount to amount. Example: amount 50 and percent 10 give 50/100 =
    // 0.5, then 0.5*10 = 5, so the result is 55. If either argument is null, amount is returned
    // unchanged, which means null when amount is null.
    fun applyPercent(amount: BigDecimal?, percent: BigDecimal?): BigDecimal? {
        if (percent != null && amount != null) {
            val percentMult = amount.divide(BigDecimal(100))
            return amount.add(percentMult.multiply(percent))
        }
        return amount
    }

    // Returns true only when other is an ExpenseModel and DeepEquals.reflectEquals reports true.
    // An IllegalAccessException is printed and counted as not equal.
    override fun equals(other: Any?): Boolean {
        if (other is ExpenseModel) {
            try {
                if (DeepEquals.reflectEquals(this, other)) {
                    return true
                }
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            }

        }
        return false
    }

    // Always throws, so an ExpenseModel cannot serve as a HashMap key or a HashSet element.
    override fun hashCode(): Int {
        throw AssertionError("HashCode() not defined")
    }

    override fun describeContents(): Int {
        return 0
    }

    // Each nullable Int is written as a 0/1 presence flag, followed by the value only when the
    // flag is 1. Booleans are written as 0/1 ints, and Dates and BigDecimals go through
    // writeSerializable, which accepts null. Adding, removing or reordering a field here needs the
    // same change in createFromParcel.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (serverId != null) {
            parcel.writeInt(1)
            parcel.writeInt(serverId!!)
        } else {
            parcel.writeInt(0)
        }
        if (staffId != null) {
            parcel.writeInt(1)
            parcel.writeInt(staffId!!)
        } else {
            parcel.writeInt(0)
        }
        if (categoryId != null) {
            parcel.writeInt(1)
            parcel.writeInt(categoryId!!)
        } else {
            parcel.writeInt(0)
        }
        if (projectId != null) {
            parcel.writeInt(1)
            parcel.writeInt(projectId!!)
        } else {
            parcel.writeInt(0)
        }
        if (clientId != null) {
            parcel.writeInt(1)
            parcel.writeInt(clientId!!)
        } else {
            parcel.writeInt(0)
        }
        if (billingStatusId != null) {
            parcel.writeInt(1)
            parcel.writeInt(billingStatusId!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(vendor)
        parcel.writeString(notes)
        parcel.writeString(tax1Name)
        parcel.writeString(tax2Name)
        parcel.writeInt((if (hasCompoundTax) 1 else 0))
        parcel.writeInt((if (hasReceipt) 1 else 0))
        parcel.writeInt((if (isIncludeReceipt) 1 else 0))
        if (invoiceId != null) {
            parcel.writeInt(1)
            parcel.writeInt(invoiceId!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeInt((if (isCogs) 1 else 0))
        parcel.writeSerializable(updated)
        parcel.writeSerializable(date)
        parcel.writeSerializable(tax1Percent)
        parcel.writeSerializable(tax1Amount)
        parcel.writeSerializable(tax2Percent)
        parcel.writeSerializable(tax2Amount)
        parcel.writeSerializable(amount)
        parcel.writeString(currencyCode)
        parcel.writeSerializable(markupPercent)
        // The attachment is written inline after its presence flag, so the reader calls
        // Attachment.CREATOR directly.
        if (attachment != null) {
            parcel.writeInt(1)
            attachment!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        // Each list is written as a count followed by its elements. Categories are written without
        // a class name and read back with CategoryModel.CREATOR. Clients use writeParcelable,
        // which records the class so that readParcelable can rebuild it.
        parcel.writeInt(categories.size)
        for (categoryModel in categories) {
            categoryModel.writeToParcel(parcel, 0)
        }
        parcel.writeInt(clients.size)
        for (clientModel in clients) {
            parcel.writeParcelable(clientModel, flags)
        }
        parcel.writeInt((if (bulkIsChecked) 1 else 0))
        // status is non-null, and the reader relies on that with !!.
        parcel.writeString(status)
    }

    class ExpenseModelCreator : Parcelable.Creator<ExpenseModel> {
        /**
         * Kotlin evaluates named arguments in the order they are written, so these reads consume
         * the parcel in exactly the sequence writeToParcel produced.
         */
        override fun createFromParcel(parcelIn: Parcel): ExpenseModel {
            return ExpenseModel(
                    serverId = if ((parcelIn.readInt() != 0)) parcelIn.readInt() else null,
                    staffId = if ((parcelIn.readInt() != 0)) parcelIn.readInt() else null,
                    categoryId = if ((parcelIn.readInt() != 0)) parcelIn.readInt() else null,
                    projectId = if ((parcelIn.readInt() != 0)) parcelIn.readInt() else null,
                    clientId = if ((parcelIn.readInt() != 0)) parcelIn.readInt() else null,
                    billingStatusId = if ((parcelIn.readInt() != 0)) parcelIn.readInt() else null,
                    vendor = parcelIn.readString(),
                    notes = parcelIn.readString(),
                    tax1Name = parcelIn.readString(),
                    tax2Name = parcelIn.readString(),
                    hasCompoundTax = (parcelIn.readInt() != 0),
                    hasReceipt = (if ((parcelIn.readInt() != 0)) true else false),
                    isIncludeReceipt = (if ((parcelIn.readInt() != 0)) true else false),
                    invoiceId = if ((parcelIn.readInt() != 0)) parcelIn.readInt() else null,
                    isCogs = (if ((parcelIn.readInt() != 0)) true else false),
                    updated = (parcelIn.readSerializable() as Date?),
                    date = (parcelIn.readSerializable() as Date?),
                    tax1Percent = (parcelIn.readSerializable() as BigDecimal?),
                    tax1Amount = (parcelIn.readSerializable() as BigDecimal?),
                    tax2Percent = (parcelIn.readSerializable() as BigDecimal?),
                    tax2Amount = (parcelIn.readSerializable() as BigDecimal?),
                    amount = (parcelIn.readSerializable() as BigDecimal?),
                    currencyCode = parcelIn.readString(),
                    markupPercent = (parcelIn.readSerializable() as BigDecimal?),
                    attachment = if ((parcelIn.readInt() != 0)) Attachment.CREATOR.createFromParcel(parcelIn) else null,
                    categories = MutableList(parcelIn.readInt()) { CategoryModel.CREATOR.createFromParcel(parcelIn) },
                    clients = MutableList(parcelIn.readInt()) { parcelIn.readParcelable(ExpenseModel::class.java.classLoader)!! },
                    bulkIsChecked = (parcelIn.readInt() != 0),
                    status = parcelIn.readString()!!
            )
        }

        /**
         * Standard Parcelable array factory; every slot starts as null.
         */
        override fun newArray(sizeIn: Int): Array<ExpenseModel?> {
            return arrayOfNulls(sizeIn)
        }

    }

    companion object {

        @JvmField val CREATOR: Parcelable.Creator<ExpenseModel> = ExpenseModelCreator()
    }
}
