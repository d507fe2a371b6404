/*
 * Gson-mapped profession entry holding a business id, a title and a company name, all nullable.
 */
package com.evvivel.api2.entities.masterlock

import com.google.gson.annotations.SerializedName

data class ProfessionsAttribute(
    @SerializedName("business_id")
    var businessId: Long? = null,

    @SerializedName("title")
    var title: String? = null,

    @SerializedName("company")
    var company: String? = null)
