/*
 * Exposes the view's showCategory as a one-argument String callback.
 */
package com.evvivel.andromeda.ui.expense.edit

internal class Tax2AmountSetter(private val view: ExpenseEditView) : (String) -> Unit {
   override fun invoke(value: String) = view.showCategory(value)
}
