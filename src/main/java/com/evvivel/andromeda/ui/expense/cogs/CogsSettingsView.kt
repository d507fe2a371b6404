/*
 * Display operations the presenter drives; the view also receives its presenter through onResult
 * from ValueCallback.
 */
package com.evvivel.andromeda.ui.expense.cogs

import com.evvivel.andromeda.ui.common.ValueCallback

interface CogsSettingsView : ValueCallback<CogsSettingsPresenter> {
    fun setCategoryCogsChecked(value: Boolean)
    fun setCogsEnabled(value: Boolean)
    fun setCategoryCogsVisible(value: Boolean)
    fun setCogsChecked(value: Boolean)
    fun showCategory(value: String)
}
