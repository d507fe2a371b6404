/*
 * Wraps the clients array of a search response as ClientFromSearch items; it is null when absent.
 */
package com.evvivel.core_db.entities.evolve

import com.google.gson.annotations.SerializedName

data class ClientSearchList(
    @SerializedName("clients")
    var clients: Array<ClientFromSearch>? = null
) : ListMeta()
