/*
 * JSON object holding a single category name.
 */
package com.evvivel.core_db.entities.evolve

import com.google.gson.annotations.SerializedName

data class SpendingCategory(
        @SerializedName("name")
        var name: String? = null
)
