/*
 * Mileage settings screen: it lists mileage rates for the user's business-address country and the
 * current year, and drives an on/off tracking switch. The switch state is stored through
 * AbilitiesManager, and tracking is started or cancelled through InteractionHolder. onCreate
 * builds the layout and then wires the settings. onResume derives the switch again from
 * permissions plus two ability flags, so changes made elsewhere show when the screen returns.
 * Turning the switch on can instead open the value-prop modal or the permission modal; the
 * value-prop result arrives in onActivityResult and is applied by setMileageEnabled. With no
 * stored email the rate sections are hidden and closing ends the whole task.
 */
package com.evvivel.enzo.view.settings

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.Window
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.abilities.AbilitiesManager
import app.abilities.MeManager
import app.identity.InteractionHolder
import com.evvivel.enzo.AnimIds
import com.evvivel.enzo.ColorRes2
import com.evvivel.enzo.LayoutIds
import com.evvivel.enzo.StringResources
import com.evvivel.enzo.ViewIds
import com.evvivel.enzo.di.AppComponentProvider
import com.evvivel.enzo.trips.RuleModel
import com.evvivel.enzo.utils.MileageTaxRates
import com.evvivel.enzo.utils.NotificationHelper
import com.evvivel.enzo.utils.PermissionUtils
import com.evvivel.enzo.utils.ui.setWhiteStatusBar
import com.evvivel.enzo.view.modal.LocationPermissionModalActivity
import com.evvivel.enzo.view.modal.ValuePropModalActivity
import java.util.ArrayList
import java.util.Calendar
import javax.inject.Inject

class MileagePreferencesActivity : AppCompatActivity() {

    @Inject
    lateinit var meManager: MeManager

    @Inject
    lateinit var abilitiesManager: AbilitiesManager

    @Inject
    lateinit var locationUpdatesManager: InteractionHolder

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the value-prop modal's request code is handled; a result for any other request is
        // ignored.
        when (requestCode) {
            346 -> handleValuePropResult(resultCode)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppComponentProvider.get().injectMileagePreferencesActivity(this)
        initLayout()
        setupMileageSettings()
    }

    override fun onResume() {
        super.onResume()
        if (meManager.getEmail().isNullOrEmpty()) {
            setRatesVisibility(false)
        }
        // All three conditions must hold for the switch to be checked. For example, with
        // permissions granted and mileage allowed but the value prop never shown, the switch shows
        // off.
        val enabled =
            PermissionUtils.hasRequiredPermissions(
                this
            ) && abilitiesManager.isMileageAllowed && abilitiesManager.isMileageValuePropShown
        findViewById<SwitchCompat>(ViewIds.mileage_on_off_switch).isChecked = enabled
    }

    /**
     * The result reads as the rates text, then the country name coloured across its full length,
     * then " in " and the year.
     */
    private fun buildMileageRatesText(country: String, year: String): SpannableStringBuilder {
        return SpannableStringBuilder().apply {
            append(getString(StringResources.mileage_allowance_rates_text))
            append(
                SpannableString(country).apply {
                    setSpan(
                        ForegroundColorSpan(
                            ContextCompat.getColor(this@MileagePreferencesActivity, ColorRes2.tarawera)
                        ),
                        0,
                        length,
                        0
                    )
                }
            )
            append(" " + getString(StringResources.`in`) + " " + year)
        }
    }

    private fun updateSwitchChecked(enabled: Boolean) {
        // If the switch already shows the wanted state, nothing is written to it.
        if (findViewById<SwitchCompat>(ViewIds.mileage_on_off_switch).isChecked == enabled) {
            return
        }
        findViewById<SwitchCompat>(ViewIds.mileage_on_off_switch).isChecked = enabled
    }

    private fun handleValuePropResult(resultCode: Int) {
        // A result code other than OK or CANCELED leaves both the stored flag and the switch
        // unchanged.
        when (resultCode) {
            RESULT_OK -> setMileageEnabled(true)
            RESULT_CANCELED -> setMileageEnabled(false)
        }
    }

    private fun setMileageEnabled(enabled: Boolean) {
        // The enabled value is stored as the banner-closed flag for this email before the switch
        // is updated.
        abilitiesManager.setMileageSetupBannerClosed(meManager.getEmail(), enabled)
        updateSwitchChecked(enabled)
        // Set-up finished through the modals: tracking starts as the switch starts it.
        if (enabled) locationUpdatesManager.firePrimaryAction()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupMileageSettings() {
        val userEmail = meManager.getEmail()
        // Rates are filled only when there is a user email; the switch listener below is attached
        // in every case.
        if (!userEmail.isNullOrEmpty()) {
            val year = Calendar.getInstance().get(Calendar.YEAR).toString()
            var ruleModels: List<RuleModel> = ArrayList()
            var countryName = ""
            // With no business address the list stays empty, the country name stays empty and the
            // units label is left as laid out.
            meManager.getBusinessAddress()?.let { businessAddress ->
                countryName = businessAddress.country ?: ""
                (findViewById<View>(ViewIds.mileage_units_value) as TextView).text = getString(
                    MileageTaxRates.getDistancePrefixWithShortFormId(countryName)
                )
                // Rates are looked up by country, province and the year string taken from the
                // device calendar.
                ruleModels = MileageTaxRates.getMileageRates(
                    this,
                    MileageTaxRates.findCountryByName(countryName),
                    businessAddress.province,
                    year
                )
                // Known English rule descriptions are replaced with localized strings before the
                // adapter shows them.
                ruleModels = localizeRuleNames(ruleModels)
            }
            val rulesAdapter: BaseAdapter = RulesAdapter(this, ruleModels)
            (findViewById<View>(ViewIds.rules_list) as ListView).adapter = rulesAdapter
            (findViewById<View>(ViewIds.mileage_rates_allowance_text) as TextView).setText(
                buildMileageRatesText(countryName, year),
                TextView.BufferType.SPANNABLE
            )
            setRatesVisibility(true)
        }
        // The listener returns false, so the switch's own touch handling still runs after this
        // code.
        findViewById<SwitchCompat>(ViewIds.mileage_on_off_switch).setOnTouchListener { _, _ ->
            val switchCompat = findViewById<SwitchCompat>(ViewIds.mileage_on_off_switch)
            // A checked switch means this touch is turning tracking off.
            if (switchCompat.isChecked) {
                // The warning dialog is shown only once for each email; later turn-offs skip it.
                if (!abilitiesManager.isMileageSettingsOffWarningShown(userEmail)) {
                    abilitiesManager.setMileageSettingsOffWarningShown(userEmail, true)
                    showDontMissATripDialog()
                }

                // Turning off stores mileage as not allowed, unchecks the switch and cancels
                // tracking. The location notification is cleared only when GPS is off.
                abilitiesManager.setMileageAllowed(false)
                switchCompat.isChecked = false
                locationUpdatesManager.fireCancel()
                if (!abilitiesManager.isGpsEnabled(this)) {
                    NotificationHelper.cancelLocationNotification(this)
                }
            } else {

                // Turning on checks three steps in order: value prop, then permissions, then the
                // allowed flag. The first step that is not met opens its modal and leaves the
                // switch for the modal's result to set. If every step is met and mileage is
                // already allowed, nothing happens.
                if (!abilitiesManager.isMileageValuePropShown) {
                    ValuePropModalActivity.start(this)
                } else if (!PermissionUtils.hasRequiredPermissions(this)) {
                    LocationPermissionModalActivity.start(
                        this
                    )
                } else if (!abilitiesManager.isMileageAllowed) {
                    abilitiesManager.setMileageAllowed(true)
                    switchCompat.isChecked = true
                    locationUpdatesManager.firePrimaryAction()
                    // After tracking is enabled, a location-off notification is shown if GPS is
                    // disabled.
                    if (!abilitiesManager.isGpsEnabled(this)) {
                        NotificationHelper.showLocationOffNotification(this)
                    }
                }
            }
            false
        }
    }

    private fun initLayout() {
        overridePendingTransition(AnimIds.slide_in_to_top, AnimIds.scale_out)
        setWhiteStatusBar()
        // The content view must be set before any findViewById call, which is why onCreate runs
        // initLayout before setupMileageSettings.
        setContentView(LayoutIds.fragment_mileage_settings)
        setSupportActionBar(findViewById<Toolbar>(ViewIds.toolbar))
        findViewById<ImageView>(ViewIds.close_button).setOnClickListener {
            if (meManager.getEmail().isNullOrEmpty()) {
                // With no email, finishAffinity closes this activity together with the activities
                // below it in the task.
                finishAffinity()
            } else {
                finish()
            }
        }
    }

    private fun showDontMissATripDialog() {
        val dontMissATripDialog = Dialog(this, android.R.style.Theme_Dialog)
        dontMissATripDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dontMissATripDialog.setContentView(LayoutIds.dialog_dont_miss_a_trip)
        // Outside taps do not dismiss the dialog; the got-it button is the way out that is wired
        // here.
        dontMissATripDialog.setCanceledOnTouchOutside(false)
        dontMissATripDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dontMissATripDialog.findViewById<TextView>(ViewIds.no_trips_got_it_button)
            .setOnClickListener {
                dontMissATripDialog.dismiss()
                // Closing the dialog makes sure the switch shows off again.
                updateSwitchChecked(false)
            }
        dontMissATripDialog.show()
    }

    private fun setRatesVisibility(visible: Boolean) {
        val visibility = if (visible) View.VISIBLE else View.GONE
        findViewById<ConstraintLayout>(ViewIds.mileage_rates_container).visibility = visibility
        findViewById<ConstraintLayout>(ViewIds.distance_unit_container).visibility = visibility
    }

    /**
     * The list is changed in place and the same list is returned. Any description not matched
     * below keeps its original text.
     */
    private fun localizeRuleNames(ruleModels: List<RuleModel>): List<RuleModel> {
        for (ruleModel in ruleModels) {
            ruleModel.ruleDescription = when (ruleModel.ruleDescription) {
                "All Miles Driven" -> getString(StringResources.usa_mileage_rule)
                "First 5,000 km" -> getString(StringResources.first_canada_mileage_rule)
                "After 5,000 km" -> getString(StringResources.second_canada_mileage_rule)
                "First 10,000 miles" -> getString(StringResources.first_united_kingdom_mileage_rule)
                "After 10,000 miles" -> getString(StringResources.second_united_kingdom_mileage_rule)
                else -> ruleModel.ruleDescription
            }
        }
        return ruleModels
    }

    companion object {
        /**
         * Request code 358 is used when starting this screen for a result.
         */
        fun start(sourceActivity: Activity) {
            sourceActivity.startActivityForResult(
                Intent(sourceActivity, MileagePreferencesActivity::class.java),
                358
            )
        }
    }
}
