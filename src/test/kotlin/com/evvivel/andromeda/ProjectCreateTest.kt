/*
 * Checks that a project named in the time entry form's project picker is created at the backend
 * for the chosen client once the entry is saved, and that the saved entry points at it. The test
 * posts a client, opens the entry form from a bare host, picks the client, types the project name
 * into the picker's add field and presses save. It then polls the backend's project and time entry
 * lists. FreshGraph.drop() runs after each test.
 */
package com.evvivel.andromeda

import android.app.Activity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import app.di3.GlobalComponentHolder
import com.evvivel.andromeda.ui.timeentry.edit.TimeEntryEditActivity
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

@RunWith(RobolectricTestRunner::class)
class ProjectCreateTest {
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
    fun projectNamedInPickerIsCreatedForTheClientOnSave() {
        Login.newUser("project-maker@example.com")
        val me = GlobalComponentHolder.getGlobalComponent().getMeManager()
        // The client's userid is kept so it can be compared with the new project's client_id.
        val client = Login.call("POST", "accounting/account/${me.getAccountId()}/users/clients", body = """{"client":{"organization":"Bloom Ltd"}}""")
            .getAsJsonObject("client").get("userid").asLong

        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        TimeEntryEditActivity.startInsert(host, Date())
        val edit = Pickers.next(host)
        // Choosing the client first is what ties the project typed next to it.
        Pickers.clickRow(edit, "Bloom Ltd")

        // A name typed into the project picker's add field comes back as a new project.
        edit.findViewById<View>(R.id.projectInput).performClick()
        Pickers.pick(edit) {
            val name = it.findViewById<EditText>(R.id.add_project_edit_text)
            name.setText("Landscaping")
            // IME_ACTION_DONE on the add field submits the name, as the keyboard's done key would.
            name.onEditorAction(EditorInfo.IME_ACTION_DONE)
        }
        shadowOf(edit).clickMenuItem(R.id.save)

        var projects = com.google.gson.JsonArray()
        // Polls until exactly one project exists, so a duplicate create fails as well.
        assertTrue(Screens.waitFor {
            projects = Login.call("GET", "comments/business/${me.businessId}/projects").getAsJsonArray("projects")
            projects.size() == 1
        })
        assertEquals("Landscaping", projects[0].asJsonObject.get("title").asString)
        assertEquals(client, projects[0].asJsonObject.get("client_id").asLong)
        var entries = com.google.gson.JsonArray()
        assertTrue(Screens.waitFor {
            entries = Login.call("GET", "comments/business/${me.businessId}/time_entries").getAsJsonArray("time_entries")
            entries.size() == 1
        })
        // The entry's project_id must be the id of the project the save created.
        assertEquals(projects[0].asJsonObject.get("id").asLong, entries[0].asJsonObject.get("project_id").asLong)
    }
}
