/*
 * Wraps a ListMeta under the "meta" key, which stays null when absent.
 */
package com.evvivel.core_db.entities.evolve

import com.google.gson.annotations.SerializedName

data class ListMetaObject constructor(
    @SerializedName(value = "meta")
    var meta: ListMeta? = null
)
