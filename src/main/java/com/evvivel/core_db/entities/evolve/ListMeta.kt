/*
 * Pagination counters that Gson reads from snake_case keys; each counter is zero when its key is
 * absent.
 */
package com.evvivel.core_db.entities.evolve

import com.google.gson.annotations.SerializedName

open class ListMeta(
    @SerializedName(value = "per_page")
    var perPage: Int = 0,
    @SerializedName(value = "total")
    var total: Int = 0,
    @SerializedName(value = "page")
    var page: Int = 0,
    @SerializedName(value = "pages")
    var pages: Int = 0
)
