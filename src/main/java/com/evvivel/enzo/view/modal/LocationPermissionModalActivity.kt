/*
 * Runs the onboarding step that asks for fine location and, on Android Q and later, activity
 * recognition, and finishes with RESULT_OK once PermissionUtils reports the required permissions
 * held. Callers start it for a result through start(). onCreate injects the managers, sends a
 * display event and wires the close and continue buttons. Continue requests permissions with code
 * 34, or opens the app's system settings page after a denial with no rationale due.
 * onRequestPermissionsResult either finishes or redraws the status labels and relabels the button.
 * onResume re-checks the permissions on every return, including coming back from settings.
 */
package com.evvivel.enzo.view.modal

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.app.ActivityCompat
import app.abilities.AbilitiesManager
import app.abilities.MeManager
import app.analytics.AnalyticsTracker
import app.analytics.events.ActionType
import app.analytics.events.AnalyticsEvent
import app.analytics.events.ElementType
import app.analytics.events.FeatureArea
import app.analytics.events.ScreenElement
import app.analytics.events.UiLabel
import com.evvivel.enzo.R
import com.evvivel.enzo.di.AppComponentProvider
import com.evvivel.enzo.utils.NotificationHelper
import com.evvivel.enzo.utils.PermissionUtils
import com.evvivel.enzo.utils.SdkVersions
import com.google.android.material.button.MaterialButton
import javax.inject.Inject

/**
 * Displays a modal which requests the location and physical activity permissions
 * needed by the app, as part of the onboarding flow.
 */
class LocationPermissionModalActivity : BaseModalActivity() {

    /**
     * Holds the log tag and the entry point callers use instead of building the intent themselves.
     */
    companion object launcher {
        private val TAG = LocationPermissionModalActivity::class.java.simpleName

        fun start(sourceActivity: Activity, showRequiredPermissions: Boolean = false) {
            val intent = Intent(sourceActivity, LocationPermissionModalActivity::class.java)
            // onResume reads this flag back. When true, a missing permission shows its "required"
            // label instead of its "hint" label.
            intent.putExtra("ARG_SHOW_REQUIRED_PERMISSIONS", showRequiredPermissions)
            // Request code 345 lets the caller match the RESULT_OK or RESULT_CANCELED that this
            // activity sets before finishing.
            sourceActivity.startActivityForResult(intent, 345)
        }
    }

    /**
     * These fields are filled by the injection call in onCreate, and reading one before that call
     * throws.
     */
    @Inject lateinit var meManager: MeManager
    @Inject lateinit var abilitiesManager: AbilitiesManager
    @Inject lateinit var analyticsDispatcher: AnalyticsTracker

    /**
     * Checks whether the requested permissions were granted.
     * From Android Q on, the first two results are checked, before that only the first one.
     */
    private fun allPermissionsGranted(grantResults: IntArray): Boolean {
        // Results are read by position rather than by name, so the check depends on the order of
        // the array passed to requestPermissions.
        return if (SdkVersions.isAndroidQOrLater())
            grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                    grantResults[1] == PackageManager.PERMISSION_GRANTED
        else
            grantResults[0] == PackageManager.PERMISSION_GRANTED
    }

    private fun openAppSettings() {
        var featureArea = FeatureArea.ONBOARDING.label
        var screenElement = ScreenElement.STEP_TWO.label
        var actionType = ActionType.DISPLAY.label
        var elementType = ElementType.VIEW.label
        var uiLabel = UiLabel.SETTINGS.label
        var analyticsEvent = AnalyticsEvent.USER_HAS_TAPPED_SETTINGS_BUTTON.label
        // getCachedMe may return null, in which case the event is sent with a null account id.
        var me = meManager.getCachedMe()
        analyticsDispatcher.sendGaEvent(
            featureArea,
            screenElement,
            actionType,
            elementType,
            uiLabel,
            analyticsEvent,
            accountId = me?.accountId
        )

        // The package: URI selects this app's own details page in system settings.
        val privatePackageUri = Uri.parse("package:$packageName")
        val privateSettingsIntent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, privatePackageUri).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            // The settings page runs in a new task. When the user returns, onResume re-checks the
            // permissions and finishes if they are now granted.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        startActivity(privateSettingsIntent)
    }

    /**
     * Checks if any rationale should be shown to request for location and
     * activity recognition permissions.
     */
    private fun shouldShowRationale(): Boolean {
        // Called right after a denial, so false means the system will no longer show its dialog
        // for that permission. That false result turns the continue button into a link to
        // settings.
        return if (SdkVersions.isAndroidQOrLater())
            ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION) ||
                    ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACTIVITY_RECOGNITION)
        else
            ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)
    }

    /**
     * Handles the permissions result and updates Location and Physical View based
     * on the permission state.
     */
    private fun handlePermissionResults(permissions: Array<String>, grantResults: IntArray) {
        // Matches results by permission name, so their order does not matter here, and unlisted
        // permissions are ignored.
        for (i in permissions.indices) {
            when (permissions[i]) {
                Manifest.permission.ACCESS_FINE_LOCATION -> {
                    // Passes true for the required mode, so after a denial the "required" label
                    // shows instead of the hint.
                    updateLocationViews(grantResults[i] == PackageManager.PERMISSION_GRANTED, true)
                }
                Manifest.permission.ACTIVITY_RECOGNITION -> {
                    updatePhysicalActivityViews(grantResults[i] == PackageManager.PERMISSION_GRANTED, true)
                }
            }
        }
    }

    /**
     * Displays Permission hint, required and enabled views based on the location permission state.
     *
     * @param showRequiredPermissions indicates whether required permissions are being shown.
     */
    private fun updateLocationViews(enabled: Boolean, showRequiredPermissions: Boolean) {
        // Exactly one of the three labels ends up visible. Enabled shows "enabled"; not enabled in
        // required mode shows "required"; otherwise "hint" shows.
        findViewById<TextView>(R.id.text_location_hint).visibility =
            if (!enabled && !showRequiredPermissions) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.text_location_required).visibility =
            if (!enabled && showRequiredPermissions) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.text_location_enabled).visibility = if (!enabled)
            View.GONE else View.VISIBLE
    }

    /**
     * Displays Permission hint, required and enabled views based on the physical activity permission state.
     * Displays a fixed view for API <= 28 that does not require a physical permission.
     *
     * @param showRequiredPermissions indicates whether required permissions are being shown.
     */
    private fun updatePhysicalActivityViews(enabled: Boolean, showRequiredPermissions: Boolean) {
        // Same one-of-three rule as the location labels.
        if (SdkVersions.isAndroidQOrLater()) {
            findViewById<TextView>(R.id.text_physical_activity_hint).visibility =
                if (!enabled && !showRequiredPermissions) View.VISIBLE else View.GONE
            findViewById<TextView>(R.id.text_physical_activity_required).visibility =
                if (!enabled && showRequiredPermissions) View.VISIBLE else View.GONE
            findViewById<TextView>(R.id.text_physical_activity_enabled).visibility =
                if (!enabled) View.GONE else View.VISIBLE

        } else {
            // Below Android Q no permission is needed for physical activity,
            // so only the hint view is shown.
            findViewById<TextView>(R.id.text_physical_activity_enabled).visibility = View.GONE
            // Below Q both arguments are ignored and this fixed state is always shown.
            findViewById<TextView>(R.id.text_physical_activity_hint).visibility = View.VISIBLE
            findViewById<TextView>(R.id.text_physical_activity_required).visibility = View.GONE
        }
    }

    /**
     * Back sends an exit event, marks the result cancelled and lets the default handling close the
     * activity.
     */
    override fun onBackPressed() {
        var featureArea = FeatureArea.ONBOARDING.label
        var screenElement = ScreenElement.STEP_TWO.label
        var actionType = ActionType.TAP.label
        var elementType = ElementType.BUTTON.label
        var uiLabel = UiLabel.BACK.label
        var analyticsEvent = AnalyticsEvent.USER_EXITING_ONBOARDING_TO_RETURN_TO_DASHBOARD.label
        var me = meManager.getCachedMe()
        analyticsDispatcher.sendGaEvent(
            featureArea,
            screenElement,
            actionType,
            elementType,
            uiLabel,
            analyticsEvent,
            accountId = me?.accountId
        )
        // The result has to be set before super.onBackPressed() finishes the activity, or the
        // caller does not receive it.
        setResult(Activity.RESULT_CANCELED)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before the first use of meManager a few lines below.
        AppComponentProvider.get().injectLocationPermissionModalActivity(this)
        // The layout has to be set before any findViewById here or in onResume.
        setContentView(R.layout.activity_location_permissions)
        var featureArea = FeatureArea.ONBOARDING.label
        var screenElement = ScreenElement.STEP_TWO.label
        var actionType = ActionType.DISPLAY.label
        var elementType = ElementType.VIEW.label
        var uiLabel = UiLabel.PERMISSIONS.label
        var analyticsEvent = AnalyticsEvent.ASKING_USER_TO_TURN_ON_PERMISSIONS.label
        var me = meManager.getCachedMe()
        analyticsDispatcher.sendGaEvent(
            featureArea,
            screenElement,
            actionType,
            elementType,
            uiLabel,
            analyticsEvent,
            accountId = me?.accountId
        )
        // The close button mirrors back: the same exit event, RESULT_CANCELED, then finish.
        findViewById<ImageButton>(R.id.img_close).setOnClickListener {
            var featureArea = FeatureArea.ONBOARDING.label
            var screenElement = ScreenElement.STEP_TWO.label
            var actionType = ActionType.TAP.label
            var elementType = ElementType.BUTTON.label
            var uiLabel = UiLabel.BACK.label
            var analyticsEvent = AnalyticsEvent.USER_EXITING_ONBOARDING_TO_RETURN_TO_DASHBOARD.label
            var me = meManager.getCachedMe()
            analyticsDispatcher.sendGaEvent(
                featureArea,
                screenElement,
                actionType,
                elementType,
                uiLabel,
                analyticsEvent,
                accountId = me?.accountId
            )
            setResult(Activity.RESULT_CANCELED)
            finish()
        }

        findViewById<MaterialButton>(R.id.btn_continue).setOnClickListener {
            // The button's own label chooses the action. onRequestPermissionsResult sets
            // btn_allow_in_settings once no rationale is due, and only then does a tap open
            // settings. Any other label sends the continue event and requests the permissions.
            if (findViewById<MaterialButton>(R.id.btn_continue).text == getString(R.string.btn_allow_in_settings)) {
                openAppSettings()
            } else {
                var featureArea = FeatureArea.ONBOARDING.label
                var screenElement = ScreenElement.STEP_TWO.label
                var actionType = ActionType.DISPLAY.label
                var elementType = ElementType.VIEW.label
                var uiLabel = UiLabel.CONTINUE.label
                var analyticsEvent = AnalyticsEvent.USER_HAS_TAPPED_CONTINUE_BUTTON.label
                var me = meManager.getCachedMe()
                analyticsDispatcher.sendGaEvent(
                    featureArea,
                    screenElement,
                    actionType,
                    elementType,
                    uiLabel,
                    analyticsEvent,
                    accountId = me?.accountId
                )
                // If everything is already held nothing is requested, and onResume is what
                // finishes the screen in that case.
                if (!PermissionUtils.hasRequiredPermissions(this))
                    // Code 34 is the only request code onRequestPermissionsResult acts on.
                    ActivityCompat.requestPermissions(this, PermissionUtils.getRequiredPermissions(), 34)
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Logged for every request code before filtering.
        Log.i(TAG, "onRequestPermissionResult")

        // Only handle the required permissions request.
        if (requestCode == 34) {
            when {
                // An empty result array means the request was interrupted, so the views and button
                // label stay unchanged.
                grantResults.isEmpty() -> Log.i(TAG, "User interaction was cancelled.")
                allPermissionsGranted(grantResults) -> {
                    var featureArea = FeatureArea.ONBOARDING.label
                    var screenElement = ScreenElement.STEP_THREE.label
                    var actionType = ActionType.DISPLAY.label
                    var elementType = ElementType.VIEW.label
                    var uiLabel = UiLabel.PERMISSIONS_SETUP_COMPLETE.label
                    var analyticsEvent = AnalyticsEvent.MILEAGE_TRACKING_SETUP_IS_COMPLETE.label
                    var me = meManager.getCachedMe()
                    analyticsDispatcher.sendGaEvent(
                        featureArea,
                        screenElement,
                        actionType,
                        elementType,
                        uiLabel,
                        analyticsEvent,
                        accountId = me?.accountId
                    )
                    // Records the grant, then posts a notification when isGpsEnabled reports
                    // false. The activity still finishes with RESULT_OK either way.
                    abilitiesManager.setMileageTrackingPermissionsGranted(true)
                    if (!abilitiesManager.isGpsEnabled(this))
                        NotificationHelper.showLocationOffNotification(this)
                    setResult(Activity.RESULT_OK)
                    finish()
                }
                else -> {
                    // Fetch results and update views.
                    handlePermissionResults(permissions, grantResults)

                    // Check if any rationale should be present.
                    val shouldShowRationale = shouldShowRationale()

                    // Display proper action button text.
                    findViewById<MaterialButton>(R.id.btn_continue).text = getText(if (shouldShowRationale) R.string.btn_allow_access
                    else R.string.btn_allow_in_settings)
                }
            }
        }
    }

    /**
     * Runs after onCreate and on every later return, such as coming back from settings. This makes
     * it the main place where a grant made elsewhere is noticed.
     */
    override fun onResume() {
        super.onResume()
        // Check if required permissions are being requested.
        val showRequiredPermissions =
            intent.extras?.getBoolean("ARG_SHOW_REQUIRED_PERMISSIONS") ?: false
        // Labels are refreshed here only in required mode. In default mode they keep the layout's
        // initial state until a permission result arrives.
        if (showRequiredPermissions) {
            // Update physical view setup for activity recognition permission.
            if (SdkVersions.isAndroidQOrLater())
                // Activity recognition labels are refreshed here only on Q and later, since older
                // versions have no such permission to check.
                updatePhysicalActivityViews(
                    PermissionUtils.hasActivityRecognitionPermission(this),
                    showRequiredPermissions
                )

            // Update location views.
            updateLocationViews(PermissionUtils.hasFineLocationPermission(this), showRequiredPermissions)
        }
        // Finish activity if all permissions are granted.
        if (PermissionUtils.hasRequiredPermissions(this)) {
            // Completes the same way as a full grant in onRequestPermissionsResult, but sends no
            // analytics event. A user who already holds every required permission leaves the
            // screen on its first resume.
            abilitiesManager.setMileageTrackingPermissionsGranted(true)
            if (!abilitiesManager.isGpsEnabled(this))
                NotificationHelper.showLocationOffNotification(this)
            setResult(Activity.RESULT_OK)
            finish()
        }
    }
}
