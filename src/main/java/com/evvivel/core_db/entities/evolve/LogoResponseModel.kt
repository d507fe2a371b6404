/*
 * Gson model carrying one nullable link string from JSON.
 */
package com.evvivel.core_db.entities.evolve

import com.google.gson.annotations.SerializedName

data class LogoResponseModel(
    @SerializedName(value = "link")
    val link: String? = null
)
