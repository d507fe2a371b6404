/*
 * Callbacks a settings view sends when either cost-of-goods switch is toggled.
 */
package com.evvivel.andromeda.ui.expense.cogs

import com.evvivel.andromeda.ui.common.Presenter

interface CogsSettingsPresenter : Presenter {
    fun onCategoryCogsChanged(value: Boolean)
    fun onCogsChanged(value: Boolean)
}
