/*
 * Exposes the view's showAmount as a one-argument String callback.
 */
package com.evvivel.andromeda.ui.expense.edit

internal class Tax1HintSetter(private val view: ExpenseEditView) : (String) -> Unit {
   override fun invoke(value: String) = view.showAmount(value)
}
