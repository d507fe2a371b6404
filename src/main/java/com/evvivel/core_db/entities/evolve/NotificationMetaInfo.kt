package com.evvivel.core_db.entities.evolve

import com.google.gson.annotations.SerializedName

/**
 * Null when the payload has no "unread_total", which is distinct from a count of zero.
 */
data class NotificationMetaInfo(
        @SerializedName("unread_total")
        var unreadTotal: Int? = null
)
