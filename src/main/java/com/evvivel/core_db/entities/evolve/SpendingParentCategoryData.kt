/*
 * Top-level category whose child categories come from JSON and are never written to its table.
 */
package com.evvivel.core_db.entities.evolve

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.TypeConverters

import com.evvivel.core_db.entities.converters.SpendingCategoryConverter
import com.google.gson.annotations.SerializedName

@Entity
@TypeConverters(SpendingCategoryConverter::class)
data class SpendingParentCategoryData(
        @Ignore
        @SerializedName("children")
        var childrenCategories: List<SpendingCategoryData>? = null
): SpendingCategoryData()
