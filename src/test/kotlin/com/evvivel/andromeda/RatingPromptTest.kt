/*
 * Checks that saving a time entry raises the rating dialog once the rater's counters are one
 * launch short. The test seeds the rater's preferences with launch and event counts stamped with
 * the installed version code. It then launches MainActivity from a launcher intent, so that launch
 * is counted, and expects the route to reach LaunchActivity. Next it saves a time entry with a
 * client through the edit screen and waits for an AppRaterDialog to be showing. FreshGraph.drop
 * runs after the test.
 */
package com.evvivel.andromeda

import android.app.Activity
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.evvivel.andromeda.ui.MainActivity
import com.evvivel.andromeda.ui.launch.LaunchActivity
import com.evvivel.andromeda.ui.timeentry.edit.TimeEntryEditActivity
import com.evvivel.andromeda.view.AppRaterDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Date

/** Once the launcher's launches of the main screen reach the prompt's count, a saved time entry asks for a rating. */
@RunWith(RobolectricTestRunner::class)
class RatingPromptTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            Backend.server
        }
    }

    @After
    fun dropGraph() = FreshGraph.drop()

    @Test
    fun savedEntryAfterEnoughLaunchesShowsTheRatingPrompt() {
        Login.newUser("rater@example.com")
        val app = RuntimeEnvironment.getApplication()
        // Four launches and three saved invoices counted earlier, by this version of the app.
        app.getSharedPreferences(app.packageName + ".appirater", 0).edit().putLong("launch_count", 4).putLong("event_count", 3)
            .putInt("versioncode", app.packageManager.getPackageInfo(app.packageName, 0).versionCode).commit()

        // The fifth launch, from the launcher, reaches the main screen.
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get()
        // The class name Clock.nextStarted reports, for the activity Clock.followUntil stops at,
        // must be LaunchActivity. A launch that ends anywhere else fails here.
        assertEquals(LaunchActivity::class.java.name, Clock.nextStarted(Clock.followUntil(main, LaunchActivity::class.java)))

        // A bare Activity is the host that startInsert starts the edit screen from; Pickers.next
        // then opens whatever it started.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        TimeEntryEditActivity.startInsert(host, Date())
        val edit = Pickers.next(host)
        val pills = edit.findViewById<RecyclerView>(R.id.clients)
        // More than one child means the client pills have loaded. The first pill is clicked so the
        // entry has a client before save.
        assertTrue(Screens.waitFor { pills.childCount > 1 })
        pills.getChildAt(0).performClick()
        shadowOf(edit).clickMenuItem(R.id.save)
        // Waiting for the edit screen to finish first means the dialog check below follows this
        // save.
        assertTrue(Screens.waitFor { edit.isFinishing })
        // The as? cast turns any other kind of latest dialog into null, and null == true is false.
        // So the wait goes on until the newest dialog is a showing AppRaterDialog, or until time
        // runs out.
        assertTrue(Screens.waitFor { (ShadowDialog.getLatestDialog() as? AppRaterDialog)?.isShowing == true })
    }
}
