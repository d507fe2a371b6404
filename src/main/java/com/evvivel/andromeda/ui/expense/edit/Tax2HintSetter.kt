/*
 * Exposes the view's showDate as a one-argument String callback.
 */
package com.evvivel.andromeda.ui.expense.edit

internal class Tax2HintSetter(private val view: ExpenseEditView) : (String) -> Unit {
   override fun invoke(value: String) = view.showDate(value)
}
