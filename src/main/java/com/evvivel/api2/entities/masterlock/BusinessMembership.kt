/*
 * Ties a membership role and fasttrack token to a Business.
 */
package com.evvivel.api2.entities.masterlock

import com.google.gson.annotations.SerializedName

/**
 * Equality compares business by reference, since Business does not override equals.
 */
data class BusinessMembership(
        @SerializedName("id")
        var id: Long? = null,
        @SerializedName("role")
        var role: String? = null,
        @SerializedName("fasttrack_token")
        var fasttrackToken: String? = null,
        @SerializedName("business")
        var business: Business? = null
)
