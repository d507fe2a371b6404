/*
 * Callbacks a category-list presenter uses to show categories, highlight search text and return
 * the chosen category.
 */
package com.evvivel.andromeda.ui.expense.category

import com.evvivel.core_db.model.CategoryModel

interface CategoryListView {
    fun showCategories(categories: List<CategoryModel>)
    fun returnCategory(category: CategoryModel?)
    fun setHighlightText(textToHighlight: String)
    fun setPresenter(categoryListPresenter: CategoryListPresenter)
}
