/*
 * Maps one JSON activity-log entry: plain fields stay null when absent, while changeSet and
 * userFields throw on read unless their keys were present.
 */
package com.evvivel.api2.entities.converse

import com.google.gson.annotations.SerializedName

class ActivityLogEntry {
    @SerializedName("content")
    var content: String? = null

    @SerializedName("type")
    var type: String? = null

    @SerializedName("created_at")
    var createdAt: String? = null

    @SerializedName("changeset")
    lateinit var changeSet: ChangeSet

    @SerializedName("user_fields")
    lateinit var userFields: UserFields

    @SerializedName("artifact_payment_status")
    var artifactPaymentStatus: String? = null

}
