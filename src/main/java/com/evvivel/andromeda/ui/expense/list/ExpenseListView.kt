/*
 * A sortable expense list view that can subscribe to full or filtered expense streams and reload.
 */
package com.evvivel.andromeda.ui.expense.list

import com.evvivel.andromeda.ui.common.sortable.SortHeaderView
import com.evvivel.core_db.model.ExpenseModel

interface ExpenseListView : SortHeaderView<ExpenseModel> {
  fun observeExpenses()

  fun reloadData()

  fun observeFilteredExpenses()
}
