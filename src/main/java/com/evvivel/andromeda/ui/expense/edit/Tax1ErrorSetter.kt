/*
 * Passes a string to showTax with canClear true and hasInclusive false.
 */
package com.evvivel.andromeda.ui.expense.edit

internal class Tax1ErrorSetter(private val view: ExpenseEditView) : (String) -> Unit {
   override fun invoke(value: String) = view.showTax(true, false, value)
}
