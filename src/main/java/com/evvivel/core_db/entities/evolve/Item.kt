/*
 * Maps one billable item between JSON and a Room table, with each property tied to a wire name by
 * SerializedName and to a column by ColumnInfo.
 */
package com.evvivel.core_db.entities.evolve

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import androidx.room.TypeConverters

import com.evvivel.core_db.entities.converters.BigDecimalConverter
import com.google.gson.annotations.SerializedName

/**
 * Rows are keyed by objectid; the JSON "id" is ignored by Room, so it is never written to the
 * table.
 */
@Entity
@TypeConverters(BigDecimalConverter::class)
data class Item(

    @SerializedName("objectid")
    @PrimaryKey
    @ColumnInfo(name = "objectid")
    var objectid: Long? = null,

    @SerializedName("tax1")
    @ColumnInfo(name = "tax1")
    var taxId1: Long? = null,

    @SerializedName("tax2")
    @ColumnInfo(name = "tax2")
    var taxId2: Long? = null,

    @SerializedName("accounting_systemid")
    @ColumnInfo(name = "accounting_systemid")
    var accountId: String? = null,

    @SerializedName("id")
    @Ignore
    var id: String? = null

    ): LineItemBase()
