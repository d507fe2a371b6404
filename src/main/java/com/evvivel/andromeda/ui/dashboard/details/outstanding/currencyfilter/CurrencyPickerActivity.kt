/*
 * Hosts the currency picker screen and wires a CurrencyPickerPresenterImpl to its
 * CurrencyPickerFragment. The launch intent from createIntent supplies the current code and the
 * offered codes. Without extras, the code falls back to the stored default and the offered list
 * stays empty. Opening plays slide-in/scale-out and finish plays the reverse pair, so every close
 * path animates the same way.
 */
package com.evvivel.andromeda.ui.dashboard.details.outstanding.currencyfilter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.preference.PreferenceManager
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.common.ToolbarActivity

class CurrencyPickerActivity : ToolbarActivity<CurrencyPickerFragment>() {
    private fun setupToolbar() {
        applyToolbarStyle(1)
        setNavigationIconRes(R.drawable.md_nav_back)
        setCollapsedTitle(R.string.action_filter)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate so the opening transition replaces the default one.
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

    /**
     * Back only finishes, with no setResult here, so the caller gets the default RESULT_CANCELED
     * unless the fragment has already set a result.
     */
    override fun onBackPressed() {
        finish()
    }

    /**
     * Every close path ends here, including back and the fragment's own finish call, so they all
     * play the reverse animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.scale_in, R.anim.slide_out_to_bottom)
    }

    override fun createContentFragment(savedInstanceState: Bundle?): CurrencyPickerFragment {
        return CurrencyPickerFragment.create().also(::bindPresenter)
    }

    /**
     * The presenter is not stored here because its init hands itself to the fragment through
     * onResult, and the fragment holds the only reference.
     */
    private fun bindPresenter(presenterView: CurrencyPickerFragment) {
        val bundle = intent.extras
        var currency: String?
        val currencies: MutableList<String> = ArrayList()
        if (bundle != null) {
            // Once any extras exist, both keys must be present, because the casts to String and
            // ArrayList fail on a missing value.
            currency = bundle.get("ARG_CURRENCY_KEY") as String
            val currencyList = bundle.getStringArrayList("ARG_CURRENCIES_KEY") as ArrayList<String>
            currencies.addAll(currencyList)
        } else {
            // Falls back to the stored default currency, or "USD" when none is stored, and the
            // offered list stays empty.
            currency = PreferenceManager.getDefaultSharedPreferences(this).getString("DEFAULT_CURRENCY_KEY", "USD")
        }

        CurrencyPickerPresenterImpl(
            presenterView,
            currencies,
            currency,
            resources.getStringArray(R.array.currencies)
        )
    }

    private fun setCollapsedTitle(@StringRes title: Int) {
        val toolbarLabel = findViewById<TextView>(R.id.toolbar_collapsed_title)
        toolbarLabel.visibility = View.VISIBLE
        toolbarLabel.text = getString(title)
    }

    companion object Launcher {
        fun createIntent(context: Context, currencyCode: String, currencies: List<String>): Intent {
            val intent = Intent(context, CurrencyPickerActivity::class.java)
            intent.putExtra("ARG_CURRENCY_KEY", currencyCode)
            // The caller's list must be an ArrayList at runtime, otherwise this cast throws.
            intent.putStringArrayListExtra("ARG_CURRENCIES_KEY", currencies as ArrayList<String>)
            return intent
        }
    }
}
