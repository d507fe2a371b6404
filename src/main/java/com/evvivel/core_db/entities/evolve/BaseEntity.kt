package com.evvivel.core_db.entities.evolve

import androidx.room.ColumnInfo
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

/**
 * Base POJO class for objects to be persisted to database
 */
open class BaseEntity @Ignore constructor (
    @PrimaryKey
    @SerializedName("id")
    @ColumnInfo(name = "id")
    var id: String = "0",
    @SerializedName("updated")
    @ColumnInfo(name =  "updated")
    var updated: String? = null,
    @SerializedName("vis_state")
    @ColumnInfo(name = "vis_state")
    var visState: String? = null)
