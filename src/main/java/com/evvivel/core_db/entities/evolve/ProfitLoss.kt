/*
 * Holds a resolution, a start and end date, a list of labels and a list of ProfitLossData series,
 * read by Gson and stored by Room.
 */
package com.evvivel.core_db.entities.evolve

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import androidx.room.TypeConverters

import com.evvivel.core_db.entities.converters.StringListConverter
import com.google.gson.annotations.SerializedName

@Entity
@TypeConverters(StringListConverter::class)
data class ProfitLoss(

    @ColumnInfo(name = "id")
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0,

    @SerializedName("resolution")
    @ColumnInfo(name = "resolution")
    var resolution: String? = null,

    @SerializedName("labels")
    @ColumnInfo(name = "labels")
    var labels: MutableList<String>? = null,

    @SerializedName("datasets")
    @Ignore
    var dataSets: MutableList<ProfitLossData>? = null,

    @SerializedName("start_date")
    @ColumnInfo(name = "start_date")
    var startDate: String? = null,

    @SerializedName("end_date")
    @ColumnInfo(name = "end_date")
    var endDate: String? = null,
)
