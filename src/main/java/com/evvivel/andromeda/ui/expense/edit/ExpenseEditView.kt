/*
 * Declares everything the expense presenters can ask the form to show, open or set, from field
 * values and pickers to saving states and the activity result; implementers receive an
 * ExpensePresenter through BaseView. The save paths bracket their work with showSaving and
 * showSaved, and the tax setter classes route single strings into showVendor, showTax, showAmount,
 * showCategory, showCurrency and showDate.
 */
package com.evvivel.andromeda.ui.expense.edit

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.evvivel.andromeda.ui.common.BaseView
import com.evvivel.core_db.model.CategoryModel
import com.evvivel.core_db.model.ExpenseModel
import java.io.File
import java.math.BigDecimal

interface ExpenseEditView : BaseView<ExpensePresenter> {
   fun showExpense(expense: ExpenseModel?)
   fun showCategory(name: String?)
   /**
    * colorRes and iconRes are Android resource ids, as their annotations require.
    */
   fun showSelectedCategory(name: String, category: String, @ColorRes colorRes: Int, @DrawableRes iconRes: Int)
   fun showTax(canClear: Boolean, hasInclusive: Boolean, text: String?)
   fun updateTax1Highlight(shouldHighlight: Boolean, hasInclusive: Boolean, text: String?)
   fun updateTax2Highlight(shouldHighlight: Boolean, hasInclusive: Boolean, text: String?)
   fun showCurrency(canClear: Boolean, hasExchange: Boolean, text: String?)
   fun showReceipt(file: File?)
   fun showAmount(text: String?)
   fun showSaving()
   /**
    * messageRes may be null, while errorRes must be a string resource id.
    */
   fun showErrorDialog(@StringRes messageRes: Int?, @StringRes errorRes: Int)
   fun showMessage(@StringRes messageRes: Int, text: String?)
   fun showMessage(@StringRes messageRes: Int)
   fun openCategoryList()
   fun showLoading()
   /**
    * The create save calls this both when saving yields no server id and after success, and the
    * shared save coroutine calls it whatever the outcome.
    */
   fun showSaved()
   fun confirmDiscard()
   fun showAttachmentPicker()
   fun confirmDeleteAttachment()
   fun openCurrencyList(oldCurrency: String?)
   fun dismissAndFinish()
   fun openTaxCreate()
   fun showDate(text: String)
   fun openAddTax(taxName: String, amount: BigDecimal?, currency: String, existingTaxes: BigDecimal?)
   fun openMarkAsBillable(expense: ExpenseModel, isBillable: Boolean?)
   fun openCogsSettings(billable: Boolean, invoiceable: Boolean, cogs: Boolean, currencyName: String)
   fun setCurrencyValue(text: String?)
   fun setMarkBillableEnabled(enabled: Boolean)
   fun setMarkBillableVisible(visible: Boolean)
   fun setMarkCogsVisible(visible: Boolean)
   fun setMarkBillableValue(text: String)
   fun setMarkCogsValue(isSelected: Boolean)
   fun setDateOfIssue(text: String)
   fun setCategories(categories: List<CategoryModel>)
   fun showDatePicker(selectedMillis: Long)
   fun setDescription(text: String?)
   fun setVendorName(text: String)
   fun selectGrandTotal()
   fun setSubtotal(subtotal: String?)
   fun setGrandTotal(grandTotal: String?)
   fun setGrandTotalHeader(text: String)
   fun setTax1Name(text: String?)
   fun setTax1LineVisible(visible: Boolean)
   fun hideTax1AmountHint2()
   fun setTax2Name(text: String?)
   fun setTax2LineVisible(visible: Boolean)
   fun hideTax2AmountHint2()
   /**
    * The shared save coroutine passes Activity.RESULT_OK here once its save steps finish.
    */
   fun setResultCode(resultCode: Int)
   fun showVendor(text: String?)
   fun setVendors(vendors: List<String>)
}
