/*
 * Holds the language list and drives the view: start shows it, a selection returns the entry at
 * that position, and cancel finishes without a choice.
 */
package com.evvivel.andromeda.ui.invoice.language

class LanguageListPresenterImpl(@field:Transient private val view: LanguageListView,
                                @field:Transient private val languages: List<String>) : LanguageListPresenter {

    init {
        view.onResult(this)
    }

    override fun onLanguageSelected(index: Int) {
        view.finishWithResult(languages[index])
    }

    override fun onCancel() {
        view.finishCancelled()
    }

    override fun start() {
        view.showLanguages(languages)
    }
}
