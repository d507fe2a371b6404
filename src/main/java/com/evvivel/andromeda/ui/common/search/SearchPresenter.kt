/*
 * Turns search events into progress and hint changes on a nullable view, and writes trimmed query
 * text back to it; each call does nothing while the view is null.
 */
package com.evvivel.andromeda.ui.common.search

open class SearchPresenter(@Transient private val view: SearchStateView?) : SearchInputView {

    override fun start() {
    }

    override fun hideSearch() {
        view?.setProgressVisible(false)
        view?.setHintVisible(false)
    }

    override fun showSearch() {
        view?.setProgressVisible(true)
        view?.setHintVisible(true)
    }

    override fun onSearchSubmitted(string: String) {
        // Strips leading and trailing characters up to and including the space character
        var startTrimIndex = 0
        var endTrimIndex = string.length - 1
        var startFound = false

        // Advances the start past characters at or below space, then walks the end back; for "  ab
        // " start stops at 2 and end at 3, giving "ab", while an all-blank string ends with start
        // past end and yields an empty string.
        while (startTrimIndex <= endTrimIndex) {
            when (!startFound) {
                true -> if (string[startTrimIndex] > ' ') {
                    startFound = true
                } else {
                    ++startTrimIndex
                }
                false -> if (string[endTrimIndex] > ' ') {
                    break
                } else {
                    --endTrimIndex
                }
            }
        }

        val trimmedString = string.subSequence(startTrimIndex, endTrimIndex + 1).toString()
        view?.setSearchText(trimmedString)
    }

    override fun setSearchQuery(query: String) {
        view?.hideKeyboard()
        view?.setProgressVisible(false)
    }

}
