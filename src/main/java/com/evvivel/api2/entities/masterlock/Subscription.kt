/*
 * Subscription state read from JSON, where days_left maps to daysLeft; both fields stay null when
 * absent.
 */
package com.evvivel.api2.entities.masterlock

import com.google.gson.annotations.SerializedName

data class Subscription(
    @SerializedName("status") var status: String? = null,
    @SerializedName("days_left") var daysLeft: Int? = null
)
