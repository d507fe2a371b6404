/*
 * Room entity and Gson model for a titled text section with a group name and a type.
 */
package com.evvivel.core_db.entities.evolve

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

/**
 * The JSON sectionid is also the primary key, so a section from the server keeps its server id in
 * the table; estimateId has no SerializedName.
 */
@Entity
data class Section (
    @PrimaryKey
    @SerializedName("sectionid")
    @ColumnInfo(name = "sectionid")
    var sectionId: Int? = null,

    @SerializedName("body")
    @ColumnInfo(name = "body")
    var body: String? = null,

    @SerializedName("title")
    @ColumnInfo(name = "title")
    var title: String? = null,

    @SerializedName("group_name")
    @ColumnInfo(name = "group_name")
    var groupName: String? = null,

    @SerializedName("type")
    @ColumnInfo(name = "type")
    var type: String? = null,

    @ColumnInfo(name = "estimateid")
    var estimateId: Int? = null
)
