/*
 * Gson model of an error payload that holds a list of field errors under "errors".
 */
package com.evvivel.api2.entities

import com.google.gson.annotations.SerializedName

data class ApiSuccessErrorResponse(
    @SerializedName("errors")
    var errors: List<ErrorResponse>? = null
)
