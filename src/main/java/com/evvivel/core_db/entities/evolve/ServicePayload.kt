/*
 * Carries only a service name under the JSON key "name".
 */
package com.evvivel.core_db.entities.evolve

import com.google.gson.annotations.SerializedName

data class ServicePayload(
    @SerializedName("name")
    var name: String? = null
)
