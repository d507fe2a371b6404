/*
 * Checks what LaunchActivity shows at start for a business owner: the dashboard, plus a bell whose
 * label is the business's unread notification count. PendingRequests is shared by other test
 * classes as an @After step. It waits until no API job is left, then advances the main looper's
 * clock so requests and snackbars from one test do not reach the next.
 */
package com.evvivel.andromeda

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import app.di3.GlobalComponentHolder
import com.evvivel.andromeda.ui.dashboard.DashboardFragment
import com.evvivel.andromeda.ui.launch.LaunchActivity
import com.evvivel.andromeda.view.LabelImageButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Lets the requests a test's screens started finish, so none answers into the next test, and the clock run on until a
 * snackbar shown meanwhile has timed out (the snackbar queue is process-wide: one left showing holds back the next test's).
 */
object PendingRequests {
    fun settle() {
        // Waits up to 5 s until the API request manager reports no jobs. The result is not
        // checked, so a job still running after that does not fail the test.
        Screens.waitFor(5000) { !GlobalComponentHolder.getGlobalComponent().getApiRequestManager().hasJobs() }
        // Advances the main looper's clock 5 s so delayed posts, such as a snackbar's timeout, run
        // now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
    }
}

/**
 * The main screen's start (LaunchPresenter.start): an accountant meets the wall (MainScreenTest, WallExitsTest); any
 * other role gets the main screen, with the business's unread notifications on the bell.
 */
@RunWith(RobolectricTestRunner::class)
class LaunchPresenterTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            // The server is set up before the class's first request.
            Backend.server
        }
    }

    @After
    fun settle() {
        // Any request the dashboard left running is settled before the next test starts.
        PendingRequests.settle()
    }

    @Test
    fun ownerGetsMainScreenWithUnreadNotificationsOnTheBell() {
        NotificationsTest.overdueInvoice("launch.owner@example.com")
        // The unread count is read from the server's meta with a page size of 1, since only the
        // total is needed.
        val unread = Login.call("GET", "notifications/${GlobalComponentHolder.getGlobalComponent().getMeManager().getBusinessId()}" +
                "/notifications?page=1&per_page=1").getAsJsonObject("meta").get("unread_total").asInt
        assertTrue(unread in 1..9)

        val main = Robolectric.buildActivity(LaunchActivity::class.java,
                LaunchActivity.getStartIntent(RuntimeEnvironment.getApplication(), false, "")).setup().get()
        // An owner is not redirected: the activity stays open and starts no other screen.
        assertFalse(main.isFinishing)
        assertEquals(null, shadowOf(main).peekNextStartedActivity()?.component?.className)
        assertTrue(Screens.waitFor { main.supportFragmentManager.findFragmentById(R.id.content) is DashboardFragment })
        // A depth-first search of the view tree that returns the first LabelImageButton it finds,
        // or null.
        fun find(v: View): LabelImageButton? = v as? LabelImageButton ?: (v as? ViewGroup)?.let { g ->
            (0 until g.childCount).asSequence().mapNotNull { find(g.getChildAt(it)) }.firstOrNull() }
        // The toolbar builds its menu at the next frame: the clock runs on.
        val badged = Screens.waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // Each poll advances the clock 100 ms, then compares the bell's label with the count
            // as text, for example "1".
            find(main.window.decorView)?.labelText == unread.toString() }
        assertTrue("bell: " + find(main.window.decorView)?.labelText, badged)
    }
}
