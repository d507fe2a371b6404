/*
 * Holds the categories array from a list response, alongside ListMeta. Arrays compare by
 * reference, so equals and hashCode are overridden to compare contents; they ignore every ListMeta
 * field.
 */
package com.evvivel.core_db.entities.evolve

import com.google.gson.annotations.SerializedName

data class CategoryList(
    @SerializedName("categories")
    var categories: Array<Category>? = null
) : ListMeta() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as CategoryList

        // The local copy lets the compiler smart-cast the mutable var to non-null.
        val categories = categories
        if (categories != null) {
            val otherCategories = other.categories ?: return false
            if (!categories.contentEquals(otherCategories)) return false
        } else if (other.categories != null) return false

        return true
    }

    override fun hashCode(): Int {
        return categories?.contentHashCode() ?: 0
    }
}
