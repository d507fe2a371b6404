/*
 * Declares what the expense detail presenter can ask its screen to do. It can fill each field of
 * the expense, show or hide sections, show progress and messages, and open the receipt, the editor
 * or the delete confirmation. Most text setters take nullable strings.
 */
package com.evvivel.andromeda.ui.expense.detail

import android.graphics.Bitmap
import androidx.annotation.StringRes
import com.evvivel.andromeda.ui.common.BaseView
import com.evvivel.core_db.model.CategoryModel
import com.evvivel.core_db.model.ExpenseModel

interface ExpenseDetailView : BaseView<ExpenseDetailPresenter> {
    fun setVendorName(vendor: String?)
    fun setReceiptImage(imageBitmap: Bitmap?)
    fun setPurpose(purpose: String?)
    fun setDateOfIssue(formattedDate: String?)
    /**
     * Takes the category model together with a name passed on its own.
     */
    fun setCategory(
        category: CategoryModel?,
        categoryName: String?
    )

    fun setSubtotal(subtotal: String?)
    fun setTax1Name(tax1Name: String?)
    fun setTax1Amount(amount: String?)
    fun setTax2Name(tax2Name: String?)
    fun setTax2Amount(amount: String?)
    fun setGrandTotal(grandTotal: String?)
    fun setCurrency(currencySymbol: String?)
    fun setLoading(isLoading: Boolean)
    fun setReceiptVisible(isVisible: Boolean)
    fun setCostOfGoodsVisible(isVisible: Boolean)
    fun setMarkBillableVisible(isVisible: Boolean)
    /**
     * This value and the billable value are string resource ids, as the StringRes annotation
     * requires, not display text.
     */
    fun setCogsValue(@StringRes cogsValue: Int)
    fun setMarkBillableValue(@StringRes markBillableValue: Int)
    fun setMarkBillableSubtext(subtext: String?)
    fun setGrandTotalHeader(grandTotalHeader: String?)
    fun openReceipt(receiptUri: String?)
    fun openEditScreen(expense: ExpenseModel?)
    fun showProgress()
    fun hideProgress()
    fun confirmDelete()
    /**
     * Messages are also passed as string resource ids.
     */
    fun showMessage(@StringRes message: Int)
    fun goBack()
    fun isActive(): Boolean
}
