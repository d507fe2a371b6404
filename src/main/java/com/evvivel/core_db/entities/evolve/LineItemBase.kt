/*
 * A line item that Gson reads from snake_case JSON keys and Room stores under matching column
 * names. The class is open, so subclasses inherit these columns. The unit cost Amount is embedded
 * as columns prefixed "unit_cost_", and every field except type is nullable; type defaults to "0".
 */
package com.evvivel.core_db.entities.evolve

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.TypeConverters
import com.evvivel.core_db.entities.converters.BigDecimalConverter
import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

/**
 * The converter is registered on the class because Room cannot store the BigDecimal qty column
 * without one.
 */
@TypeConverters(BigDecimalConverter::class)
open class LineItemBase constructor(
    @SerializedName(value = "name")
    @ColumnInfo(name = "name")
    var name: String? = null,
    @SerializedName(value = "description")
    @ColumnInfo(name = "description")
    var description: String? = null,
    @SerializedName(value = "type")
    @ColumnInfo(name = "type")
    var type: String = "0",
    @SerializedName(value = "unit_cost")
    @Embedded(prefix = "unit_cost_")
    var unitCost: Amount? = null,
    @SerializedName(value = "qty")
    @ColumnInfo(name = "qty")
    var qty: BigDecimal? = null,
    @SerializedName(value = "updated")
    @ColumnInfo(name = "updated")
    var updated: String? = null,
    @SerializedName(value = "vis_state")
    @ColumnInfo(name = "vis_state")
    var visState: Long? = null,
    @SerializedName(value = "billable")
    @ColumnInfo(name = "billable")
    var billable: Boolean? = null
)
