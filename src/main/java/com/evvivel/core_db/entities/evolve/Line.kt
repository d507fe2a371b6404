/*
 * Defines the Room row and Gson model for one line item. Its amount columns come from an embedded
 * Amount, and its time-entry ids are an IntArray stored through a converter. Equality and hashing
 * are written by hand so that two lines match by content, which a data class would not do for the
 * array field.
 */
package com.evvivel.core_db.entities.evolve

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.evvivel.core_db.entities.converters.ArrayIntConverter
import com.evvivel.core_db.entities.converters.BigDecimalConverter
import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

@Entity
@TypeConverters(ArrayIntConverter::class, BigDecimalConverter::class)
data class Line(
        @PrimaryKey(autoGenerate = true)
        @ColumnInfo(name = "id")
        var id: Int = 0,

        @SerializedName("taxAmount1")
        @ColumnInfo(name = "taxAmount1")
        var taxAmount1: BigDecimal? = null,

        @SerializedName("taxAmount2")
        @ColumnInfo(name = "taxAmount2")
        var taxAmount2: BigDecimal? = null,

        @SerializedName("taxName1")
        @ColumnInfo(name = "taxName1")
        var taxName1: String? = null,

        @SerializedName("taxName2")
        @ColumnInfo(name = "taxName2")
        var taxName2: String? = null,

        @SerializedName("compounded_tax")
        @ColumnInfo(name = "compounded_tax")
        var compoundedTax: Boolean? = null,

        @SerializedName("amount")
        @Embedded
        var amount: Amount? = null,

        @SerializedName("invoiceid")
        @ColumnInfo(name = "invoiceid")
        var invoiceid: Long? = null,

        @SerializedName("estimateid")
        @ColumnInfo(name = "estimateid")
        var estimateid: Long? = null,

        @SerializedName("lineid")
        @ColumnInfo(name = "lineid")
        var lineid: Long? = null,

        @SerializedName("expenseid")
        @ColumnInfo(name = "expenseid")
        var expenseid: Long? = null,

        @SerializedName("taskno")
        @ColumnInfo(name = "taskno")
        var taskno: Long? = null,

        @SerializedName("date")
        @ColumnInfo(name = "date")
        var date: String? = null,

        @SerializedName("modern_time_entries")
        @ColumnInfo(name = "modern_time_entries")
        var timeEntries: IntArray? = null,

        @SerializedName("modern_project_id")
        @ColumnInfo(name = "modern_project_id")
        var modernProjectId: Long? = null

) : LineItemBase() {

    // Equality and hash leave out id and estimateid; time entries compare by content
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The exact class must match, so an instance of a subclass never equals a plain Line,
        // which keeps equals symmetric.
        if (javaClass != other?.javaClass) return false

        // This cast cannot fail after the class check, and it smart-casts other for the field
        // comparisons below.
        other as Line

        if (taxAmount1 != other.taxAmount1) return false
        if (taxAmount2 != other.taxAmount2) return false
        if (taxName1 != other.taxName1) return false
        if (taxName2 != other.taxName2) return false
        if (compoundedTax != other.compoundedTax) return false
        if (amount != other.amount) return false
        if (invoiceid != other.invoiceid) return false
        if (modernProjectId != other.modernProjectId) return false
        if (lineid != other.lineid) return false
        if (expenseid != other.expenseid) return false
        if (taskno != other.taskno) return false
        if (date != other.date) return false
        // Using != on IntArray compares references, so the arrays are checked by content instead.
        // Two separate [1, 2] arrays match, null matches only null, and null never matches an
        // empty array.
        if (timeEntries != null) {
            if (other.timeEntries == null) return false
            if (!timeEntries!!.contentEquals(other.timeEntries!!)) return false
        } else if (other.timeEntries != null) return false

        return true
    }

    // Folds the same fields that equals compares into a 31-based polynomial, with each null adding
    // 0, so equal Lines always hash alike. For a Line with only taxName1 = "a", the result is 97
    // multiplied by 31 ten more times, wrapping within Int.
    override fun hashCode(): Int {
        var result = taxAmount1?.hashCode() ?: 0
        result = 31 * result + (taxAmount2?.hashCode() ?: 0)
        result = 31 * result + (taxName1?.hashCode() ?: 0)
        result = 31 * result + (taxName2?.hashCode() ?: 0)
        result = 31 * result + (compoundedTax?.hashCode() ?: 0)
        result = 31 * result + (amount?.hashCode() ?: 0)
        result = 31 * result + (invoiceid?.hashCode() ?: 0)
        result = 31 * result + (lineid?.hashCode() ?: 0)
        result = 31 * result + (expenseid?.hashCode() ?: 0)
        result = 31 * result + (taskno?.hashCode() ?: 0)
        result = 31 * result + (date?.hashCode() ?: 0)
        result = 31 * result + (modernProjectId?.hashCode() ?: 0)
        // contentHashCode mirrors contentEquals above, so equal arrays held by different objects
        // give the same hash.
        result = 31 * result + (timeEntries?.contentHashCode() ?: 0)
        return result
    }
}
