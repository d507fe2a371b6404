/*
 * Project fields for JSON that ProjectContainer nests under the key "project".
 */
package com.evvivel.core_db.entities.evolve

import com.google.gson.annotations.SerializedName

/**
 * Unlike in Project, rate is a String here, id defaults to "0" and billingMethod defaults to
 * "project_rate".
 */
data class ProjectPayload(
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("client_id")
    var clientId: Int? = null,
    @SerializedName("internal")
    var internal: Boolean? = null,
    @SerializedName("id")
    var id: String = "0",
    @SerializedName("rate")
    var rate: String? = null,
    @SerializedName("billing_method")
    var billingMethod: String = "project_rate"
)
