/*
 * Room entity and Gson model for a task within a project. Field-targeted annotations map each JSON
 * key onto a column, and the rate amount is flattened into this same table.
 */
package com.evvivel.core_db.entities.evolve

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import com.google.gson.annotations.SerializedName

/**
 * The key pairs project_id with taskid, so one task id can appear once per project. Only taskid
 * comes from the JSON key id, and the embedded rate's columns get the prefix rate_.
 */
@Entity(primaryKeys = ["project_id", "taskid"])
data class Task(
    @ColumnInfo(name = "project_id")
    var projectId: Int = 0,
    @field:[SerializedName("id") ColumnInfo(name = "taskid")]
    var taskid: Int = 0,
    @field:[SerializedName("description") ColumnInfo(name = "description")]
    var description: String? = null,
    @field:[SerializedName("rate")
    Embedded(prefix = "rate_")]
    var rate: Amount? = null,
    @field:[SerializedName("billable") ColumnInfo(name = "billable")]
    var billable: Boolean? = null,
    @field:[SerializedName("name") ColumnInfo(name = "name")]
    var name: String? = null,
    @field:[SerializedName("business_id") ColumnInfo(name = "business_id")]
    var businessId: Long? = null,
    @field:[SerializedName("updated") ColumnInfo(name = "updated")]
    var updated: String? = null,
    @field:[SerializedName("vis_state") ColumnInfo(name = "vis_state")]
    var visState: String? = null
)
