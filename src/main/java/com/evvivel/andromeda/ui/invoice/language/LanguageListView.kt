/*
 * Gets its presenter via the callback, shows languages, and ends with or without a choice.
 */
package com.evvivel.andromeda.ui.invoice.language

import com.evvivel.andromeda.ui.common.ValueCallback

interface LanguageListView : ValueCallback<LanguageListPresenter?> {
    fun showLanguages(languages: List<String>)
    fun finishCancelled()
    fun finishWithResult(language: String?)
}
