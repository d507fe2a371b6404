/*
 * Describes a reminder row that Room stores and Gson maps from JSON, with each property bound to
 * the same key in both. Every field except the key is nullable with a null default, so partial
 * payloads and partial rows still build an object.
 */
package com.evvivel.core_db.entities.evolve

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

/**
 * The id defaults to 0, which Room's autoGenerate treats as unset on insert and replaces with a
 * new key. Timestamps and the other date-like fields stay as raw strings and are never parsed
 * here.
 */
@Entity
data class LateReminder(
        @PrimaryKey(autoGenerate = true)
        @SerializedName("id")
        @ColumnInfo(name = "id")
        var id: Int = 0,

        @SerializedName("body")
        @ColumnInfo(name = "body")
        var body: String? = null,

        @SerializedName("created_at")
        @ColumnInfo(name = "created_at")
        var createdAt: String? = null,

        @SerializedName("delay")
        @ColumnInfo(name = "delay")
        var delay: Int? = null,

        @SerializedName("enabled")
        @ColumnInfo(name = "enabled")
        var enabled: Boolean? = null,

        @SerializedName("position")
        @ColumnInfo(name = "position")
        var position: Int? = null,

        @SerializedName("subject")
        @ColumnInfo(name = "subject")
        var subject: String? = null,

        @SerializedName("updated_at")
        @ColumnInfo(name = "updated_at")
        var updatedAt: String? = null,

        @SerializedName("days")
        @ColumnInfo(name = "days")
        var days: Int? = null,

        @SerializedName("invoiceid")
        @ColumnInfo(name = "invoiceid")
        var invoiceId: Int? = null,

        @SerializedName("userid")
        @ColumnInfo(name = "userid")
        var userId: Int? = null,

        @SerializedName("updated")
        @ColumnInfo(name = "updated")
        var updated: String? = null
)
