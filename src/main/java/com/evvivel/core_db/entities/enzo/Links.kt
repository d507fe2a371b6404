/*
 * Holds the object under the JSON key self; Room stores its columns with prefix self.
 */
package com.evvivel.core_db.entities.enzo

import androidx.room.Embedded

import com.google.gson.annotations.SerializedName

data class Links(
    @SerializedName("self")
    @Embedded(prefix = "self")
    val self: Self
)
