package com.evvivel.core_db.entities.evolve

import androidx.room.ColumnInfo
import androidx.room.Embedded

import com.google.gson.annotations.SerializedName

/**
 * Carries no Entity annotation; its columns live in whichever table embeds it, so two embedders
 * must not reuse these column names.
 */
data class NotificationInfo(
        @ColumnInfo(name = "comment")
        @SerializedName("comment")
        var comment: String? = null,
        @ColumnInfo(name = "invoice_number")
        @SerializedName("invoice_number")
        var invoiceNumber: String? = null,
        @ColumnInfo(name = "comment_id")
        @SerializedName("comment_id")
        var commentId: String? = null,
        @ColumnInfo(name = "accountid")
        @SerializedName("accountid")
        var accountId: String? = null,
        @Embedded(prefix = "invoice_")
        @SerializedName("invoice_amount")
        var amount: Amount? = null,
        @ColumnInfo(name = "project_id")
        @SerializedName("project_id")
        var projectId: String? = null,
        @ColumnInfo(name = "project_title")
        @SerializedName("project_title")
        var projectTitle: String? = null,
        @ColumnInfo(name = "file_bundle")
        @SerializedName("file_bundle")
        var fileBundle: String? = null,
        @ColumnInfo(name = "thread_creator")
        @SerializedName("thread_creator")
        var threadCreator: String? = null,
        @ColumnInfo(name = "thread_comment")
        @SerializedName("thread_comment")
        var threadComment: String? = null,
        @ColumnInfo(name = "thread_id")
        @SerializedName("thread_id")
        var threadId: String? = null,
        @ColumnInfo(name = "project_group_id")
        @SerializedName("project_group_id")
        var projectGroupId: String? = null,
        @ColumnInfo(name = "estimate_number")
        @SerializedName("estimate_number")
        var estimateNumber: String? = null,
        @Embedded(prefix = "estimate_")
        @SerializedName("estimate_amount")
        var estimateAmount: Amount? = null
)
