/*
 * Runs the shared save steps as a suspend extension on the caller's scope, using the presenter's
 * state directly: an optional receipt deletion, saving the category back onto the expense, saving
 * the expense, an upload, a dashboard refresh and an OK result.
 */
package com.evvivel.andromeda.ui.expense.edit

import android.app.Activity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.joinAll

internal suspend fun CoroutineScope.saveExpenseCoroutine(view: ExpenseEditView, presenter: ExpenseEditPresenter) {
   view.showSaving()
   val expenseId = presenter.expense.serverId
   // Runs only when the receipt was removed and the expense already has a server id.
   if (presenter.receiptRemoved && expenseId != null) {
      presenter.performReceiptDeletion(expenseId)
   }
   joinAll()
   presenter.expense.replaceCategory(presenter.categoryRepository.saveCategory(presenter.expense.category, this))
   presenter.expenseRepository.saveExpense(presenter.expense, this)?.let {
      (it.serverId)?.let { expenseId ->
         presenter.expenseRepository.notifyChanged()
         if ((presenter.expense.hasReceipt || presenter.receiptRemoved) && presenter.receiptBitmap != null) {
            presenter.deleteReceiptFile()
            presenter.receiptRepository.uploadReceipt(presenter.receiptBitmap!!, expenseId, this)
         }
      }
   }
   presenter.dashboardRepository.refresh()
   view.showSaved()
   view.setResultCode(Activity.RESULT_OK)
}
