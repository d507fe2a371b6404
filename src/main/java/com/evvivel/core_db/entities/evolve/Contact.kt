/*
 * Holds one contact of a searched client; the JSON key primarycontact is read into title.
 */
package com.evvivel.core_db.entities.evolve

import com.google.gson.annotations.SerializedName

data class Contact(
    @SerializedName("email")
    var email: String = "",
    @SerializedName("primarycontact")
    var title: String = "",
)
