/*
 * Keeps one spending snapshot with a two-level category tree. saveWithCategories empties all three
 * tables, then inserts the spending, each parent category and its children. Each new row id is
 * passed down as the next level's parentId, all within one transaction.
 */
package com.evvivel.core_db.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import com.evvivel.core_db.entities.evolve.Spending
import com.evvivel.core_db.entities.evolve.SpendingCategoryData
import com.evvivel.core_db.entities.evolve.SpendingParentCategoryData
import com.evvivel.core_db.model.CategoryHolder

@Dao
abstract class SpendingDao : BaseDao<Spending> {
    @Transaction
    open fun saveWithCategories(spending: Spending) {

        // Parent and child inserts use the default abort strategy, so the tables are cleared first
        // and a clash with older rows cannot throw.
        this.deleteSpending()
        this.deleteParentCategoryData()
        this.deleteCategoryData()

        val spendingId = this.insert(spending)
        spending.categories?.forEach { parentCategory ->

            parentCategory.parentId = spendingId?.toInt()

            // The parent must be inserted before its children, because its returned row id becomes
            // their parentId.
            val parentCategoryId = insertParent(parentCategory)

            parentCategory.childrenCategories?.forEach{child -> child.parentId = parentCategoryId.toInt()}
            parentCategory.childrenCategories?.let{insertChildren(it)}
        }
    }

    @Query("SELECT * FROM spending LIMIT 1")
    @Transaction
    abstract fun findFirst(): CategoryHolder?

    @Query("DELETE FROM spending")
    abstract fun deleteSpending()

    @Query("DELETE FROM spendingparentcategorydata")
    @Transaction
    abstract fun deleteParentCategoryData()

    @Query("DELETE FROM spendingcategorydata")
    abstract fun deleteCategoryData()

    @Insert
    abstract fun insertParent(spendingCategory: SpendingParentCategoryData) : Long

    @Insert
    abstract fun insertChildren(spendingCategories: List<SpendingCategoryData>)
}
