/*
 * Lists the calls the presenter makes on its screen: filling the fields on start, showing a
 * message or error dialog, toggling save, and closing with or without a result.
 */
package com.evvivel.andromeda.ui.tax

import androidx.annotation.StringRes
import com.evvivel.andromeda.ui.common.BaseView
import com.evvivel.core_db.model.TaxModel

/**
 * The view part of Model-View-Presenter pattern for creating new TaxModel
 */
interface TaxView : BaseView<TaxPresenter> {
    fun setTaxNumber(number: String)
    fun showMessage(@StringRes id: Int)
    fun showErrorDialog(@StringRes titleId: Int, @StringRes messageId: Int)
    fun setTaxName(name: String)
    fun finishScreen()
    fun returnResult(model: TaxModel?)
    fun setSaveEnabled(enabled: Boolean)
    fun setRate(rate: String)
}
