/*
 * Declares the picker screen calls: search text, hint, next-button state, keyboard, and showing
 * the chosen industry name.
 */
package com.evvivel.andromeda.ui.login.setup.otherindustry

/**
 * The other-industry list, filtered by the search text.
 */
interface OtherIndustryView {
    fun setPresenter(presenter: OtherIndustryEvents)
    fun showSearchText(searchString: String)
    fun setHintVisible(isVisible: Boolean)
    fun enableNext()
    fun disableNext()
    fun hideKeyboard()
    fun showSelectedIndustry(industry: String)
}
