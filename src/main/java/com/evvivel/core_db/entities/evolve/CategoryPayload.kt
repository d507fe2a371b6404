/*
 * Wraps a CategoryPayloadEntity under the JSON key category.
 */
package com.evvivel.core_db.entities.evolve

import com.google.gson.annotations.SerializedName

data class CategoryPayload(
    @SerializedName("category")
    var category: CategoryPayloadEntity? = null
)
