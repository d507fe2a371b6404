/*
 * Attaches itself to the view on construction, then maps each picker event onto view calls.
 */
package com.evvivel.andromeda.ui.login.setup.otherindustry

import android.content.res.Resources
import com.evvivel.andromeda.R
import com.evvivel.andromeda.util.RegionNameResolver

/**
 * Shows the industry list only while there is search text, and hands back the chosen industry
 * under its stored (untranslated) name.
 */
class OtherIndustryPresenter(
    private val view: OtherIndustryView,
    private val resources: Resources
) : OtherIndustryEvents {

    init {
        view.setPresenter(this)
    }

    override fun onTextChanged(text: String) {
        // Blank covers empty and whitespace-only text, so typing only spaces keeps next disabled
        // and the hint shown.
        if (text.isBlank()) {
            view.disableNext()
            view.setHintVisible(true)
        } else {
            view.enableNext()
            view.setHintVisible(false)
            // The text is passed on untrimmed.
            view.showSearchText(text)
        }
    }

    override fun onQueryTextSubmit(query: String) {
        // The submitted query is ignored, and only the keyboard is hidden.
        view.hideKeyboard()
    }

    override fun selectIndustry(industry: String) {
        view.showSelectedIndustry(
            RegionNameResolver.toRealName(industry, resources, R.array.other_industries, R.array.other_industries_keys)
        )
    }
}
