/*
 * Hosts the total-profit filter screen and wires a TotalProfitSettingsPresenterImpl to its
 * TotalProfitSettingsFragment. createIntent writes the currency, the start and end dates as longs,
 * the resolution and the offered codes. Without extras, the activity uses the stored default
 * currency, a range from the start of the year to now, resolution "m" and no codes. The fragment
 * is also kept as the SettingsListener, so a back press tells it first and then finishes. Opening
 * and closing use the same animation pairs as the currency picker.
 */
package com.evvivel.andromeda.ui.dashboard.details.totalprofit.totalprofitfilter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.preference.PreferenceManager
import app.format.DateUtils
import app.mapping.DateFormats
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.common.ToolbarActivity
import java.util.Date

class TotalProfitSettingsActivity : ToolbarActivity<TotalProfitSettingsFragment>() {
    /**
     * This is null until createContentFragment runs, so an earlier back press only finishes.
     */
    private var settingsListener: SettingsListener? = null

    private fun setupToolbar() {
        applyToolbarStyle(1)
        setNavigationIconRes(R.drawable.md_nav_back)
        setCollapsedTitle(R.string.action_filter)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.slide_in_to_top, R.anim.scale_out)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        setupToolbar()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.filter_apply, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onBackPressed() {
        // The listener is notified before finish, while the fragment is still attached.
        settingsListener?.onFilterDismissed()
        finish()
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.scale_in, R.anim.slide_out_to_bottom)
    }

    override fun createContentFragment(savedInstanceState: Bundle?): TotalProfitSettingsFragment {
        // The same fragment instance serves as both the back-press listener and the presenter's
        // view.
        return TotalProfitSettingsFragment.newInstance().also {
            settingsListener = it
            bindPresenter(it)
        }
    }

    private fun bindPresenter(presenterView: TotalProfitSettingsFragment) {
        val bundle = intent.extras
        val currency: String?
        val startDate: Long
        val endDate: Long
        val resolution: String
        var currencies = emptyList<String>()

        if (bundle != null) {
            // When extras exist, all keys are required; the launcher stores the dates as Long,
            // which these casts expect.
            currency = bundle.get("ARG_CURRENCY_KEY") as String
            startDate = bundle.get("ARG_START_DATE_KEY") as Long
            endDate = bundle.get("ARG_END_DATE_KEY") as Long
            resolution = bundle.get("ARG_RESOLUTION_KEY") as String
            currencies = bundle.getStringArrayList("ARG_CURRENCIES_KEY") as ArrayList<String>
        } else {
            currency = PreferenceManager.getDefaultSharedPreferences(this).getString("DEFAULT_CURRENCY_KEY", "USD")
            // The default range runs from the start of the current year up to the current time in
            // milliseconds.
            startDate = DateFormats.startOfYear().time
            endDate = Date().time
            resolution = "m"
        }

        TotalProfitSettingsPresenterImpl(
            presenterView,
            currency!!,
            startDate,
            endDate,
            resolution,
            resources.getStringArray(R.array.currencies),
            DateUtils.getShortDateFormat(),
            currencies
        )
    }

    private fun setCollapsedTitle(@StringRes title: Int) {
        val toolbarLabel = findViewById<TextView>(R.id.toolbar_collapsed_title)
        toolbarLabel.visibility = View.VISIBLE
        toolbarLabel.text = getString(title)
    }

    /**
     * This fires only from onBackPressed, not when the screen closes through other finish calls.
     */
    interface SettingsListener {
        fun onFilterDismissed()
    }

    companion object Launcher {
        fun createIntent(
            context: Context,
            currencyCode: String,
            currencyCodes: List<String>,
            startDate: Long,
            endDate: Long,
            resolution: String
        ): Intent {
            val intent = Intent(context, TotalProfitSettingsActivity::class.java)
            intent.putExtra("ARG_CURRENCY_KEY", currencyCode)
            intent.putExtra("ARG_START_DATE_KEY", startDate)
            intent.putExtra("ARG_END_DATE_KEY", endDate)
            intent.putExtra("ARG_RESOLUTION_KEY", resolution)
            // The caller's list must be an ArrayList at runtime, otherwise this cast throws.
            intent.putStringArrayListExtra("ARG_CURRENCIES_KEY", currencyCodes as ArrayList<String>)
            return intent
        }
    }
}
