/*
 * Room join table linking projects to services; the composite key allows each pair once.
 */
package com.evvivel.core_db.entities.evolve

import androidx.room.ColumnInfo
import androidx.room.Entity

@Entity(primaryKeys = ["projectid","serviceid"])
data class ProjectService(
    @ColumnInfo(name = "projectid")
    var projectId: Int = 0,

    @ColumnInfo(name = "serviceid")
    var serviceId: Int = 0
)
