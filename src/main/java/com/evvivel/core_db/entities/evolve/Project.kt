/*
 * Maps one project between Gson JSON and a Room table row, using the same snake_case name for each
 * JSON key and its column. When no value is given, sample defaults to false, active to true and
 * serviceIds to an empty list, while the other fields default to null.
 */
package com.evvivel.core_db.entities.evolve

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.TypeConverters
import com.evvivel.core_db.entities.converters.BigDecimalConverter
import com.evvivel.core_db.entities.converters.IntegerListConverter
import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

@Entity
@TypeConverters(BigDecimalConverter::class, IntegerListConverter::class)
data class Project(
    @SerializedName("due_date")
    @ColumnInfo(name = "due_date")
    var dueDate: String? = null,
    @SerializedName("description")
    @ColumnInfo(name = "description")
    var description: String? = null,
    @SerializedName("title")
    @ColumnInfo(name = "title")
    var title: String? = null,
    @SerializedName("created_at")
    @ColumnInfo(name = "created_at")
    var createdAt: String? = null,
    @SerializedName("updated_at")
    @ColumnInfo(name = "updated_at")
    var updatedAt: String? = null,
    @SerializedName("sample")
    @ColumnInfo(name = "sample")
    var sample: Boolean = false,
    @SerializedName("client_id")
    @ColumnInfo(name = "client_id")
    var clientId: Int? = null,
    @SerializedName("active")
    @ColumnInfo(name = "active")
    var active: Boolean = true,
    @SerializedName("project_type")
    @ColumnInfo(name = "project_type")
    var projectType: String? = null,
    @SerializedName("services")
    @Ignore
    var services: List<Service>? = null,
    @ColumnInfo(name = "service_ids")
    var serviceIds: ArrayList<Int> = ArrayList(),
    @SerializedName("internal")
    @ColumnInfo(name = "internal")
    var internal: Boolean? = null,
    @SerializedName("rate")
    @ColumnInfo(name = "rate")
    var rate: BigDecimal? = null
) : BaseEntity()
