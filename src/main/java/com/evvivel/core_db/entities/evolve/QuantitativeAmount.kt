/*
 * Room entity for a count-based Amount, linked to an owner by a string parent_id.
 */
package com.evvivel.core_db.entities.evolve

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.evvivel.core_db.entities.converters.BigDecimalConverter
import com.google.gson.annotations.SerializedName

/**
 * An id of 0 lets Room generate one on insert; parentId has no default and must be supplied.
 */
@Entity
@TypeConverters(BigDecimalConverter::class)
data class QuantitativeAmount(
    @ColumnInfo(name = "id")
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0,

    @SerializedName("count")
    @ColumnInfo(name = "count")
    var count: Long? = 0,

    @ColumnInfo(name = "parent_id")
    var parentId: String
) : Amount()
