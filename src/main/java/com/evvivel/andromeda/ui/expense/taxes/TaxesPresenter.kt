/*
 * Lists the user actions from the taxes screen that the presenter must handle, including the
 * returned create and edit results.
 */
package com.evvivel.andromeda.ui.expense.taxes

import android.content.Intent
import com.evvivel.andromeda.ui.common.Presenter
import com.evvivel.core_db.model.TaxModel

interface TaxesPresenter : Presenter {
    fun onTaxToggled(taxUi: TaxModel, checked: Boolean)
    fun onTaxSelected(taxUi: TaxModel)
    fun onNewTaxClicked()
    fun onEditTaxResult(data: Intent)
    fun onNewTaxResult(data: Intent)
    fun onSaveClicked()
}
