/*
 * Adds a nullable updated date to BaseClientModel's fields and defines equals and hashCode over
 * the same eight inherited fields. getPlaceholderDimension chooses between two dimension resources
 * by whether any name is present.
 */
package com.evvivel.core_db.model

import android.content.Context
import androidx.annotation.DimenRes
import androidx.room.ColumnInfo
import androidx.room.TypeConverters
import com.evvivel.core_db.entities.converters.StringToDateConverter
import java.util.Date

/**
 * Registers StringToDateConverter for Room when it maps this class, including the Date column
 * updated.
 */
@TypeConverters(StringToDateConverter::class)
class SyncableModel : BaseClientModel() {

    @ColumnInfo(name = "updated")
    var updated: Date? = null

    fun getPlaceholderDimension(
        context: Context, @DimenRes defaultDimen: Int,
        @DimenRes secondaryDimen: Int
    ): Float {
        // Example: firstName "" and lastName null give defaultDimen; a firstName of only spaces
        // counts as present and gives secondaryDimen.
        return if (firstName.isNullOrEmpty() && lastName.isNullOrEmpty()) {
            context.resources.getDimension(defaultDimen)
        } else {
            context.resources.getDimension(secondaryDimen)
        }
    }

    override fun equals(other: Any?): Boolean {
        var result = false
        // updated is left out, so rows that differ only in update time are equal; null or another
        // type gives false.
        if (other != null && other is SyncableModel) {
            result = firstName == other.firstName
                    && lastName == other.lastName
                    && organization == other.organization
                    && email == other.email
                    && internal == other.internal
                    && language == other.language
                    && vatName == other.vatName
                    && username == other.username
        }

        return result
    }

    /**
     * Uses the same fields as equals, so equal objects hash alike.
     */
    override fun hashCode(): Int {
        var result = firstName.hashCode()
        result = 31 * result + lastName.hashCode()
        result = 31 * result + organization.hashCode()
        result = 31 * result + email.hashCode()
        result = 31 * result + internal.hashCode()
        result = 31 * result + language.hashCode()
        result = 31 * result + vatName.hashCode()
        result = 31 * result + username.hashCode()
        return result
    }
}
