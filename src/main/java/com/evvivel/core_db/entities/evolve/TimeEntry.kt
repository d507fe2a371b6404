/*
 * Maps one time entry both to a Room table row and to a Gson JSON object, with each column named
 * the same as its JSON key. The embedded Timer is flattened into this same table as columns
 * prefixed timer_. Project and service are not stored in the table and only travel with the object
 * in memory or in JSON.
 */
package com.evvivel.core_db.entities.evolve

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.TypeConverters
import com.evvivel.core_db.entities.converters.BigDecimalConverter
import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

/**
 * BigDecimalConverter lets Room store duration without floating-point rounding, while started_at
 * and created_at stay raw strings. Every parameter has a default, so Kotlin also emits a
 * no-argument constructor.
 */
@Entity
@TypeConverters(BigDecimalConverter::class)
data class TimeEntry(
    @SerializedName("project_id") @ColumnInfo(name = "project_id") var projectId: Int? = null,
    @SerializedName("task_id") @ColumnInfo(name = "task_id") var taskId: Int? = null,
    @SerializedName("service_id") @ColumnInfo(name = "service_id") var serviceId: Int? = null,
    @SerializedName("is_logged") @ColumnInfo(name = "is_logged") var isLogged: Boolean? = null,
    @SerializedName("billable") @ColumnInfo(name = "billable") var billable: Boolean? = null,
    @SerializedName("timer") @Embedded(prefix = "timer_") var timer: Timer? = null,
    @SerializedName("note") @ColumnInfo(name = "note") var note: String? = null,
    @SerializedName("active") @ColumnInfo(name = "active") var active: Boolean? = null,
    @SerializedName("identity_id") @ColumnInfo(name = "identity_id") var identityId: Int? = null,
    @SerializedName("client_id") @ColumnInfo(name = "client_id") var clientId: Int? = null,
    @SerializedName("duration") @ColumnInfo(name = "duration") var duration: BigDecimal? = null,
    @SerializedName("billed") @ColumnInfo(name = "billed") var billed: Boolean? = null,
    @SerializedName("started_at") @ColumnInfo(name = "started_at") var startedAt: String? = null,
    @SerializedName("created_at") @ColumnInfo(name = "created_at") var createdAt: String? = null,
    @SerializedName("internal") @ColumnInfo(name = "internal") var internal: Boolean? = null,
    @Ignore var project: Project? = null,
    @Ignore var service: Service? = null,
) : BaseEntity()
