/*
 * Exposes the view's showVendor as a one-argument String callback.
 */
package com.evvivel.andromeda.ui.expense.edit

internal class Tax1AmountSetter(private val view: ExpenseEditView) : (String) -> Unit {
   override fun invoke(value: String) = view.showVendor(value)
}
