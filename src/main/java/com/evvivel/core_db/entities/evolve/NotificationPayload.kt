/*
 * Notification data that Gson fills from the object_id, action_verb and entity_type keys; each
 * field stays null when its key is missing.
 */
package com.evvivel.core_db.entities.evolve

import com.google.gson.annotations.SerializedName

data class NotificationPayload (
    @SerializedName("object_id")
    var objectId: Int? = null,

    @SerializedName("action_verb")
    var actionVerb: String? = null,

    @SerializedName("entity_type")
    var entityType: String? = null
)
