/*
 * Wraps the paging details Gson reads from the JSON page key.
 */
package com.evvivel.core_db.entities.enzo

import com.google.gson.annotations.SerializedName

data class Meta(
    @SerializedName("page")
    val page: Page
)
