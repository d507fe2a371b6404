package com.evvivel.core_db.entities.evolve

import com.google.gson.annotations.SerializedName

/**
 * Serialized only through Gson, not stored by Room; both fields stay null when the payload omits
 * them.
 */
data class NotificationList(
    @SerializedName("notifications")
    var notification: Array<Notification>? = null,
    @SerializedName("meta")
    var notificationMetaInfo: NotificationMetaInfo? = null
) : ListMeta() {

    // Arrays are compared by content rather than by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as NotificationList

        // A null array equals only another null array, while two empty arrays are equal.
        if (notification != null) {
            if (other.notification == null) return false
            if (!(notification as Array<Notification>).contentEquals(other.notification as Array<Notification>)) return false
        } else if (other.notification != null) return false
        if (notificationMetaInfo != other.notificationMetaInfo) return false

        return true
    }

    override fun hashCode(): Int {
        // Uses the content hash so that lists equal under equals, which compares array contents,
        // also share a hash code.
        var result = notification?.contentHashCode() ?: 0
        result = 31 * result + (notificationMetaInfo?.hashCode() ?: 0)
        return result
    }
}
