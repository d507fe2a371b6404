/*
 * Maps a postal address from JSON, with postal_code becoming postalCode.
 */
package com.evvivel.api2.entities.masterlock

import com.google.gson.annotations.SerializedName

/**
 * Because this is a data class, equals, hashCode and copy cover all six fields.
 */
data class Address(
        @SerializedName("id")
        var id: Long? = null,
        @SerializedName("street")
        var street: String? = null,
        @SerializedName("city")
        var city: String? = null,
        @SerializedName("province")
        var province: String? = null,
        @SerializedName("country")
        var country: String? = null,
        @SerializedName("postal_code")
        var postalCode: String? = null
)
