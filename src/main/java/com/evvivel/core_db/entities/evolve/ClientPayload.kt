/*
 * Wraps a single Client found under the JSON key "client"; it is null when that key is absent.
 */
package com.evvivel.core_db.entities.evolve

import com.google.gson.annotations.SerializedName

data class ClientPayload(
     @SerializedName("client")
     var client: Client? = null
)
