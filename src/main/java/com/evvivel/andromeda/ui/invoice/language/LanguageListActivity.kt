/*
 * Hosts the language picker with slide and scale transitions, wiring a new fragment to a presenter
 * over the supported language list.
 */
package com.evvivel.andromeda.ui.invoice.language

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.common.ToolbarActivity
import app.currency.CurrencyInfo

class LanguageListActivity : ToolbarActivity<LanguageListFragment>() {

    override fun finish() {
        // The exit animation is set after super.finish() because overridePendingTransition only
        // affects the transition that has just been requested.
        super.finish()
        overridePendingTransition(R.anim.scale_in, R.anim.slide_out_to_bottom)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.slide_in_to_top, R.anim.scale_out)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        setTitleResource(R.string.language)
        applyToolbarStyle(0)
        setMenuVisible(true)
    }

    override fun createContentFragment(bundle: Bundle?): LanguageListFragment {
        // The presenter's constructor registers itself with the fragment, so the fragment alone
        // holds it.
        val fragment = LanguageListFragment.newInstance()
        LanguageListPresenterImpl(fragment, CurrencyInfo.supportedLanguages)
        return fragment
    }

    companion object {
        fun newIntent(context: Context?): Intent {
            val intent = ToolbarActivity.createIntent(0)
            // With a null context the intent gets no target class.
            if (context != null) {
                intent.setClass(context, LanguageListActivity::class.java)
            }
            return intent
        }
    }
}
