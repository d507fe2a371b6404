/*
 * Wraps a full Service under the JSON key "service"; null when absent.
 */
package com.evvivel.core_db.entities.evolve

import com.google.gson.annotations.SerializedName

data class ServiceResponse(
    @SerializedName("service")
    var service: Service? = null
)
