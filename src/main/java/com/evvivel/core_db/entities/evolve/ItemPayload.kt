/*
 * Wraps one Item under the "billable_item" JSON key.
 */
package com.evvivel.core_db.entities.evolve

import com.google.gson.annotations.SerializedName

data class ItemPayload(

    @SerializedName("billable_item")
    var item: Item? = null
)
