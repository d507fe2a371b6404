/*
 * The contract the expense list fragment reads from its presenter: full and filtered LiveData of
 * paged expenses, plus the search query and filter flag used by the sort header.
 */
package com.evvivel.andromeda.ui.expense.list

import androidx.lifecycle.LiveData
import androidx.paging.PagedList
import com.evvivel.andromeda.ui.common.sortable.SortListener
import com.evvivel.core_db.model.ExpenseModel

interface ExpenseListViewModel : SortListener<ExpenseModel> {
  fun getExpenses(): LiveData<PagedList<ExpenseModel>>

  fun getFilteredExpenses(): LiveData<PagedList<ExpenseModel>>

  fun getSearchQuery(): String?

  fun getIsFilterApplied(): Boolean
}
