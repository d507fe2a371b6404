/*
 * Gson model of an error body with an "error" code and an "error_description" text.
 */
package com.evvivel.api2.entities

import com.google.gson.annotations.SerializedName

data class ErrorBody(
	@SerializedName("error")
    var error: String? = null,
	@SerializedName("error_description")
    var errorDescription: String? = null
)
