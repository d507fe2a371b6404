/*
 * Room entity for one spending category row, filled from JSON and linked to a parent row by
 * parentId.
 */
package com.evvivel.core_db.entities.evolve

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters

import com.evvivel.core_db.entities.converters.SpendingCategoryConverter
import com.google.gson.annotations.SerializedName

@Entity
@TypeConverters(SpendingCategoryConverter::class)
open class SpendingCategoryData(
        @ColumnInfo(name = "id")
        @PrimaryKey(autoGenerate = true)
        var id: Int = 0,
        @ColumnInfo(name = "category")
        @SerializedName("category")
        var category: SpendingCategory? = null,
        @Embedded
        @SerializedName("amount")
        var amount: Amount? = null,
        @ColumnInfo(name = "parent_id")
        var parentId: Int? = null
)
