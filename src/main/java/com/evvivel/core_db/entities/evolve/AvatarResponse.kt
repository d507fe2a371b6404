/*
 * Wraps the Avatar found under the JSON key avatar; avatar stays null when that key is missing.
 */
package com.evvivel.core_db.entities.evolve

import com.google.gson.annotations.SerializedName

data class AvatarResponse(
    @SerializedName("avatar")
    var avatar: Avatar? = null
)
