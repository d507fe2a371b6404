/*
 * Avatar record read by Gson and stored by Room, keyed by the integer identityId, so each identity
 * keeps at most one stored avatar row. All other fields are nullable strings.
 */
package com.evvivel.core_db.entities.evolve

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

@Entity
data class Avatar(
    @SerializedName("public_id")
    var publicId: String? = null,
    @SerializedName("created_at")
    var createdAt: String? = null,
    @SerializedName("updated_at")
    var updatedAt: String? = null,
    @SerializedName("filename")
    var filename: String? = null,
    @PrimaryKey
    @SerializedName("identity_id")
    var identityId: Int = 0,
    @SerializedName("email")
    var email: String? = null
)
