/*
 * Wrapper whose "share_link" key holds an object that itself has a "share_link" string.
 */
package com.evvivel.core_db.entities.evolve

import com.google.gson.annotations.SerializedName

data class ShareableLinkResponse(
    @SerializedName("share_link") var link: ShareableLink? = null
)
