/*
 * A reduced category form holding only the name and the is_cogs flag, plus the fields inherited
 * from BaseEntity.
 */
package com.evvivel.core_db.entities.evolve

import com.google.gson.annotations.SerializedName

class CategoryPayloadEntity(
    @SerializedName("category")
    var category: String? = null,
    @SerializedName("is_cogs")
    var isCogs: Boolean? = null
) : BaseEntity()
