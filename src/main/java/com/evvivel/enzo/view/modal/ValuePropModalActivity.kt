/*
 * Shows the mileage-tracking value-proposition modal, logs an analytics event when it appears and
 * on each button tap, and reports back to the activity that started it through an activity result.
 * Close and back both give RESULT_CANCELED. Get-started gives RESULT_OK when the required
 * permissions are already held; otherwise it opens the location-permission modal, stays open
 * beneath it, and finishes only after passing on whatever result comes back. Injection in onCreate
 * has to run before the first analytics call, because all three dependencies are lateinit.
 */
package com.evvivel.enzo.view.modal

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import app.abilities.AbilitiesManager
import app.abilities.MeManager
import app.analytics.AnalyticsTracker
import app.analytics.events.ActionType
import app.analytics.events.AnalyticsEvent
import app.analytics.events.ElementType
import app.analytics.events.FeatureArea
import app.analytics.events.ScreenElement
import app.analytics.events.UiLabel
import com.evvivel.enzo.LayoutIds
import com.evvivel.enzo.ViewIds
import com.evvivel.enzo.di.AppComponentProvider
import com.evvivel.enzo.utils.PermissionUtils
import com.google.android.material.button.MaterialButton
import javax.inject.Inject

class ValuePropModalActivity : BaseModalActivity() {

    @Inject
    lateinit var abilitiesManager: AbilitiesManager

    @Inject
    lateinit var analyticsDispatcher: AnalyticsTracker

    @Inject
    lateinit var meManager: MeManager

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // coming back from the location activity
        when (requestCode) {
            345 -> {
                // The inner modal's result code is passed through unchanged. For example,
                // RESULT_OK here reaches MileagePreferencesActivity as RESULT_OK, and it then
                // enables mileage.
                setResult(resultCode, Intent().putExtra("FROM_LOCATION_ACTIVITY", true))
                finish()
            }
        }
    }

    override fun onBackPressed() {
        // The caller maps RESULT_CANCELED to turning mileage off, so a back press counts the same
        // as the close icon.
        setResult(Activity.RESULT_CANCELED)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must come before the first sendGaEvent, which reads two lateinit fields and would
        // throw if they were not yet injected.
        AppComponentProvider.get().injectValuePropModalActivity(this)
        setContentView(LayoutIds.activity_value_prop_modal)

        // accountId is null when MeManager has no cached profile, and the event is still sent.
        analyticsDispatcher.sendGaEvent(
            feature = FeatureArea.ONBOARDING.label,
            featureAction = ScreenElement.STEP_ONE.label,
            userAction = ActionType.VIEW_APPEARED.label,
            uiComponent = ElementType.ACTIVITY.label,
            elementLabel = UiLabel.VALUE_PROP.label,
            label = AnalyticsEvent.VALUE_PROP_MODAL_APPEARS_FOR_MILEAGE_TRACKING.label,
            accountId = meManager.getCachedMe()?.accountId
        )

        findViewById<ImageView>(ViewIds.img_close).setOnClickListener {
            analyticsDispatcher.sendGaEvent(
                feature = FeatureArea.ONBOARDING.label,
                featureAction = ScreenElement.STEP_ONE.label,
                userAction = ActionType.TAP.label,
                uiComponent = ElementType.BUTTON.label,
                elementLabel = UiLabel.BACK.label,
                label = AnalyticsEvent.USER_EXITING_ONBOARDING_TO_RETURN_TO_DASHBOARD.label,
                accountId = meManager.getCachedMe()?.accountId
            )
            setResult(Activity.RESULT_CANCELED)
            finish()
        }

        findViewById<MaterialButton>(ViewIds.btn_get_started).setOnClickListener {
            analyticsDispatcher.sendGaEvent(
                feature = FeatureArea.ONBOARDING.label,
                featureAction = ScreenElement.STEP_ONE.label,
                userAction = ActionType.TAP.label,
                uiComponent = ElementType.BUTTON.label,
                elementLabel = UiLabel.GET_STARTED.label,
                label = AnalyticsEvent.USER_STARTING_MILEAGE_TRACKING_ONBOARDING.label,
                accountId = meManager.getCachedMe()?.accountId
            )
            // The flag is set before the permission branch, so it is recorded on both paths.
            abilitiesManager.setMileageValuePropModalShown(true)
            // Without the permissions this activity does not finish here; it finishes in
            // onActivityResult once request 345 returns.
            if (!PermissionUtils.hasRequiredPermissions(this)) {
                LocationPermissionModalActivity.start(this)
            } else {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    companion object {
        /**
         * Request code 346 is the one MileagePreferencesActivity.onActivityResult matches to read
         * this modal's result.
         */
        fun start(sourceActivity: Activity) {
            sourceActivity.startActivityForResult(
                Intent(sourceActivity, ValuePropModalActivity::class.java),
                346
            )
        }
    }
}
