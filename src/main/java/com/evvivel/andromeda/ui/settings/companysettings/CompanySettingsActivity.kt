/*
 * Hosts CompanySettingsFragment under a toolbar with a close icon and builds its
 * CompanySettingsPresenter from the default shared preferences and the currency resources. The
 * presenter is made in createContentFragment, together with the fragment, and kept in a field.
 */
package com.evvivel.andromeda.ui.settings.companysettings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.preference.PreferenceManager
import app.invoice.repository.AccountPreferences
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.common.ToolbarActivity

/**
 * Company settings: name, address, phones, currency, standard rate and tax of the business.
 */
class CompanySettingsActivity : ToolbarActivity<CompanySettingsFragment>() {

    private var presenter: CompanySettingsPresenter? = null

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        setNavigationIconRes(R.drawable.ic_close_gray_dove)
        applyToolbarStyle(0)
        setTitleResource(R.string.company_settings)
    }

    override fun createContentFragment(savedInstanceState: Bundle?): CompanySettingsFragment {
        val fragment = CompanySettingsFragment.newInstance()
        val preferences = PreferenceManager.getDefaultSharedPreferences(this)
        // One preferences object is passed both raw and wrapped in AccountPreferences, so both
        // read and write the same store.
        presenter = CompanySettingsPresenter(
            fragment,
            AccountPreferences(preferences),
            preferences.getString("CURRENT_BUSINESS_RATE", "") ?: "",
            resources.getStringArray(R.array.currencies),
            resources.obtainTypedArray(R.array.currencies_flags),
            preferences
        )
        return fragment
    }

    companion object {
        fun createIntent(context: Context): Intent = Intent(context, CompanySettingsActivity::class.java)
    }
}
