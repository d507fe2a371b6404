/*
 * Lets the user edit an invoice's currency code and language. newIntent packs both into extras,
 * and createContentFragment reads them back, turning a missing extra into an empty string.
 * CurrencyAndLanguageFragment does the editing and sets the result. onPostCreate styles the
 * toolbar after the base class has set up its views.
 */
package com.evvivel.andromeda.ui.invoice.setting.currencyandlanguage

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.common.ToolbarActivity

/**
 * Lets the user change an invoice's currency and language; the result carries
 * CURRENCY_FULL_NAME_EXTRA (the currency code) and LANGUAGE_EXTRA.
 */
class CurrencyAndLanguageActivity : ToolbarActivity<CurrencyAndLanguageFragment>() {

    override fun createContentFragment(savedInstanceState: Bundle?): CurrencyAndLanguageFragment =
        CurrencyAndLanguageFragment.newInstance(
            intent.getStringExtra(CURRENCY_EXTRA) ?: "",
            intent.getStringExtra(LANGUAGE_EXTRA) ?: ""
        )

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        applyToolbarStyle(0)
        setNavigationIconRes(R.drawable.ic_close_gray_dove)
        setTitleResource(R.string.currency_and_language)
    }

    companion object {
        const val CURRENCY_EXTRA = "CURRENCY_FULL_NAME_EXTRA"
        const val LANGUAGE_EXTRA = "LANGUAGE_EXTRA"

        /**
         * With a null context the intent gets no target class. Null codes are stored as null
         * extras, and createContentFragment later reads them back as empty strings.
         */
        fun newIntent(context: Context?, currencyCode: String?, language: String?): Intent {
            val intent = ToolbarActivity.createIntent(0)
            context?.let { intent.setClass(it, CurrencyAndLanguageActivity::class.java) }
            intent.putExtra(CURRENCY_EXTRA, currencyCode)
            intent.putExtra(LANGUAGE_EXTRA, language)
            return intent
        }
    }
}
