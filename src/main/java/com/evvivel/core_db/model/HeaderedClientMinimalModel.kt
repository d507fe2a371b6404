/*
 * Pairs an optional client model with an optional header text and an integer type value.
 */
package com.evvivel.core_db.model

data class HeaderedClientMinimalModel constructor(
    val clientMinimalModel: SyncableModel?,
    val header: String?,
    val type: Int
)
