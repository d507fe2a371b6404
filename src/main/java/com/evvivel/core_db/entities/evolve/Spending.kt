/*
 * Spending period stored by Room and filled from JSON, with parent categories carried alongside
 * but kept out of this table.
 */
package com.evvivel.core_db.entities.evolve

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import androidx.room.TypeConverters

import com.evvivel.core_db.entities.converters.SpendingCategoryConverter
import com.google.gson.annotations.SerializedName

@Entity
@TypeConverters(SpendingCategoryConverter::class)
data class Spending(
        @ColumnInfo(name = "id")
        @PrimaryKey
        var id: Int = 0,
        @ColumnInfo(name = "start_date")
        @SerializedName("start_date")
        var startDate: String? = null,
        @ColumnInfo(name = "end_date")
        @SerializedName("end_date")
        var endDate: String? = null,
        @Ignore
        @SerializedName("categories")
        var categories: List<SpendingParentCategoryData>? = null
)
