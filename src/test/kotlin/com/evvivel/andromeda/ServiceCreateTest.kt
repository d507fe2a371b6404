/*
 * Checks that a new service name typed in the time entry's service picker is created on save, and
 * that the entry is linked to it. A client is made over the API first, so the client picker has a
 * row to choose. The edit screen is opened from a bare host activity, and then client, service and
 * save are driven through Pickers and a menu click. The result is read back from the backend.
 * There must be exactly one time entry, and its service_id must be the id of the single service
 * with the typed name.
 */
package com.evvivel.andromeda

import android.app.Activity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import app.di3.GlobalComponentHolder
import com.evvivel.andromeda.ui.timeentry.edit.TimeEntryEditActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Date

/** A service named in the time entry's service picker is created on save and the entry is logged against it. */
@RunWith(RobolectricTestRunner::class)
class ServiceCreateTest {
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
    fun serviceNamedInPickerIsCreatedOnSave() {
        Login.newUser("service-maker@example.com")
        // me supplies the account id for creating the client and the business id for reading
        // entries and services back.
        val me = GlobalComponentHolder.getGlobalComponent().getMeManager()
        Login.call("POST", "accounting/account/${me.getAccountId()}/users/clients", body = """{"client":{"organization":"Fern Co"}}""")

        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        TimeEntryEditActivity.startInsert(host, Date())
        val edit = Pickers.next(host)
        // Chooses the client created above by the text of its row.
        Pickers.clickRow(edit, "Fern Co")

        edit.findViewById<View>(R.id.serviceInput).performClick()
        Pickers.pick(edit) {
            val name = it.findViewById<EditText>(R.id.add_project_edit_text)
            name.setText("Pruning")
            // IME_ACTION_DONE submits the typed name as a keyboard's done key would; no add button
            // is clicked.
            name.onEditorAction(EditorInfo.IME_ACTION_DONE)
        }
        shadowOf(edit).clickMenuItem(R.id.save)

        // entries is reassigned on every poll, so once the wait holds it is the list that
        // satisfied it.
        var entries = com.google.gson.JsonArray()
        assertTrue(Screens.waitFor {
            entries = Login.call("GET", "comments/business/${me.businessId}/time_entries").getAsJsonArray("time_entries")
            // The save reaches the backend asynchronously, so the entry count is polled until it
            // is exactly one.
            entries.size() == 1
        })
        val services = Login.call("GET", "comments/business/${me.businessId}/services").getAsJsonArray("services")
        // single throws when no service, or more than one, has the name, so a service created
        // twice also fails.
        val pruning = services.map { it.asJsonObject }.single { it.get("name").asString == "Pruning" }
        assertEquals(pruning.get("id").asLong, entries[0].asJsonObject.get("service_id").asLong)
    }
}
