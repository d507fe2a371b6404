/*
 * Reads the list of external identities from the JSON key "response".
 */
package com.evvivel.api2.entities.masterlock

import com.google.gson.annotations.SerializedName

data class ExternalIdentitiesResponse(
        @SerializedName("response")
        var externalIdentities: List<ExternalIdentity>? = null
)
