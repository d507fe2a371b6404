/*
 * Category row read by Gson and stored by Room, with id, updated and visState inherited from
 * BaseEntity and id as the primary key. parentName and accessed have no SerializedName; accessed
 * is a Date that Room stores through DateConverter.
 */
package com.evvivel.core_db.entities.evolve

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.TypeConverters
import com.evvivel.core_db.entities.converters.DateConverter
import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Data-class equals and hashCode cover only these six constructor fields, not the inherited id.
 * The parent link parentid is an Int while id is a String, so matching a parent needs a
 * conversion.
 */
@Entity
@TypeConverters(DateConverter::class)
data class Category(
    @SerializedName("category")
    @ColumnInfo(name = "category")
    var category: String? = null,
    @SerializedName("is_editable")
    @ColumnInfo(name = "is_editable")
    var isEditable: Boolean = false,
    @SerializedName("is_cogs")
    @ColumnInfo(name = "is_cogs")
    var isCogs: Boolean? = null,
    @SerializedName("parentid")
    @ColumnInfo(name = "parentid")
    var parentid: Int? = null,
    @ColumnInfo(name = "parent_name")
    var parentName: String? = null,
    @ColumnInfo(name = "accessed")
    var accessed: Date? = null
) : BaseEntity()
