/*
 * Tests the time-tracking tab of the main screen: a stored entry is edited and then deleted, and a
 * project and service made in the editor show on the entry's row. A third test saves an entry
 * unchanged and checks it keeps its service. main holds the launched screen. openEntry taps a row
 * and opens the editor through Pickers.next, with main paused, and close sends the editor's result
 * back through Pickers.started and resumes main. That pause and resume copies what the system does
 * around a screen opened for a result.
 */
package com.evvivel.andromeda

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import app.di3.GlobalComponentHolder
import com.afollestad.materialdialogs.DialogAction
import com.evvivel.andromeda.ui.launch.LaunchActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import java.time.Instant

@RunWith(RobolectricTestRunner::class)
class TimeEntryListTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            Backend.server
        }
    }

    @After
    fun dropGraph() = FreshGraph.drop()

    /**
     * Finds the first shown TextView, depth first, whose text contains text; a partial match is
     * enough here, unlike in Pickers.find.
     */
    private fun view(root: View, text: String): View? {
        if (root is TextView && root.isShown && root.text.toString().contains(text)) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) view(root.getChildAt(i), text)?.let { return it }
        return null
    }

    /** Reads the app's database off the main thread, as Room requires. */
    private fun <T> db(read: () -> T): T {
        var result: T? = null
        // The read runs on a new thread, and join waits for it to finish before result is read; a
        // null from read comes back as null.
        kotlin.concurrent.thread { result = read() }.join()
        @Suppress("UNCHECKED_CAST")
        return result as T
    }

    /**
     * Each test sets main before calling openEntry or close, which both use it.
     */
    private lateinit var main: ActivityController<LaunchActivity>

    /** Hands the editor's result back to the main screen that opened it and resumes it, as the system does. */
    private fun close(edit: Activity) {
        assertTrue(Screens.waitFor { edit.isFinishing })
        // Pickers.started is the intent recorded by the Pickers.next call that opened this editor,
        // so that call must have come first.
        shadowOf(main.get()).receiveResult(Pickers.started, shadowOf(edit).resultCode, shadowOf(edit).resultIntent)
        main.resume()
    }

    /** Marks every view of the screen for measuring and asks for a layout pass from its root. */
    private fun relayout(root: View) {
        // forceLayout on every view clears their cached measures, so the layout pass that
        // requestLayout asks for measures them again.
        fun mark(v: View) { v.forceLayout(); if (v is ViewGroup) for (i in 0 until v.childCount) mark(v.getChildAt(i)) }
        mark(root)
        root.requestLayout()
    }

    /** Opens the editor of the row showing [note] (its whole line reading [line]) on the time tracking tab of [main]. */
    private fun openEntry(note: String, line: String = note): Activity {
        var row: View? = null
        // Laid out again while waiting, as a device's next frames would: under load the day pager's page at times kept
        // its filled lists unmeasured (no rows, height 0) while the day's total showed.
        assertTrue("row $note", Screens.waitFor {
            relayout(main.get().window.decorView)
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
            // The condition keeps the view it found in row, so the click below uses the match that
            // ended the wait.
            row = view(main.get().window.decorView, line); row != null })
        var v = row!!
        // The match may be a label inside the row, so the loop climbs to the nearest view with a
        // click listener.
        while (!v.hasOnClickListeners()) v = v.parent as View
        v.performClick()
        // main is paused before the editor is opened and resumed in close.
        main.pause()
        val edit = Pickers.next(main.get())
        // The notes field must show note, which confirms that the editor opened on the entry that
        // was tapped.
        assertTrue(Screens.waitFor { edit.findViewById<EditText>(R.id.notesTimeInput).text.toString() == note })
        return edit
    }

    @Test
    fun storedEntryIsListedEditedAndDeleted() {
        Login.newUser("entry-lister@example.com")
        val biz = GlobalComponentHolder.getGlobalComponent().getMeManager().businessId
        val id = Login.call("POST", "comments/business/$biz/time_entries", body =
            """{"time_entry":{"is_logged":true,"started_at":"${Instant.now()}","duration":5400,"note":"Planting","billable":true,"internal":true}}""")
            .getAsJsonObject("time_entry").get("id").asInt
        val dao = GlobalComponentHolder.getGlobalComponent().getAppDatabase().timeEntryDao()

        main = Robolectric.buildActivity(LaunchActivity::class.java).setup()
        // Tab index 3 is the time tracking tab that openEntry searches.
        main.get().onTabChanged(3)

        // Edit: new notes, saved from the editor's menu. The row gives the entry's start time.
        var edit = openEntry("Planting")
        // The regex needs "Starting at " followed by a digit, so the row shows a start time and
        // not just the label.
        assertTrue(Screens.texts(main.get()).any { Regex("Starting at \\d.+").matches(it) })
        edit.findViewById<EditText>(R.id.notesTimeInput).setText("Planting roses")
        shadowOf(edit).clickMenuItem(R.id.save)
        close(edit)
        val saved = Login.call("GET", "comments/business/$biz/time_entries/$id").getAsJsonObject("time_entry")
        assertEquals("Planting roses", saved.get("note").asString)
        // The edit must reach both the backend and the local database, which is read off the main
        // thread through db.
        assertEquals("Planting roses", db { dao.getTimeEntryModelById(id)?.note })

        // Delete: the editor's delete button, confirmed.
        edit = openEntry("Planting roses")
        assertTrue(edit.findViewById<View>(R.id.deleteButton).isShown)
        Dialogs.answer(DialogAction.POSITIVE) { edit.findViewById<View>(R.id.deleteButton).performClick() }
        close(edit)
        // An empty list from the backend and a null from the database show that the delete reached
        // both.
        assertEquals(0, Login.call("GET", "comments/business/$biz/time_entries").getAsJsonArray("time_entries").size())
        assertNull(db { dao.getTimeEntryModelById(id) })
    }

    @Test
    fun projectAndServiceMadeInTheEditorShowOnTheRowAndWhenReopened() {
        Login.newUser("entry-maker@example.com")
        val me = GlobalComponentHolder.getGlobalComponent().getMeManager()
        Login.call("POST", "accounting/account/${me.getAccountId()}/users/clients", body = """{"client":{"organization":"Hedge Co","fname":"Ivy","lname":"Green"}}""")
        main = Robolectric.buildActivity(LaunchActivity::class.java).setup()
        main.get().onTabChanged(3)

        // A new entry from the tab's add button, its project and service named in their pickers.
        main.get().fab.performClick()
        main.pause()
        // The add button starts the editor for a result, so Pickers.next can open it.
        val edit = Pickers.next(main.get())
        // The client is picked from the rows in the editor itself, without opening a picker.
        Pickers.clickRow(edit, "Hedge Co")
        for ((input, name) in listOf(R.id.projectInput to "Hedges", R.id.serviceInput to "Trimming")) {
            edit.findViewById<View>(input).performClick()
            // Each picker makes a new item from the typed name when the done action is sent; the
            // pair's input picks the picker.
            Pickers.pick(edit) { it.findViewById<EditText>(R.id.add_project_edit_text).run { setText(name); onEditorAction(EditorInfo.IME_ACTION_DONE) } }
        }
        edit.findViewById<EditText>(R.id.notesTimeInput).setText("Front yard")
        shadowOf(edit).clickMenuItem(R.id.save)
        close(edit)

        // Only the whole row line "Hedges | Trimming | Front yard" is matched, so the row must
        // show the project and service with the note.
        val again = openEntry("Front yard", "Hedges | Trimming | Front yard")
        assertTrue(Screens.waitFor { Screens.texts(again).containsAll(listOf("Hedges", "Trimming")) })
    }

    @Test
    fun editedEntryKeepsItsServiceWhenSavedUnchanged() {
        Login.newUser("entry-keeper@example.com")
        val me = GlobalComponentHolder.getGlobalComponent().getMeManager()
        val biz = me.businessId
        val client = Login.call("POST", "accounting/account/${me.getAccountId()}/users/clients", body = """{"client":{"organization":"Orchard Co","fname":"Bo","lname":"Tree"}}""")
            .getAsJsonObject("client").get("userid").asLong
        val service = Login.call("POST", "comments/business/$biz/service", body = """{"service":{"name":"Grafting apples"}}""").getAsJsonObject("service").get("id").asLong
        val id = Login.call("POST", "comments/business/$biz/time_entries", body = """{"time_entry":{"is_logged":true,"started_at":"${Instant.now()}",""" +
            """"duration":1800,"note":"Rows","client_id":$client,"service_id":$service}}""").getAsJsonObject("time_entry").get("id").asInt
        // The app has not stored this service (made elsewhere); other tests leave theirs under the same ids.
        db { GlobalComponentHolder.getGlobalComponent().getAppDatabase().getAttachmentDao().deleteAll() }
        main = Robolectric.buildActivity(LaunchActivity::class.java).setup()
        main.get().onTabChanged(3)

        // Saved with its service as it was: the entry stays on that service and no second one is made.
        val edit = openEntry("Rows")
        // The service's name must show in the editor before saving, which shows that the editor
        // loaded it from the entry.
        assertTrue(Screens.waitFor { Screens.texts(edit).contains("Grafting apples") })
        shadowOf(edit).clickMenuItem(R.id.save)
        close(edit)
        assertEquals(service, Login.call("GET", "comments/business/$biz/time_entries/$id").getAsJsonObject("time_entry").get("service_id").asLong)
        // A count of 1 shows that the unchanged save made no second service.
        assertEquals(1, Login.call("GET", "comments/business/$biz/services").getAsJsonArray("services").size())
    }
}
