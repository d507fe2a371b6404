/*
 * Event callbacks that LateFeeFragment sends to its presenter for user input and lifecycle. start,
 * which the fragment calls on each resume, is inherited from Presenter.
 */
package com.evvivel.andromeda.ui.invoice.setting.latefee

import com.evvivel.andromeda.ui.common.Presenter
import com.evvivel.core_db.model.TaxModel

interface LateFeeView : Presenter {

    fun onSwitchToggled(isChecked: Boolean)

    fun onTaxChecked(taxModel: TaxModel, isChecked: Boolean)

    fun onPercentageSelected(isPercentage: Boolean)

    fun onValueFocusChanged(hasFocus: Boolean)

    fun onDaysWhenFocusLost()

    fun onValueChanged(value: String)

    fun onDaysWhenChanged(value: String)

    fun onAddTaxesClicked()

    fun onViewDestroyed()

}
