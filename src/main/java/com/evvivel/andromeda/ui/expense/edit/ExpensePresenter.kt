/*
 * Lists the callbacks the expense form and its host activity send to the presenter: field edits,
 * picker results, tax, currency and billable choices, receipt actions, save, discard and lifecycle
 * events. ExpenseEditActivity forwards back presses through onBackPressed, and the create
 * presenter extends onDefaultCurrencySet to fill an unset currency.
 */
package com.evvivel.andromeda.ui.expense.edit

import android.content.Intent
import com.evvivel.andromeda.ui.common.Presenter
import com.evvivel.core_db.model.CategoryModel
import com.evvivel.core_db.model.MarkAsBillableSettingsModel
import com.evvivel.core_db.model.TaxModel

interface ExpensePresenter : Presenter {
   /**
    * Takes the returned Intent, which may be null, along with the request code that identifies the
    * request.
    */
   fun onActivityResultRequested(data: Intent?, requestCode: Int)
   fun onAmountFocusChanged(hasFocus: Boolean, text: String)
   fun onBillableChanged(isBillable: Boolean, isEditable: Boolean)
   fun onBillableSettingsChanged(settingsModel: MarkAsBillableSettingsModel?)
   fun onCancelClicked()
   fun onCategorySelected(category: CategoryModel)
   fun onCategoryRequested()
   fun onClear()
   fun onCurrencyClicked()
   fun onCurrencySelected(currency: String)
   fun onDateRequested()
   fun onDateSelected(millis: Long)
   /**
    * The create presenter calls the base version first, then fills the currency only if it is
    * still null.
    */
   fun onDefaultCurrencySet(defaultCurrency: String)
   fun onDeleteClicked()
   fun onDescriptionChanged(text: String)
   fun onDiscardClicked()
   fun onExchangeChanged(checked: Boolean, currency: String)
   fun onMarkAsBillableClicked()
   fun onNoteChanged(text: String)
   fun onPhotoClicked()
   fun onPhotoRemoved()
   fun onReceiptPicked()
   fun onReimbursableChanged(isReimbursable: Boolean, currency: String)
   fun onSaveClicked()
   fun onSecondTaxSelected(tax: TaxModel?)
   fun onSubmit()
   fun onTaxClicked()
   fun onTaxSelected(tax: TaxModel?)
   fun onTitleChanged(text: CharSequence)
   fun onVendorChanged(text: String)
   fun onVendorNameChanged(text: String)
   fun onBackPressed()
   fun onMessageRequested(messageRes: Int)
   fun onLoadingChanged(loading: Boolean)
   fun onDateSelectedTimestamp()
   fun onBillableToggleChanged(checked: Boolean)
   fun onMarkAsBillableOpened()
   fun onGrandTotalResSet(grandTotalRes: String)
   fun onNotesChanged(text: String)
   fun onCategoryActionClicked()
   fun onDestroy()
}
