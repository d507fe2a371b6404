package com.evvivel.core_db.entities.evolve

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import com.google.gson.annotations.SerializedName

/**
 * An id of 0 lets Room generate the key on insert.
 */
@Entity
data class Vendor (
        @ColumnInfo(name = "id")
        @PrimaryKey(autoGenerate = true)
        var id: Int = 0,

        @SerializedName("vendor")
        var vendorName: String = ""
)
