package com.evvivel.andromeda.ui.tax

import com.evvivel.andromeda.ui.common.Presenter

/**
 * The presenter part of Model-View-Presenter pattern for [TaxView] implementations.
 */
interface TaxPresenter : Presenter {
    /**
     * Receives the raw rate text; a blank value disables saving.
     */
    fun onRateChanged(charSequence: String)
    fun onNumberChanged(charSequence: String)
    fun onBackClicked()
    fun onNameChanged(charSequence: String)
    fun onSaveClicked()
}
