/*
 * Checks the mileage tracking switch on the mileage preferences screen for a new user.
 * askPermissions follows the shared path: open preferences from the launch activity, touch the
 * switch, go through the value-prop modal to the location-permission modal, and press continue,
 * leaving the permission request pending. It fills the main, prefs and valueProp fields that the
 * tests then use. answer plays the system dialog's part, and returnResult hands each modal's
 * result back down the chain, permissions to valueProp to prefs, in that order. A grant must check
 * the switch, start LocationUpdatesService and register the transition broadcast; a denial must
 * leave all of it off.
 */
package com.evvivel.andromeda

import android.Manifest
import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageManager
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.evvivel.andromeda.ui.launch.LaunchActivity
import com.evvivel.enzo.LocationUpdatesService
import com.evvivel.enzo.R
import com.evvivel.enzo.TransitionRecognitionReceiver
import com.evvivel.enzo.view.modal.LocationPermissionModalActivity
import com.evvivel.enzo.view.modal.ValuePropModalActivity
import com.evvivel.enzo.view.settings.MileagePreferencesActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

/** Job: the mileage switch, through the value-prop and permission modals, starts and stops trip detection. */
@RunWith(RobolectricTestRunner::class)
class TrackingSwitchTest {
    companion object {
        /**
         * Touches Backend.server once, before this class's first test.
         */
        @BeforeClass @JvmStatic fun backend() { Backend.server }
    }

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Dispatches only an ACTION_DOWN at (0, 0) with zero times and no ACTION_UP, so no click is
     * completed; the tests rely on the switch reacting to that down event alone.
     */
    private fun touch(switch: SwitchCompat) = switch.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))

    /** Hands [finished]'s result back to the activity that started it, as the system does. */
    private fun returnResult(finished: Activity, to: Activity) = assertTrue(finished.isFinishing).also {
        // finished.intent goes in as the request intent, which Robolectric matches against the
        // intents `to` started to find the request code. The isFinishing assertion confirms
        // finished has closed before its result is delivered.
        shadowOf(to).receiveResult(finished.intent, shadowOf(finished).resultCode, shadowOf(finished).resultIntent) }

    /** Opens the mileage preferences as the dashboard and settings do. */
    private fun openPreferences(main: Activity): Activity {
        // nextStartedActivity removes each intent it returns, so this drains intents queued by
        // earlier screens; the next started intent is then the one
        // MileagePreferencesActivity.start queues.
        while (shadowOf(main).nextStartedActivity != null) Unit
        MileagePreferencesActivity.start(main)
        return Screens.follow(main)!!
    }

    /**
     * With FLAG_NO_CREATE, getBroadcast returns null instead of creating a PendingIntent when no
     * match exists for request code 0 and this receiver intent, so a non-null result means the app
     * registered one. FLAG_MUTABLE supplies the mutability flag newer platform levels require.
     */
    private fun transitionsRegistered() = PendingIntent.getBroadcast(app, 0, Intent(app, TransitionRecognitionReceiver::class.java),
            PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_MUTABLE)

    /**
     * Set by askPermissions and read by switch() and the tests; none of them may be read before
     * askPermissions has run.
     */
    private lateinit var main: LaunchActivity
    private lateinit var prefs: Activity
    private lateinit var valueProp: ValuePropModalActivity

    /** A new user's mileage preferences: the switch touched opens the value-prop modal, "Get started" the permission modal. */
    private fun askPermissions(email: String): LocationPermissionModalActivity {
        Login.newUser(email)
        main = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        prefs = openPreferences(main)
        // A new user starts with tracking off, so the touch below turns it on and opens the
        // value-prop modal.
        assertFalse(switch().isChecked)
        touch(switch())
        valueProp = Screens.follow(prefs) as ValuePropModalActivity
        valueProp.findViewById<View>(R.id.btn_get_started).performClick()
        val permissions = Screens.follow(valueProp) as LocationPermissionModalActivity
        permissions.findViewById<View>(R.id.btn_continue).performClick()
        // The modal asks for permissions under request code 34, and answer reports back under the
        // same code, so the two must stay equal.
        assertEquals(34, shadowOf(permissions).lastRequestedPermission.requestCode)
        return permissions
    }

    /**
     * Looked up on every call, so it reflects the switch as the current preferences screen shows
     * it.
     */
    private fun switch() = prefs.findViewById<SwitchCompat>(R.id.mileage_on_off_switch)

    /** The system's permission dialog answered. */
    private fun answer(permissions: LocationPermissionModalActivity, result: Int) {
        // Reuses the exact permission list the modal requested, which must include fine location.
        val asked = shadowOf(permissions).lastRequestedPermission.requestedPermissions
        assertTrue(Manifest.permission.ACCESS_FINE_LOCATION in asked)
        // Only a grant is recorded on the shadow application, so the app's later permission checks
        // agree with the answer; a denial grants nothing.
        if (result == PackageManager.PERMISSION_GRANTED) shadowOf(app).grantPermissions(*asked)
        // Calls the modal's callback directly, with the same code and every permission given the
        // same result.
        permissions.onRequestPermissionsResult(34, asked, IntArray(asked.size) { result })
    }

    @Test
    fun switchOnThroughModalsStartsDetectionAndSwitchOffStopsIt() {
        val permissions = askPermissions("tracking-switch@example.com")
        // Read before any answer: the rates text names the United States and the current calendar
        // year.
        assertEquals("Mileage allowance rates for United States in " + Calendar.getInstance().get(Calendar.YEAR),
                prefs.findViewById<TextView>(R.id.mileage_rates_allowance_text).text.toString())
        answer(permissions, PackageManager.PERMISSION_GRANTED)
        // Order matters: the permission modal's result reaches the value-prop modal first, which
        // has then finished and passes its own result to preferences.
        returnResult(permissions, valueProp); returnResult(valueProp, prefs)

        assertTrue(switch().isChecked)
        // nextStartedService returns the start intent queued on the application; its component
        // must be the location service.
        assertEquals(LocationUpdatesService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        // The broadcast PendingIntent for the transition receiver must now exist.
        assertNotNull("vehicle transitions requested", transitionsRegistered())

        touch(switch())
        assertFalse(switch().isChecked)
        // Turning tracking off stops the same service that was started.
        assertEquals(LocationUpdatesService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        // The preference is kept: the screen opened again shows tracking off.
        assertFalse(openPreferences(main).findViewById<SwitchCompat>(R.id.mileage_on_off_switch).isChecked)
    }

    @Test
    fun deniedPermissionsLeaveTrackingOff() {
        val permissions = askPermissions("tracking-denied@example.com")
        answer(permissions, PackageManager.PERMISSION_DENIED)
        // The modal stays, says what is required and now offers the app's settings.
        assertFalse(permissions.isFinishing)
        // A denial keeps the modal open and changes the continue button's label to the settings
        // text.
        assertTrue(permissions.findViewById<View>(R.id.text_location_required).isShown)
        assertEquals(permissions.getString(R.string.btn_allow_in_settings), permissions.findViewById<TextView>(R.id.btn_continue).text.toString())

        // Closing the modal still finishes it, so returnResult's isFinishing check holds and the
        // chain back to preferences runs as it does after a grant.
        permissions.findViewById<View>(R.id.img_close).performClick()
        returnResult(permissions, valueProp); returnResult(valueProp, prefs)
        assertFalse(switch().isChecked)
        // No service start was queued at any point in this test.
        assertNull("no tracking started", shadowOf(app).nextStartedService)
    }
}
