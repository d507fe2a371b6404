/*
 * Shows the settings screen and acts as the SettingsView for a SettingsPresenter, which is created
 * in onCreate, attached in onPostCreate and detached in onDestroy. Clicks on the rows and buttons
 * go to presenter methods, and the presenter drives the screen back through the overridden view
 * callbacks. Those callbacks set texts and visibilities, start other screens or finish with a
 * result code. Business memberships are listed as radio buttons whose generated view ids map to
 * memberships in buttonIdToBusinessMap, so a checked id can be turned back into the membership to
 * switch to. Screens started for a result report through onActivityResult, which asks the
 * presenter to reload user data.
 */
package com.evvivel.andromeda.ui.settings

import android.animation.LayoutTransition
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import app.data.ViewIds
import app.di.DependencyProvider
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.common.BaseActivity
import com.evvivel.andromeda.ui.profile.MyProfileActivity
import com.evvivel.andromeda.ui.settings.companysettings.CompanySettingsActivity
import com.evvivel.andromeda.ui.support.CustomerSupportActivity
import com.evvivel.andromeda.ui.web.WebActivity
import com.evvivel.andromeda.util.ViewClickBinder
import com.evvivel.andromeda.view.CustomVectorTextView
import com.evvivel.api2.entities.masterlock.Business
import com.evvivel.api2.entities.masterlock.BusinessMembership
import com.evvivel.api2.entities.masterlock.Me
import com.evvivel.enzo.sync.PullDataWorker
import com.evvivel.enzo.view.settings.MileagePreferencesActivity
import kotlinx.android.synthetic.main.activity_settings.*

class SettingsActivity : BaseActivity(), SettingsView {
    // Keys are the generated ids of the business radio buttons. The map is rebuilt in
    // showBusinessMemberships and read by showBusinessMembership and checkedChangeListener.
    private val buttonIdToBusinessMap = SparseArray<BusinessMembership>()

    private var presenter: SettingsPresenter? = null

    companion object {
        /**
         * Create an explicit intent for the activity
         *
         * @param context The context
         * @param initials The user's initials
         * @return **intent** the explicit intent to start [SettingsActivity]
         */
        fun createIntent(context: Context, initials: String): Intent =
            Intent(context, SettingsActivity::class.java).putExtra("extra-initials", initials)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        DependencyProvider.getComponent().injectBaseActivity(this)
        applyStatusBarColor(R.color.colorPrimaryDark)
        setContentView(R.layout.activity_settings)
        initToolbar()

        presenter = SettingsPresenter()
    }

    override fun onDestroy() {
        // The detach runs before super.onDestroy, while the activity's views still exist.
        presenter?.detach()
        super.onDestroy()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Attaching here means the layout, toolbar and click listeners set up in onCreate already
        // exist when the presenter starts calling view methods.
        presenter?.attach(this)
    }

    private fun initToolbar() {
        setSupportActionBar(toolbar)

        app_bar_layout.layoutTransition.enableTransitionType(LayoutTransition.CHANGING)
        avatar_view.setColor(ContextCompat.getColor(this, R.color.fuchsia_blue))
        // Shows the initials passed to createIntent until showMe replaces them with the loaded
        // user's initials.
        avatar_view.setText(intent.getStringExtra("extra-initials"))

        // The !! relies on setSupportActionBar above having installed the toolbar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_close_settings)
        title = null

        toolbar.setNavigationOnClickListener { finish() }
        initClickListeners()
    }

    /**
     * Initializes on click listeners.
     */
    private fun initClickListeners() {
        val mileageTracking: CustomVectorTextView = findViewById(ViewIds.mileage_tracking)
        ViewClickBinder.bind(mileageTracking) {
            presenter?.onHelpClicked()
        }

        ViewClickBinder.bind(my_company) {
            presenter?.onCloseClicked()
        }

        val myProfile: CustomVectorTextView = findViewById(ViewIds.my_profile)
        ViewClickBinder.bind(myProfile) {
            presenter?.onSyncStarted()
        }

        // The trial banner text and the billing upgrade row both lead to onSeePlansClicked.
        ViewClickBinder.bind(trial_ends_text) {
            presenter?.onSeePlansClicked()
        }

        val billingUpgrade: CustomVectorTextView = findViewById(ViewIds.billing_upgrade)
        ViewClickBinder.bind(billingUpgrade) {
            presenter?.onSeePlansClicked()
        }

        val upgradeButton: AppCompatButton = findViewById(ViewIds.upgrade_button)
        ViewClickBinder.bind(upgradeButton) {
            presenter?.onUpgradeClicked()
        }

        val logoutButton: TextView = findViewById(ViewIds.logout_button)
        ViewClickBinder.bind(logoutButton) {
            presenter?.onLogoutClicked()
        }

        val helpButton: TextView = findViewById(ViewIds.help_button)
        ViewClickBinder.bind(helpButton) {
            presenter?.onManageClicked()
        }
    }

    /**
     * Finishes the screen with an OK result.
     */
    override fun showEmptyState() {
        setResult(RESULT_OK)
        finish()
    }

    /**
     * Calls the pull data worker, then finishes with result code 1526.
     */
    override fun showColdSyncStarted() {
        PullDataWorker.cancelPull(baseContext)
        // The caller receives 1526 as its resultCode rather than RESULT_OK.
        setResult(1526)
        finish()
    }

    override fun showBusinessMembership(business: BusinessMembership) {
        // Throws if the membership has no business.
        business_text.text = business.business!!.name
        // The listener is removed while the radio is checked in code, so selecting the current
        // business does not call switchBusiness again.
        businesses_radio.setOnCheckedChangeListener(null)
        // The business must be the same instance that was passed to showBusinessMemberships,
        // because indexOfValue matches values by reference.
        businesses_radio.check(buttonIdToBusinessMap.keyAt(buttonIdToBusinessMap.indexOfValue(business)))
        businesses_radio.setOnCheckedChangeListener(checkedChangeListener)
    }

    override fun setBusinessName(title: String) {
        company_settings_title.text = title
    }

    override fun openUpgradeUrl(url: String) {
        // Request code 1355 has no branch in onActivityResult, so returning from the web page
        // triggers no reload.
        startActivityForResult(WebActivity.newIntent(this, url), 1355)
    }

    override fun showMe(me: Me) {
        name_text.text = me.displayName
        avatar_view.setText(me.getInitials())
    }

    override fun showBusinessSwitcher() {
        MileagePreferencesActivity.start(this)
    }

    override fun showSwitchBusinessScreen() {
        // When this screen returns RESULT_OK under request code 1356, onActivityResult calls
        // presenter.loadMe.
        startActivityForResult(CompanySettingsActivity.createIntent(this), 1356)
    }

    override fun showLoading() {
        // When the profile screen returns RESULT_OK under request code 9218, onActivityResult
        // calls presenter.refreshMe.
        startActivityForResult(MyProfileActivity.createIntent(this), 9218)
    }

    override fun showErrorMessage(@StringRes messageId: Int) {
        Toast.makeText(this, messageId, Toast.LENGTH_SHORT).show()
    }

    override fun showLoggedOut() {
        PullDataWorker.cancelPull(baseContext)
        refresh()
    }

    override fun setFeatureFlagEnabled(show: Boolean) {
        mileage_tracking.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun setReportsEnabled(show: Boolean) {
        company_settings_container.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun setUpgradeVisible(show: Boolean) {
        billing_upgrade.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun hideProgress() {
        startActivity(CustomerSupportActivity.createIntent(this))
    }

    override fun setUserPhoto(photoUrl: String?) {
        avatar_view.setPhoto(photoUrl)
    }

    override fun showUpgradeBanner(show: Boolean, daysLeft: Int) {
        // For daysLeft 1 this gives "1 day", for 3 "3 days" and for 0 "0 days". The phrase then
        // fills the trial_ends_promotion format, and the result is parsed as HTML.
        val days = String.format("%s %s", daysLeft, if (daysLeft == 1) "day" else "days")
        trial_ends_text.text = Html.fromHtml(String.format(getString(R.string.trial_ends_promotion), days))
        // The banner text is set even when show is false. Only the container's visibility depends
        // on the flag.
        trial_ends_container.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun showBusinessMemberships(businesses: List<BusinessMembership>) {
        // Clearing both the views and the map first stops ids from an earlier list from resolving
        // to stale memberships.
        businesses_radio.removeAllViews()
        buttonIdToBusinessMap.clear()

        for (businessMembership in businesses) {
            // Throws for a membership that has no business.
            val business: Business = businessMembership.business!!

            // A membership whose business has no accountId gets no radio button and no map entry,
            // but it still gets a divider.
            if (business.accountId != null) {
                val inflater: LayoutInflater = layoutInflater
                val myBusinessItem = inflater
                    .inflate(R.layout.item_my_business, businesses_radio, false) as RadioButton

                myBusinessItem.text = business.name
                // A fresh id for each button is the key that ties the RadioGroup's checkedId back
                // to its membership.
                myBusinessItem.id = View.generateViewId()

                businesses_radio.addView(myBusinessItem)
                buttonIdToBusinessMap.append(myBusinessItem.id, businessMembership)
            }

            // With attachToRoot true, the divider is added straight into the group. One follows
            // every membership, including the last.
            layoutInflater.inflate(R.layout.layout_list_divider, businesses_radio, true)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any result other than RESULT_OK, and any unlisted request code, passes to super without
        // a reload.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                // returned from the profile screen
                9218 -> presenter?.refreshMe()
                // returned from the company settings screen
                1356 -> presenter?.loadMe()
            }
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    // The listener is kept in a field so that showBusinessMembership can remove and reattach the
    // same instance. It is installed only there, so checks made before the first call are not
    // reported.
    private val checkedChangeListener = object : RadioGroup.OnCheckedChangeListener {
        override fun onCheckedChanged(radioGroup: RadioGroup?, checkedId: Int) {
            // SparseArray.get returns null for an id that is not in the map, and the presenter
            // receives that null unchanged.
            presenter?.switchBusiness(buttonIdToBusinessMap.get(checkedId))
        }
    }
}
