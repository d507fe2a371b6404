/*
 * Gson model of one API error entry. The JSON key "object" maps to responseObject because object
 * is a Kotlin keyword.
 */
package com.evvivel.api2.entities

import com.google.gson.annotations.SerializedName

data class ErrorResponse(
	@SerializedName("errno")
    var errno: Long? = null,
	@SerializedName("field")
    var field: String? = null,
	@SerializedName("message")
    var message: String? = null,
	@SerializedName("object")
    var responseObject: String? = null,
	@SerializedName("value")
    var value: String? = null
)
