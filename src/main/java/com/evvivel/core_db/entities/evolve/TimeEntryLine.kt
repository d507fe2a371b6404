/*
 * Gson-only model of a priced line with up to two named taxes and integers sent under
 * modern_time_entries; lacking Room annotations, it is never a table.
 */
package com.evvivel.core_db.entities.evolve

import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

/**
 * JSON keys mix snake_case and camelCase, so they must match exactly; type alone is non-nullable,
 * defaulting to 0.
 */
data class TimeEntryLine (
        @SerializedName("name") var name: String? = null,
        @SerializedName("description") var description: String? = null,
        @SerializedName("type") var type: Int = 0,
        @SerializedName("unit_cost") var unitCost: BigDecimal? = null,
        @SerializedName("qty") var qty: BigDecimal? = null,
        @SerializedName("taxAmount1") var taxAmount1: BigDecimal? = null,
        @SerializedName("taxAmount2") var taxAmount2: BigDecimal? = null,
        @SerializedName("taxName1") var taxName1: String? = null,
        @SerializedName("taxName2") var taxName2: String? = null,
        @SerializedName("compounded_tax") var compoundedTax: Boolean? = null,
        @SerializedName("modern_time_entries") var timeEntries: List<Int>? = null
)
