/*
 * Hosts a TaxesFragment inside a ToolbarActivity that opens with a slide-up animation and closes
 * with a slide-down one. newIntent writes up to two preselected tax names and rates as extras, and
 * createContentFragment reads them back under the same keys and hands them, together with the new
 * fragment, to an AddTaxPresenter.
 */
package com.evvivel.andromeda.ui.expense.taxes

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.common.ToolbarActivity
import java.math.BigDecimal

class AddTaxActivity : ToolbarActivity<TaxesFragment>() {
    override fun finish() {
        super.finish()
        // The exit transition is set after super.finish so that it replaces the default closing
        // animation.
        overridePendingTransition(R.anim.scale_in, R.anim.slide_out_to_bottom)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Enter transition, paired with the exit transition in finish.
        overridePendingTransition(R.anim.slide_in_to_top, R.anim.scale_out)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        setTitleResource(R.string.add_taxes)
        applyToolbarStyle(0)
        setNavigationIconRes(R.drawable.ic_close_gray_dove)
    }

    /**
     * Keys must match those written in newIntent; a missing name becomes "" and a missing rate
     * becomes BigDecimal.ZERO.
     */
    override fun createContentFragment(savedInstanceState: Bundle?): TaxesFragment =
        TaxesFragment().apply {
            val intent = intent
            var selectedTax1Name = ""
            var selectedTax1Rate = BigDecimal.ZERO
            var selectedTax2Name = ""
            var selectedTax2Rate = BigDecimal.ZERO
            if (intent != null) {
                selectedTax1Name = intent.getStringExtra("ARG_SELECTED_TAX1_NAME") ?: ""
                // A rate stored as null by newIntent casts to null here and falls back to ZERO.
                selectedTax1Rate = intent.getSerializableExtra("ARG_SELECTED_TAX1_RATE") as BigDecimal? ?: BigDecimal.ZERO
                selectedTax2Name = intent.getStringExtra("ARG_SELECTED_TAX2_NAME") ?: ""
                selectedTax2Rate = intent.getSerializableExtra("ARG_SELECTED_TAX2_RATE") as BigDecimal? ?: BigDecimal.ZERO
            }
            // Inside apply, this is the fragment being built, so the presenter receives the
            // fragment itself.
            AddTaxPresenter(this, selectedTax1Name, selectedTax1Rate, selectedTax2Name, selectedTax2Rate)
        }

    companion object {

        /**
         * Nullable rates are stored as null serializable extras; names are always written, even
         * when empty.
         */
        fun newIntent(
            context: Context,
            selectedTax1Name: String,
            selectedTax1Rate: BigDecimal?,
            selectedTax2Name: String,
            selectedTax2Rate: BigDecimal?
        ): Intent? {
            return ToolbarActivity.intentFactory.create(0).apply {
                putExtra("ARG_SELECTED_TAX1_NAME", selectedTax1Name)
                putExtra("ARG_SELECTED_TAX1_RATE", selectedTax1Rate)
                putExtra("ARG_SELECTED_TAX2_NAME", selectedTax2Name)
                putExtra("ARG_SELECTED_TAX2_RATE", selectedTax2Rate)
                // setClass sets the target explicitly, whatever the factory-created intent held
                // before.
                setClass(context, AddTaxActivity::class.java)
            }
        }
    }
}
