/*
 * Queries the Category table as CategoryModel rows: paging, recently accessed, root and child
 * lookups, and a substring search over children. A null parentid marks a root, and most listings
 * sort by accessed, newest first. upsertCategory looks up the stored row by server id and writes
 * only when a compared field differs.
 */
package com.evvivel.core_db.db.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.evvivel.core_db.entities.evolve.Category
import com.evvivel.core_db.model.CategoryModel

@Dao
interface CategoryDao : BaseDao<Category> {
    @Query("SELECT * FROM Category LIMIT :limit OFFSET :offset")
    fun getPage(limit: Int, offset: Int): List<CategoryModel>

    /**
     * Never-accessed rows are excluded, so fewer than five rows may come back.
     */
    @Query("SELECT * FROM Category WHERE accessed IS NOT NULL ORDER BY accessed DESC LIMIT 5")
    fun findRecent(): List<CategoryModel>

    @Query("SELECT * FROM Category WHERE parentid IS NULL ORDER BY accessed DESC")
    fun findRoots(): List<CategoryModel>

    @Query("SELECT * FROM Category WHERE parentid IS NULL AND accessed IS NULL LIMIT :limit")
    fun findRootsLimit(limit: Int): List<CategoryModel>

    @Query("SELECT * FROM Category WHERE id = (:serverId)")
    fun findByServerId(serverId : Int): CategoryModel?

    // Inserts only when the stored row is missing or differs; otherwise returns the stored id
    @Transaction
    fun upsertCategory(category : Category) : Long? {
        // category.id is parsed as an Int here, so a non-numeric id throws before any write.
        val model = findByServerId(category.id.toInt()) ?: return insert(category)
        return when (hasChanged(category, model)) {
            true -> insert(category)
            else -> model.serverId?.toLong()
        }
    }

    @Query("SELECT * FROM Category WHERE parentid = (:parentCategoryId) AND category LIKE '%' || :name || '%' ORDER BY accessed DESC")
    fun searchChildren(parentCategoryId: Int, name: String): List<CategoryModel>

    @Query("SELECT * FROM Category WHERE parentid = (:parentCategoryId) ORDER BY accessed DESC")
    fun findChildren(parentCategoryId: Int): List<CategoryModel>

    @Query("SELECT * FROM Category")
    fun findAll() : List<CategoryModel>

    @Query("DELETE FROM Category")
    fun deleteAll()

    @Query("DELETE FROM Category")
    @Transaction
    fun clearCategories()

    /**
     * Only isCogs and the id are compared, so other field changes leave the stored row as is; for
     * example, a renamed category with the same isCogs and id is not rewritten.
     */
    private fun hasChanged(category: Category, model : CategoryModel) : Boolean {
        return category.isCogs != model.isCogs || category.id != model.serverId.toString()
    }
}
