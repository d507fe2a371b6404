/*
 * Handles the picker's user actions: choosing a list position or cancelling.
 */
package com.evvivel.andromeda.ui.invoice.language

import com.evvivel.andromeda.ui.common.Presenter

interface LanguageListPresenter : Presenter {
    fun onLanguageSelected(index: Int)
    fun onCancel()
}
