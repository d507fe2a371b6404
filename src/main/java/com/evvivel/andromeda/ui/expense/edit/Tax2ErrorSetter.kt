/*
 * Passes a string to showCurrency with canClear true and hasExchange false.
 */
package com.evvivel.andromeda.ui.expense.edit

internal class Tax2ErrorSetter(private val view: ExpenseEditView) : (String) -> Unit {
   override fun invoke(value: String) = view.showCurrency(true, false, value)
}
