package com.evvivel.core_db.entities.evolve

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.evvivel.core_db.entities.converters.AmountPayloadListConverter
import com.google.gson.annotations.SerializedName

@Entity(indices = [Index(value = ["id"], unique = true)])
@TypeConverters(AmountPayloadListConverter::class)
class Client(

    @SerializedName("bus_phone")
    @ColumnInfo(name = "bus_phone")
    var businessPhone: String = "",

    @SerializedName("accounting_systemid")
    @ColumnInfo(name = "accounting_systemid")
    var accountId: String? = null,

    @SerializedName("p_city")
    @ColumnInfo(name = "p_city")
    var primaryCity: String? = null,

    @SerializedName("allow_late_notifications")
    @ColumnInfo(name = "allow_late_notifications")
    var allowLateNotifications: Boolean = false,

    @SerializedName("allow_late_fees")
    @ColumnInfo(name = "allow_late_fees")
    var allowLateFees: Boolean? = null,

    @SerializedName("userid")
    @ColumnInfo(name = "userid")
    var userid: Long? = null,

    @SerializedName("p_province")
    @ColumnInfo(name = "p_province")
    var primaryProvince: String? = null,

    @SerializedName("p_code")
    @ColumnInfo(name = "p_code")
    var primaryCode: String? = null,

    @SerializedName("organization")
    @ColumnInfo(name = "organization")
    var organization: String? = null,

    @SerializedName("username")
    @ColumnInfo(name = "username")
    var username: String? = null,

    @SerializedName("vat_number")
    @ColumnInfo(name = "vat_number")
    var vatNumber: String? = null,

    @SerializedName("company_industry")
    @ColumnInfo(name = "company_industry")
    var companyIndustry: String? = null,

    @SerializedName("currency_code")
    @ColumnInfo(name = "currency_code")
    var currencyCode: String? = null,

    @SerializedName("fname")
    @ColumnInfo(name = "fname")
    var firstName: String? = null,

    @SerializedName("note")
    @ColumnInfo(name = "note")
    var note: String? = null,

    @SerializedName("lname")
    @ColumnInfo(name = "lname")
    var lastName: String? = null,

    @SerializedName("p_country")
    @ColumnInfo(name = "p_country")
    var primaryCountry: String? = null,

    @SerializedName("mobPhone")
    @ColumnInfo(name = "mobPhone")
    var mobPhone: String? = null,

    @SerializedName("vat_name")
    @ColumnInfo(name = "vat_name")
    var vatName: String? = null,

    @SerializedName("p_street")
    @ColumnInfo(name = "p_street")
    var primaryStreet: String? = null,

    @SerializedName("email")
    @ColumnInfo(name = "email")
    var email: String? = null,

    @SerializedName("home_phone")
    @ColumnInfo(name = "home_phone")
    var homePhone: String? = null,

    @SerializedName("language")
    @ColumnInfo(name = "language")
    var language: String? = null,

    @SerializedName("late_fee")
    @Embedded(prefix = "late_fee_")
    var lateFee: LateFee? = null,

    @SerializedName("credit_balance")
    @ColumnInfo(name = "credit_balance")
    var creditBalance: List<AmountPayload>? = null,

    @Ignore
    @SerializedName("late_reminders")
    var lateReminders: List<LateReminder>? = null,

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "order_index")
    var index: Int? = null,

    // unique
    @SerializedName("id")
    @ColumnInfo(name = "id")
    var id: String = "0",

    @SerializedName("updated")
    @ColumnInfo(name = "updated")
    var updated: String? = null,

    @SerializedName("vis_state")
    @ColumnInfo(name = "vis_state")
    var visState: String? = null

)
