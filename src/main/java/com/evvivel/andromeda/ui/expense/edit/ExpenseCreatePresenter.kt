/*
 * Drives the create-expense screen on top of the shared edit presenter, starting from an empty
 * ExpenseModel. Saving runs in a coroutine that stores the category, then the expense, may upload
 * a receipt, fetches the saved copy and hands it to the view.
 */
package com.evvivel.andromeda.ui.expense.edit

import app.analytics.events.FeatureArea
import app.analytics.events.ScreenElement
import com.evvivel.core_db.model.ExpenseModel
import kotlinx.coroutines.launch

class ExpenseCreatePresenter(
   private val view: ExpenseEditView?
) : ExpenseEditPresenter(view, ExpenseModel()) {
   override val screen: String
      get() = ScreenElement.New.label

   override fun onDefaultCurrencySet(defaultCurrency: String) {
      super.onDefaultCurrencySet(defaultCurrency)

      // A currency already chosen is kept; only a null code takes the default.
      if (expense.currencyCode == null) {
         expense.currencyCode = defaultCurrency
      }
   }

   override fun saveExpense() {
      launch {
         view?.showSaving()
         categoryRepository.saveCategory(expense.category, this)
         val expenseModel = expenseRepository.saveExpense(expense, this)
         // Without a saved model or its server id the save failed: the saving state ends and the
         // screen stays open, with nothing uploaded or fetched.
         if (expenseModel?.serverId == null) view?.showSaved()
         expenseModel?.let {
            val expenseId = it.serverId ?: return@launch
            // Needs a receipt flag, a held bitmap and no removal; the local file is deleted before
            // the upload.
            if (expense.hasReceipt && receiptBitmap != null && !receiptRemoved) {
               deleteReceiptFile()
               receiptRepository.uploadReceipt(receiptBitmap!!, expenseId, this)
            }
            val savedExpense = expenseRepository.fetchExpense(expenseId, this)
            analyticsDispatcher.trackSaveTap(FeatureArea.EXPENSES.label, expenseId, meManager.cachedMe)
            dashboardRepository.refresh()
            // Checks the in-memory expense, not the returned model, so notifyChanged fires only
            // while that one still has no server id.
            if (expense.serverId == null) {
               expenseRepository.notifyChanged()
            }
            view?.showSaved()
            view?.showExpense(savedExpense)
         }
      }
   }
}
