package com.evvivel.andromeda

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.di3.GlobalComponentHolder
import com.afollestad.materialdialogs.DialogAction
import com.evvivel.andromeda.ui.timeentry.edit.TimeEntryEditActivity
import com.evvivel.andromeda.ui.timeentry.tasks.TaskListActivity
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Date

/** Opens the screens a time-entry screen starts for a result, as the system would, and hands results back. */
object Pickers {
    /**
     * Set by next and read by pick and by TimeEntryListTest's close; it always holds the last
     * intent started for a result.
     */
    var started: android.content.Intent? = null

    /** Opens the screen [from] started for a result. */
    fun next(from: Activity): Activity {
        // The condition sets started on each poll, so it holds the intent once the activity has
        // been opened; nextStartedActivityForResult removes it from the shadow's queue.
        assertTrue(Screens.waitFor { started = shadowOf(from).nextStartedActivityForResult?.intent; started != null })
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(started!!.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, started).setup().get()
    }

    /** Opens the picker [from] started, lets [choose] pick in it, and hands its result back to [from]. */
    fun pick(from: Activity, choose: (Activity) -> Unit) {
        val picker = next(from)
        choose(picker)
        // The picker must finish before its result code and data are final, so they are read only
        // after this.
        assertTrue(Screens.waitFor { picker.isFinishing })
        shadowOf(from).receiveResult(started, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        // The condition is never true, so this call only gives the host up to 1 s to process the
        // result it received.
        Screens.waitFor(1000) { false }
    }

    /** Clicks the list row of [activity] that shows [text]. */
    fun clickRow(activity: Activity, text: String) {
        var row: View? = null
        assertTrue("row $text", Screens.waitFor { row = find(activity.window.decorView, text); row != null })
        row!!.performClick()
    }

    /**
     * Returns the RecyclerView child holding a TextView whose text equals text exactly, searching
     * depth first and returning the first match. A match that is not inside a RecyclerView returns
     * null at once, without searching the views after it. For example, a label inside a row's
     * LinearLayout climbs to that LinearLayout when its parent is the list.
     */
    fun find(view: View, text: String): View? {
        if (view is TextView && view.text.toString() == text) {
            var v: View = view
            // Climbs until the parent is a RecyclerView or is no longer a View, which happens at
            // the top of the window.
            while (v.parent is View && v.parent !is RecyclerView) v = v.parent as View
            return if (v.parent is RecyclerView) v else null
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), text)?.let { return it }
        return null
    }
}

@RunWith(RobolectricTestRunner::class)
class TimeEntryEditScreenTest {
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
    fun entryWithPickedClientProjectAndServiceIsSaved() {
        Login.newUser("entry-editor@example.com")
        val me = GlobalComponentHolder.getGlobalComponent().getMeManager()
        // The client, service and project are made on the backend first, with the service attached
        // to the project, so the pickers have rows to show.
        val client = Login.call("POST", "accounting/account/${me.getAccountId()}/users/clients", body = """{"client":{"organization":"Acme Works"}}""")
            .getAsJsonObject("client").get("userid").asLong
        val service = Login.call("POST", "comments/business/${me.businessId}/service", body = """{"service":{"name":"Digging"}}""")
            .getAsJsonObject("service").get("id").asLong
        val project = Login.call("POST", "comments/business/${me.businessId}/projects",
            body = """{"project":{"title":"Garden","client_id":$client,"services":[{"id":$service}]}}""").getAsJsonObject("project").get("id").asLong

        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // startInsert starts the editor for a result from host, so Pickers.next can open it and
        // record the intent.
        TimeEntryEditActivity.startInsert(host, Date())
        val edit = Pickers.next(host)

        // The trailing "More" pill opens the client picker.
        val pills = edit.findViewById<RecyclerView>(R.id.clients)
        // More than one child means the client pills have loaded in addition to the trailing one.
        assertTrue(Screens.waitFor { pills.childCount > 1 })
        pills.getChildAt(pills.childCount - 1).performClick()
        Pickers.pick(edit) { Pickers.clickRow(it, "Acme Works") }
        assertTrue(Screens.texts(edit).contains("Acme Works"))

        edit.findViewById<View>(R.id.projectInput).performClick()
        Pickers.pick(edit) { Pickers.clickRow(it, "Garden") }
        edit.findViewById<View>(R.id.serviceInput).performClick()
        Pickers.pick(edit) { Pickers.clickRow(it, "Digging") }

        // The click does not wait for the save, so the backend's entry list is polled until it
        // holds exactly one entry.
        shadowOf(edit).clickMenuItem(R.id.save)
        var rows = com.google.gson.JsonArray()
        assertTrue(Screens.waitFor {
            rows = Login.call("GET", "comments/business/${me.businessId}/time_entries").getAsJsonArray("time_entries")
            rows.size() == 1
        })
        val saved = rows[0].asJsonObject
        assertEquals(client, saved.get("client_id").asLong)
        assertEquals(project, saved.get("project_id").asLong)
        assertEquals(service, saved.get("service_id").asLong)
        // The test never sets a duration, so the 3600 seconds is what the editor saves for a new
        // entry left as opened.
        assertEquals(3600, saved.get("duration").asInt)
        // The editor finishes only after the save, so the entry checks above come first.
        assertTrue(Screens.waitFor { edit.isFinishing })
    }

    @Test
    fun startTimeDialogAndServicePromptOpenTheirPickers() {
        Login.newUser("entry-prompts@example.com")
        val me = GlobalComponentHolder.getGlobalComponent().getMeManager()
        Login.call("POST", "comments/business/${me.businessId}/service", body = """{"service":{"name":"Weeding"}}""")
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        TimeEntryEditActivity.startInsert(host, Date())
        val edit = Pickers.next(host)

        // The start's prompt: "Time" opens the time picker, "Date" the date picker.
        Dialogs.answer(DialogAction.POSITIVE) { edit.findViewById<View>(R.id.startingTime).performClick() }
        // The time picker is found under the tag that equals its class's simple name.
        assertTrue(Screens.waitFor { edit.fragmentManager.findFragmentByTag(TimePickerDialog::class.java.simpleName) != null })
        Dialogs.answer(DialogAction.NEGATIVE) { edit.findViewById<View>(R.id.startingTime).performClick() }
        // The date picker is found under its own string tag rather than a class name.
        assertTrue(Screens.waitFor { edit.fragmentManager.findFragmentByTag("showStartedAtDatePicker") != null })

        // With a service picked, "Change" in its prompt opens the service list again.
        edit.findViewById<View>(R.id.serviceInput).performClick()
        Pickers.pick(edit) { Pickers.clickRow(it, "Weeding") }
        // The first tap on the service input opened the list; with a service now picked, the tap
        // shows a prompt, and its positive answer opens the list again.
        Dialogs.answer(DialogAction.POSITIVE) { edit.findViewById<View>(R.id.serviceInput).performClick() }
        // nextStartedActivityForResult removes the intent it returns, and the assert only checks
        // which screen it would open.
        assertEquals(TaskListActivity::class.java.name, shadowOf(edit).nextStartedActivityForResult?.intent?.component?.className)
    }
}
