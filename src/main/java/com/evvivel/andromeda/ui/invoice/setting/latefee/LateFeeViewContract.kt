/*
 * Operations that drive the late fee screen, from visibility and field values to the tax list and
 * the final result. Through ValueCallback, onResult hands the view its LateFeeView presenter.
 */
package com.evvivel.andromeda.ui.invoice.setting.latefee

import androidx.annotation.StringRes
import com.evvivel.andromeda.ui.common.ValueCallback
import com.evvivel.core_db.model.LateFeeModel
import com.evvivel.core_db.model.TaxModel

interface LateFeeViewContract : ValueCallback<LateFeeView> {

    fun setLateFeeVisible(isVisible: Boolean)

    fun setSwitchChecked(isOn: Boolean)

    fun setValueHeader(@StringRes stringRes: Int)

    fun setValue(value: String?)

    fun setValueHint(hint: String?)

    fun setValueMaxLength(maxLength: Int)

    fun setDaysWhen(value: String?)

    fun setPercentageChecked(isChecked: Boolean)

    fun setTaxes2(taxes: List<TaxModel>?)

    fun setTaxChecked(taxModel: TaxModel, isChecked: Boolean)

    fun setAddTaxesVisible(isVisible: Boolean)

    fun showTaxList()

    fun finishWithResult(result: LateFeeModel?)

}
