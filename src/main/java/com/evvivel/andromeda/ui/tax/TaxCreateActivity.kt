/*
 * Builds the tax form fragment together with its TaxCreatePresenter and gives the presenter the
 * TaxModel from the intent, if there is one. It also styles the toolbar with a close icon. Intents
 * start from ToolbarActivity.createIntent(0).
 */
package com.evvivel.andromeda.ui.tax

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.common.ToolbarActivity
import com.evvivel.core_db.model.TaxModel

/**
 * Hosts a TaxCreateFragment that creates a tax, or edits the tax passed in ARG_TAX; the result is
 * read with TaxCreateFragment.fromIntent.
 */
class TaxCreateActivity : ToolbarActivity<TaxCreateFragment>() {

    override fun createContentFragment(savedInstanceState: Bundle?): TaxCreateFragment {
        val fragment = TaxCreateFragment()
        // Without ARG_TAX the extra reads as null, and the presenter gets no tax.
        TaxCreatePresenter(fragment, intent.getParcelableExtra<TaxModel>(ARG_TAX))
        return fragment
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        applyToolbarStyle(0)
        setNavigationIconRes(R.drawable.ic_close_gray_dove)
    }

    companion object {
        private const val ARG_TAX = "ARG_TAX"

        fun createIntent(context: Context): Intent {
            val intent = ToolbarActivity.createIntent(0)
            // setClass picks the target after the base intent is made, so whatever that intent
            // already holds is kept.
            intent.setClass(context, TaxCreateActivity::class.java)
            return intent
        }

        fun createEditIntent(context: Context, tax: TaxModel): Intent =
            createIntent(context).putExtra(ARG_TAX, tax)
    }
}
