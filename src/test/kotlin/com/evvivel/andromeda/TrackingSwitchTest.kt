package com.evvivel.andromeda

import android.Manifest
import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageManager
import android.view.MotionEvent
import android.view.View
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
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Job: the mileage switch, through the value-prop and permission modals, starts and stops trip detection. */
@RunWith(RobolectricTestRunner::class)
class TrackingSwitchTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            Backend.server
        }
    }

    private val app = RuntimeEnvironment.getApplication()

    private fun touch(switch: SwitchCompat) = switch.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))

    /** Hands [finished]'s result back to the activity that started it, as the system does. */
    private fun returnResult(finished: Activity, to: Activity) {
        assertTrue(finished.isFinishing)
        shadowOf(to).receiveResult(finished.intent, shadowOf(finished).resultCode, shadowOf(finished).resultIntent)
    }

    /** Opens the mileage preferences as the dashboard and settings do. */
    private fun openPreferences(main: Activity): Activity {
        while (shadowOf(main).nextStartedActivity != null) Unit
        MileagePreferencesActivity.start(main)
        return Screens.follow(main)!!
    }

    private fun transitionsRegistered() = PendingIntent.getBroadcast(app, 0, Intent(app, TransitionRecognitionReceiver::class.java),
            PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_MUTABLE)

    @Test
    fun switchOnThroughModalsStartsDetectionAndSwitchOffStopsIt() {
        Login.newUser("tracking-switch@example.com")
        val main = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        val prefs = openPreferences(main)
        val switch = prefs.findViewById<SwitchCompat>(R.id.mileage_on_off_switch)
        assertFalse(switch.isChecked)

        touch(switch)
        val valueProp = Screens.follow(prefs) as ValuePropModalActivity
        valueProp.findViewById<View>(R.id.btn_get_started).performClick()
        val permissions = Screens.follow(valueProp) as LocationPermissionModalActivity
        permissions.findViewById<View>(R.id.btn_continue).performClick()
        val asked = shadowOf(permissions).lastRequestedPermission
        assertEquals(34, asked.requestCode)
        shadowOf(app).grantPermissions(*asked.requestedPermissions)
        permissions.onRequestPermissionsResult(34, asked.requestedPermissions,
                IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        returnResult(permissions, valueProp)
        returnResult(valueProp, prefs)

        assertTrue(switch.isChecked)
        assertEquals(LocationUpdatesService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        assertNotNull("vehicle transitions requested", transitionsRegistered())

        touch(switch)
        assertFalse(switch.isChecked)
        assertEquals(LocationUpdatesService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        // The preference is kept: the screen opened again shows tracking off.
        assertFalse(openPreferences(main).findViewById<SwitchCompat>(R.id.mileage_on_off_switch).isChecked)
        assertTrue(Manifest.permission.ACCESS_FINE_LOCATION in asked.requestedPermissions)
    }
}
