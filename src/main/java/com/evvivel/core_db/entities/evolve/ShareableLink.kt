/*
 * Pair of nullable strings from JSON giving a share method and its link.
 */
package com.evvivel.core_db.entities.evolve

import com.google.gson.annotations.SerializedName

data class ShareableLink(
        @SerializedName("share_method") var method: String? = null,
        @SerializedName("share_link") var link: String? = null
)
