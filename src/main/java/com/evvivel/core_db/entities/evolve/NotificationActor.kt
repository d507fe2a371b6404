package com.evvivel.core_db.entities.evolve

import androidx.room.ColumnInfo
import androidx.room.Entity

import com.google.gson.annotations.SerializedName

/**
 * The key pairs actor id with notification id, so one actor may appear under many notifications;
 * notificationId has no SerializedName, so Gson fills it only from a field named notificationId
 * and callers set it before insert.
 */
@Entity(primaryKeys = ["id", "notification_id"])
data class NotificationActor(
        @ColumnInfo(name = "id")
        @SerializedName("id")
        var actorId: Int = 0,
        @ColumnInfo(name = "notification_id")
        var notificationId: String,
        @ColumnInfo(name = "actor_type_id")
        @SerializedName("actor_type_id")
        var actorTypeId: Int? = null,
        @ColumnInfo(name = "name")
        @SerializedName("name")
        var actorName: String? = null,
        @ColumnInfo(name = "email")
        @SerializedName("email")
        var actorEmail: String? = null,
        @ColumnInfo(name = "actor_type")
        @SerializedName("actor_type")
        var actorType: String? = null
)
