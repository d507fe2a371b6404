/*
 * Test helpers that drive activities under Robolectric the way the system and a person would.
 * waitFor is the loop the others build on: it idles the main looper, checks a condition and sleeps
 * briefly, so results posted from other threads get run. launch builds MainActivity from a
 * launcher intent, and follow builds whatever activity another one asked to start. actions and
 * texts read a screen's visible toolbar items and visible text.
 */
package com.evvivel.andromeda

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.evvivel.andromeda.ui.MainActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Drives the app's screens as a person would: opens what the app starts, and reads what a screen shows. */
object Screens {

    /** Runs the main looper until [done] holds or [millis] have passed (requests answer on other threads). */
    fun waitFor(millis: Long = 10000, done: () -> Boolean): Boolean {
        // The deadline is wall-clock time, so the default waits up to 10 real seconds however much
        // looper work runs.
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            // Idling runs everything posted to the main looper so far, so callbacks that other
            // threads posted are handled before the check.
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            // The short sleep gives background threads time to post their results between idles.
            Thread.sleep(20)
        }
        // One last check after the deadline, so a condition that became true during the final
        // sleep still counts.
        return done()
    }

    /** Starts the app as a phone's launcher does: MainActivity, from the launcher's intent. */
    fun launch(): MainActivity = Robolectric.buildActivity(MainActivity::class.java,
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get()

    /** Starts the app from the launcher and opens the main screen it routes the logged-in user to. */
    fun mainScreen(): com.evvivel.andromeda.ui.launch.LaunchActivity =
        follow(Clock.followUntil(launch(), com.evvivel.andromeda.ui.launch.LaunchActivity::class.java)) as com.evvivel.andromeda.ui.launch.LaunchActivity

    /** Opens the activity that [from] starts next, as the system would; null when it starts none in time. */
    fun follow(from: Activity, millis: Long = 10000): Activity? {
        // next is set inside the lambda. nextStartedActivity removes the intent from the shadow's
        // queue, so the intent is kept rather than read a second time.
        var next: Intent? = null
        waitFor(millis) { next = shadowOf(from).nextStartedActivity; next != null }
        val intent = next ?: return null
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        // The same intent is passed on, so the new activity sees the extras its caller put in.
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** The ids of the actions the toolbar of [activity] shows (in its bar or its overflow), once it has built its menu. */
    fun actions(activity: Activity): List<Int> {
        val menu = activity.findViewById<androidx.appcompat.widget.Toolbar>(app.data.ViewIds.toolbar).menu
        // The menu may be built after the activity starts, so this waits for at least one item.
        // After 10 seconds with none, it goes on and returns an empty list.
        waitFor { menu.size() > 0 }
        // Items keep menu order; hidden ones are dropped, whether they sit in the bar or the
        // overflow.
        return (0 until menu.size()).map { menu.getItem(it) }.filter { it.isVisible }.map { it.itemId }
    }

    /** The texts of the visible text views of [activity], in layout order. */
    fun texts(activity: Activity): List<String> {
        val out = ArrayList<String>()
        fun walk(view: View) {
            // isShown is false when the view or any ancestor is not visible, so a hidden subtree
            // is skipped whole.
            if (!view.isShown) return
            // Buttons and EditTexts are TextViews too, so their labels and typed text are
            // collected. Blank texts are left out.
            if (view is TextView && view.text.isNotBlank()) out.add(view.text.toString())
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        // Starting at the decor view takes in the toolbar as well as the content.
        walk(activity.window.decorView)
        return out
    }
}
