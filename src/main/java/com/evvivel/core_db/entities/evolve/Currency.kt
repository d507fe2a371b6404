/*
 * One currency, parsed by Gson and stored by Room as a table row.
 */
package com.evvivel.core_db.entities.evolve

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

/**
 * The id primary key allows only one stored row per id.
 */
@Entity
data class Currency(
    @SerializedName("id")
    @ColumnInfo(name = "id")
    @PrimaryKey
    var id: String,

    @SerializedName("currency_code")
    @ColumnInfo(name = "currency_code")
    var currencyCode: String
)
