/*
 * Room entity and Gson model for a named service; project_id has no JSON name.
 */
package com.evvivel.core_db.entities.evolve

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

/**
 * The JSON id is the primary key, so Room does not generate ids here.
 */
@Entity
data class Service (
    @PrimaryKey
    @ColumnInfo(name = "id")
    @SerializedName("id")
    var id: Int = 0,

    @SerializedName("business_id")
    @ColumnInfo(name = "business_id")
    var businessId: Long? = null,

    @SerializedName("name")
    @ColumnInfo(name = "name")
    var name: String? = null,

    @ColumnInfo(name = "project_id")
    var projectId: Int? = null
)
