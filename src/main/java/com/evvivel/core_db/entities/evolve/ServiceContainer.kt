/*
 * Nests a ServicePayload under the JSON key "service"; Gson omits it when null.
 */
package com.evvivel.core_db.entities.evolve

import com.google.gson.annotations.SerializedName

data class ServiceContainer(
    @SerializedName("service")
    var service: ServicePayload? = null
)
