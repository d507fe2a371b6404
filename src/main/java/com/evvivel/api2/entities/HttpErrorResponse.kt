/*
 * Gson wrapper that nests an ApiSuccessErrorResponse under the JSON key "response".
 */
package com.evvivel.api2.entities

import com.google.gson.annotations.SerializedName

data class HttpErrorResponse(@SerializedName("response") val response: ApiSuccessErrorResponse)
