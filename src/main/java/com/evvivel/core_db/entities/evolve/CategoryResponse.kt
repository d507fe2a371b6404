/*
 * Wraps a single Category found under the JSON key category.
 */
package com.evvivel.core_db.entities.evolve

import com.google.gson.annotations.SerializedName

data class CategoryResponse(
    @SerializedName("category")
    var category: Category? = null
)
