/*
 * Same three nullable fields and JSON keys as NotificationPayload; Gson leaves any field null when
 * its key is absent.
 */
package com.evvivel.core_db.entities.evolve

import com.google.gson.annotations.SerializedName

data class NotificationResponse (
    @SerializedName("object_id")
    var objectId: Int? = null,

    @SerializedName("action_verb")
    var actionVerb: String? = null,

    @SerializedName("entity_type")
    var entityType: String? = null
)
