/*
 * Lists the display and navigation calls a taxes screen must support: showing the tax list with
 * two preselected taxes, setting switch state, opening create or edit, and returning the
 * selections.
 */
package com.evvivel.andromeda.ui.expense.taxes

import com.evvivel.andromeda.ui.common.ValueCallback
import com.evvivel.core_db.model.TaxModel
import java.math.BigDecimal

interface TaxesScreen : ValueCallback<TaxesPresenter?> {
    fun showTaxes(
        taxes: List<TaxModel>,
        selectedTax1Name: String,
        selectedTax1Rate: BigDecimal,
        selectedTax2Name: String,
        selectedTax2Rate: BigDecimal
    )

    fun setTaxSwitchState(tax: TaxModel, checked: Boolean)
    fun openNewTaxScreen()
    fun openEditTaxScreen(tax: TaxModel)
    fun returnSelectedTaxes(taxUi1: TaxModel?, taxUi2: TaxModel?)

}
