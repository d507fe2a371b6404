/*
 * Saves the new-client form with only some fields typed, then checks both the screen and the
 * backend. saveNewClient signs in a fresh user each time, so the account's client list starts
 * empty and serverClients can be compared with 0 or 1. A refused save must show its error text,
 * leave the form open and create nothing on the server.
 */
package com.evvivel.andromeda

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.EditText
import app.di3.GlobalComponentHolder
import com.evvivel.andromeda.ui.client.edit.ClientCreateActivity
import com.evvivel.andromeda.ui.common.ToolbarActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The client form's rules: a client needs a full name or a company, and a valid e-mail; a refused one stays off the server. */
@RunWith(RobolectricTestRunner::class)
class ClientFormRulesTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            Backend.server
        }
    }

    /** Opens a new client form, types the [fields] (view id to text) and saves; the form after the save. */
    private fun saveNewClient(email: String, fields: Map<Int, String>): ClientCreateActivity {
        Login.newUser(email)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        host.startActivityForResult(ToolbarActivity.createIntent(0).setClass(host, ClientCreateActivity::class.java)
            .setAction(Intent.ACTION_INSERT), 5)
        val form = Screens.follow(host) as ClientCreateActivity
        // All fields are typed before the looper idles once, so the form reads every one of them
        // after the same pause.
        fields.forEach { (id, text) -> form.findViewById<EditText>(id).setText(text) }
        // The form reads a field once typing pauses.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        assertTrue(shadowOf(form).clickMenuItem(R.id.save))
        return form
    }

    private fun serverClients(): Int {
        val account = GlobalComponentHolder.getGlobalComponent().getMeManager().getAccountId()
        // How many clients the signed-in user's account holds on the backend, taken as the size of
        // the clients array.
        return Login.call("GET", "accounting/account/$account/users/clients").getAsJsonArray("clients").size()
    }

    @Test
    fun firstNameAloneIsRefused() {
        val form = saveNewClient("rules-name@example.com", mapOf(R.id.firstname_input to "Ann"))
        // A first name with neither a last name nor a company fails the name rule.
        assertTrue(Ticking.waitFor { form.getString(R.string.client_noname_error) in Screens.texts(form) })
        assertFalse(form.isFinishing)
        assertEquals(0, serverClients())
    }

    @Test
    fun fullNameIsEnough() {
        val form = saveNewClient("rules-full@example.com", mapOf(R.id.firstname_input to "Ann", R.id.lastname_input to "Lee"))
        assertTrue(Screens.waitFor { form.isFinishing })
        // Exactly one client, so a full name alone is saved once.
        assertEquals(1, serverClients())
    }

    @Test
    fun malformedEmailIsRefused() {
        // The company meets the name rule, so only the address lacking an @ can make the save
        // fail.
        val form = saveNewClient("rules-mail@example.com", mapOf(R.id.company_input to "Acme Works", R.id.email_input to "acme.example.com"))
        assertTrue(Ticking.waitFor { form.getString(R.string.client_email_error) in Screens.texts(form) })
        assertFalse(form.isFinishing)
        assertEquals(0, serverClients())
    }
}
