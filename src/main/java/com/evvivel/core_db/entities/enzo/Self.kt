/*
 * A single hyperlink read from the JSON href field.
 */
package com.evvivel.core_db.entities.enzo

import com.google.gson.annotations.SerializedName

data class Self(
    @SerializedName("href")
    val href: String
)
