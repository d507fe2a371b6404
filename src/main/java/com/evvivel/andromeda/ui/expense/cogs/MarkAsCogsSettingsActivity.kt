/*
 * Hosts the mark-as-COGS settings screen and hands the chosen flags back when the user leaves. It
 * reads billable, COGS, category-COGS and category from saved state or from the launch intent,
 * then builds the presenter around the content fragment. The presenter is created inside
 * createContentFragment, so it exists only after the base class asks for the fragment. Until then
 * it is null, and the saved-state and back handlers skip their work. The extras keys are string
 * literals shared by createIntent, the result intent and the saved bundle, so they must stay in
 * step.
 */
package com.evvivel.andromeda.ui.expense.cogs

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.common.ToolbarActivity

class MarkAsCogsSettingsActivity : ToolbarActivity<MarkAsCogsSettingsFragment>() {
    companion object {
        /**
         * Callers read the result under the same COGS and CATEGORY_COGS keys that onBackPressed
         * writes.
         */
        fun createIntent(context: Context, billable: Boolean, cogs: Boolean, categoryCogs: Boolean, category: String): Intent {
            val intent = Intent(context, MarkAsCogsSettingsActivity::class.java)
            intent.putExtra("BILLABLE", billable)
            intent.putExtra("COGS", cogs)
            intent.putExtra("CATEGORY_COGS", categoryCogs)
            intent.putExtra("CATEGORY", category)
            return intent
        }
    }

    private var presenter: MarkAsCogsSettingsPresenter? = null

    private fun setupToolbar() {
        setNavigationIconRes(R.drawable.ic_action_navigation_arrow_back)
        applyToolbarStyle(0)
        setTitleResource(R.string.mark_as_cost_og_goods_sold)
    }

    private fun initPresenter(view: MarkAsCogsSettingsFragment, billable: Boolean, cogs: Boolean, categoryCogs: Boolean, category: String?) {
        // Throws if category is null, which happens when the saved bundle or the intent has no
        // CATEGORY string; the presenter's constructor registers the presenter on the fragment.
        presenter = MarkAsCogsSettingsPresenter(view, billable, cogs, categoryCogs, category!!)
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.scale_in, R.anim.slide_out_to_bottom)
    }

    override fun onBackPressed() {
        val returnIntent = Intent()
        // If the presenter was never created, no extras are added and the caller still gets
        // RESULT_OK with an empty intent.
        presenter?.let {
            returnIntent.putExtra("COGS", it.cogs)
            returnIntent.putExtra("CATEGORY_COGS", it.categoryCogs)
        }
        setResult(Activity.RESULT_OK, returnIntent)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.slide_in_to_top, R.anim.scale_out)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        setupToolbar()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Overwrites the presenter fields with the saved copies; if the presenter is null, nothing
        // is restored here.
        presenter?.let {
            it.update(
                    savedInstanceState.getBoolean("BILLABLE"),
                    savedInstanceState.getBoolean("COGS"),
                    savedInstanceState.getBoolean("CATEGORY_COGS"),
                    savedInstanceState.getString("CATEGORY")!!
            )
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        presenter?.let {
            outState.putBoolean("BILLABLE", it.billable)
            outState.putBoolean("COGS", it.cogs)
            outState.putBoolean("CATEGORY_COGS", it.categoryCogs)
            outState.putString("CATEGORY", it.category)
        }
    }

    override fun createContentFragment(savedInstanceState: Bundle?): MarkAsCogsSettingsFragment {
        val fragment = MarkAsCogsSettingsFragment.create()
        // Saved state takes priority over the intent, so values the user changed survive
        // recreation instead of reverting to the launch extras.
        if (null != savedInstanceState) {
            initPresenter(
                    fragment,
                    savedInstanceState.getBoolean("BILLABLE"),
                    savedInstanceState.getBoolean("COGS"),
                    savedInstanceState.getBoolean("CATEGORY_COGS"),
                    savedInstanceState.getString("CATEGORY")
            )
        } else if (null != intent) {
            initPresenter(
                    fragment,
                    intent.getBooleanExtra("BILLABLE", false),
                    intent.getBooleanExtra("COGS", false),
                    intent.getBooleanExtra("CATEGORY_COGS", false),
                    intent.getStringExtra("CATEGORY")
            )
        } else {
            initPresenter(fragment, false, false, false, "")
        }
        return fragment
    }
}
