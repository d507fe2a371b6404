/*
 * Room entity and Gson model for a summary row, keyed by a string id and storing a count read from
 * the JSON key counts.
 */
package com.evvivel.core_db.entities.evolve

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

@Entity
data class Summary(
    @PrimaryKey
    @SerializedName("id")
    @ColumnInfo(name = "id")
    var id: String = "",

    @SerializedName("counts")
    @ColumnInfo(name = "counts")
    var count: Long = 0,

    @Ignore
    @SerializedName("amounts")
    var quantitativeAmounts: List<QuantitativeAmount>? = null
)
