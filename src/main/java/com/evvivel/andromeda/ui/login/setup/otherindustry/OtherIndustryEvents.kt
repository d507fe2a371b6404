/*
 * Declares the picker's presenter calls for text changes, query submit and selection.
 */
package com.evvivel.andromeda.ui.login.setup.otherindustry

/**
 * Search text and taps of the other-industry picker.
 */
interface OtherIndustryEvents {
    fun onTextChanged(text: String)
    fun onQueryTextSubmit(query: String)
    fun selectIndustry(industry: String)
}
