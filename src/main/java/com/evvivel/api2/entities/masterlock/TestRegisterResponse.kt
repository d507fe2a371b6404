/*
 * Wraps a TestRegister under the JSON key response, which stays null when the key is absent.
 */
package com.evvivel.api2.entities.masterlock

import com.google.gson.annotations.SerializedName

data class TestRegisterResponse(
    @SerializedName("response") var response: TestRegister? = null
)
