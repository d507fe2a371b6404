/*
 * Category-list presenter contract: a ListPresenter specialised to CategoryModel items.
 */
package com.evvivel.andromeda.ui.expense.category

import com.evvivel.andromeda.ui.common.list.ListPresenter
import com.evvivel.core_db.model.CategoryModel

interface CategoryListPresenter : ListPresenter<CategoryModel>
