/*
 * Maps account details from JSON, where several keys differ from the property names: bus_phone
 * becomes businessPhone, mob_phone becomes mobilePhone, info_email becomes infoEmail.
 */
package com.evvivel.api2.entities.masterlock

import com.google.gson.annotations.SerializedName

/**
 * Every parameter defaults to null, so Kotlin also generates a no-argument constructor. The class
 * is open so it can be subclassed, and it keeps "id" and "accountid" as separate fields.
 */
open class AccountInfo(
        @SerializedName("id")
        var id: String? = null,
        @SerializedName("name")
        var name: String? = null,
        @SerializedName("info_email")
        var infoEmail: String? = null,
        @SerializedName("street")
        var street: String? = null,
        @SerializedName("city")
        var city: String? = null,
        @SerializedName("province")
        var province: String? = null,
        @SerializedName("country")
        var country: String? = null,
        @SerializedName("code")
        var code: String? = null,
        @SerializedName("currency_code")
        var currencyCode: String? = null,
        @SerializedName("business_type")
        var businessType: String? = null,
        @SerializedName("date")
        var date: String? = null,
        @SerializedName("accountid")
        var accountid: String? = null,
        @SerializedName("tax_name")
        var taxName: String? = null,
        @SerializedName("tax_number")
        var taxNumber: String? = null,
        @SerializedName("bus_phone")
        var businessPhone: String? = null,
        @SerializedName("mob_phone")
        var mobilePhone: String? = null)
