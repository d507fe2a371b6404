/*
 * Hosts the mark-as-billable settings fragment and builds its presenter from the settings passed
 * in the launch intent. One extra key carries the settings in, through saved state, and back out
 * as the result, always read from the presenter's settingsState. Slide and scale animations mark
 * entry and exit.
 */
package com.evvivel.andromeda.ui.expense.billable

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.common.ToolbarActivity
import com.evvivel.core_db.model.MarkAsBillableSettingsModel

/**
 * Screen for the mark-as-billable settings of an expense. Hands the edited settings back as
 * MARK_AS_BILLABLE_SETTINGS on back press.
 */
class MarkAsBillableSettingsActivity : ToolbarActivity<MarkAsBillableSettingsFragment>() {
    companion object {
        fun createIntent(context: Context, settings: MarkAsBillableSettingsModel): Intent {
            val intent = Intent(context, MarkAsBillableSettingsActivity::class.java)
            intent.putExtra("MARK_AS_BILLABLE_SETTINGS", settings)
            return intent
        }
    }

    private var presenter: MarkAsBillableSettingsPresenter? = null

    override fun createContentFragment(savedInstanceState: Bundle?): MarkAsBillableSettingsFragment {
        val fragment = MarkAsBillableSettingsFragment()
        // Saved state is preferred over the intent so edits survive re-creation; requireNotNull
        // throws IllegalArgumentException when neither holds settings.
        val settings = savedInstanceState?.getParcelable<MarkAsBillableSettingsModel>("MARK_AS_BILLABLE_SETTINGS")
            ?: intent.getParcelableExtra("MARK_AS_BILLABLE_SETTINGS")
        presenter = MarkAsBillableSettingsPresenter(fragment, requireNotNull(settings))
        return fragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.slide_in_to_top, R.anim.scale_out)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        setNavigationIconRes(R.drawable.ic_action_navigation_arrow_back)
        applyToolbarStyle(0)
        setTitleResource(R.string.mark_as_billable_title)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        presenter?.let { outState.putParcelable("MARK_AS_BILLABLE_SETTINGS", it.settingsState) }
    }

    override fun onBackPressed() {
        val returnIntent = Intent()
        presenter?.let { returnIntent.putExtra("MARK_AS_BILLABLE_SETTINGS", it.settingsState) }
        // The result is always RESULT_OK; without a presenter it carries no settings extra.
        setResult(Activity.RESULT_OK, returnIntent)
        super.onBackPressed()
    }

    override fun finish() {
        super.finish()
        // The exit animation is set after super.finish so that it replaces the default transition
        // for this close.
        overridePendingTransition(R.anim.scale_in, R.anim.slide_out_to_bottom)
    }
}
