/*
 * A notification that is both a Room entity keyed by a string id and a Gson model. The
 * extra_attributes object is embedded into the same row as columns prefixed "extra_". Actors are
 * marked @Ignore, so Room never stores them and they are set only from JSON. Equality and hashing
 * are written by hand because a data class would compare the actors array by reference.
 */
package com.evvivel.core_db.entities.evolve

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

/**
 * No tableName is given, so Room names the table after the class.
 */
@Entity
data class Notification(
    @SerializedName(value = "id")
    @ColumnInfo(name = "id")
    @PrimaryKey
    var id: String = "0",
    @SerializedName(value = "object_id")
    @ColumnInfo(name = "object_id")
    var objectId: Int? = null,
    @SerializedName(value = "action_verb")
    @ColumnInfo(name = "action_verb")
    var actionVerb: String? = null,
    @SerializedName(value = "entity_type")
    @ColumnInfo(name = "entity_type")
    var entityType: String? = null,
    @SerializedName(value = "updated_at")
    @ColumnInfo(name = "updated_at")
    var updatedAt: String? = null,
    @SerializedName(value = "created_at")
    @ColumnInfo(name = "created_at")
    var createdAt: String? = null,
    @SerializedName(value = "acknowledged")
    @ColumnInfo(name = "acknowledged")
    var acknowledged: Boolean = false,
    @SerializedName(value = "seen")
    @ColumnInfo(name = "seen")
    var seen: Boolean = false,
    @SerializedName(value = "extra_attributes")
    @Embedded(prefix = "extra_")
    var notificationInfo: NotificationInfo? = null,
    @SerializedName(value = "actors")
    @Ignore
    var notificationActors: Array<NotificationActor>? = null,
) {
    // id is not part of equality; actors are compared by content
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Notification

        if (objectId != other.objectId) return false
        if (actionVerb != other.actionVerb) return false
        if (entityType != other.entityType) return false
        if (updatedAt != other.updatedAt) return false
        if (createdAt != other.createdAt) return false
        if (acknowledged != other.acknowledged) return false
        if (seen != other.seen) return false
        // Two null actor arrays count as equal and a null paired with a non-null never does;
        // otherwise contentEquals compares the actors pairwise in order.
        if (notificationActors != null) {
            if (other.notificationActors == null) return false
            if (!notificationActors!!.contentEquals(other.notificationActors!!)) return false
        } else if (other.notificationActors != null) return false
        // This delegates to NotificationInfo's own equals.
        if (notificationInfo != other.notificationInfo) return false

        return true
    }

    /**
     * Hashes the same fields that equals compares, so equal notifications get equal hashes; rows
     * that differ only in id can collide.
     */
    override fun hashCode(): Int {
        // The Int value seeds the hash directly, and null becomes 0; for example, objectId 2 with
        // a null actionVerb gives 31 * 2 + 0 = 62 after the next step.
        var result = objectId ?: 0
        result = 31 * result + (actionVerb?.hashCode() ?: 0)
        result = 31 * result + (entityType?.hashCode() ?: 0)
        result = 31 * result + (updatedAt?.hashCode() ?: 0)
        result = 31 * result + (createdAt?.hashCode() ?: 0)
        result = 31 * result + acknowledged.hashCode()
        result = 31 * result + seen.hashCode()
        // contentHashCode pairs with contentEquals above, whereas the array's own hashCode would
        // differ for two arrays holding the same actors.
        result = 31 * result + (notificationActors?.contentHashCode() ?: 0)
        result = 31 * result + (notificationInfo?.hashCode() ?: 0)
        return result
    }
}
