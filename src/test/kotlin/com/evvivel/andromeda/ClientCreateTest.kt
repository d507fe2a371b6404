/*
 * Drives the new-client form end to end under Robolectric. A blank host activity starts the form
 * for a result, and the test types into its fields, idles the main looper past the typing pause
 * and taps save. The first test then checks the finished form's result code, the backend's copy
 * fetched through Login.call, and the row read from the app's database. The second checks that the
 * country shown after Add address is the one stored. Each test signs in a new user first, so the
 * account id read from the me-manager is that user's.
 */
package com.evvivel.andromeda

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import app.di3.GlobalComponentHolder
import com.evvivel.andromeda.ui.common.ToolbarActivity
import com.evvivel.andromeda.ui.client.edit.ClientCreateActivity
import com.evvivel.core_db.model.ClientModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.concurrent.Executors

/** A logged-in user creates a client on the client form: it reaches the backend and the app's database. */
@RunWith(RobolectricTestRunner::class)
class ClientCreateTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            // Read once before any test of the class, so whatever the first access to
            // Backend.server sets up is in place for all of them.
            Backend.server
        }
    }

    /** The client the app's database holds under [serverId], read as the repository reads it (off the main thread). */
    private fun storedClient(serverId: Int): ClientModel? {
        val dao = GlobalComponentHolder.getGlobalComponent().getAppDatabase().getLateReminderDao()
        // Blocks on get(), so the caller has the row synchronously; the result is null when no row
        // holds that server id.
        return Executors.newSingleThreadExecutor().submit<ClientModel?> { dao.findByServerId(serverId) }.get()
    }

    @Test
    fun createdClientReachesBackendAndDatabase() {
        Login.newUser("books@example.com")
        // Read after signing in, so it names the new user's account in the backend path below.
        val account = GlobalComponentHolder.getGlobalComponent().getMeManager().getAccountId()
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The form as the invoice and estimate forms open it for a new client.
        val intent = ToolbarActivity.createIntent(0).setClass(host, ClientCreateActivity::class.java).setAction(Intent.ACTION_INSERT)
        // Started for a result, as a form that asks for a new client starts it; Screens.follow
        // then returns the activity the host launched.
        host.startActivityForResult(intent, 5)
        val form = Screens.follow(host) as ClientCreateActivity
        form.findViewById<EditText>(R.id.company_input).setText("Acme Works")
        form.findViewById<EditText>(R.id.email_input).setText("acme@example.com")
        // The form reads a field once typing pauses.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        // The menu click must be handled for the save to start.
        assertTrue(shadowOf(form).clickMenuItem(R.id.save))

        assertTrue(Screens.waitFor { form.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(form).resultCode)
        // The new client's server id comes back under ARG_CLIENT_ID; -1 means none was put, and
        // the lookups below would then find nothing.
        val id = shadowOf(form).resultIntent.getIntExtra("ARG_CLIENT_ID", -1)
        val server = Login.call("GET", "accounting/account/$account/users/clients/$id").getAsJsonObject("client")
        assertEquals("Acme Works", server.get("organization").asString)
        assertEquals("acme@example.com", server.get("email").asString)
        // A client given no address is stored with no province.
        assertEquals("", server.get("p_province")?.asString ?: "")
        val stored = storedClient(id)
        assertNotNull("the client is not in the app's database", stored)
        assertEquals("Acme Works", stored!!.organization)
    }

    @Test
    fun newClientFormShowsTheCountryItStores() {
        Login.newUser("books.country@example.com")
        val account = GlobalComponentHolder.getGlobalComponent().getMeManager().getAccountId()
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        host.startActivityForResult(ToolbarActivity.createIntent(0).setClass(host, ClientCreateActivity::class.java).setAction(Intent.ACTION_INSERT), 5)
        val form = Screens.follow(host) as ClientCreateActivity
        // No country shows until "Add address"; then the business's, which the client is stored with.
        assertFalse(form.getString(R.string.country) in Screens.texts(form))
        form.findViewById<View>(R.id.add_address).performClick()
        // Waited on because the country shows only once the address section has filled in.
        assertTrue(Screens.waitFor { "United States" in Screens.texts(form) })
        form.findViewById<EditText>(R.id.company_input).setText("Acme Works")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        assertTrue(shadowOf(form).clickMenuItem(R.id.save))
        assertTrue(Screens.waitFor { form.isFinishing })
        val id = shadowOf(form).resultIntent.getIntExtra("ARG_CLIENT_ID", -1)
        // The test never typed a country, so the stored p_country must come from what the form
        // showed.
        assertEquals("United States", Login.call("GET", "accounting/account/$account/users/clients/$id").getAsJsonObject("client").get("p_country").asString)
    }
}
