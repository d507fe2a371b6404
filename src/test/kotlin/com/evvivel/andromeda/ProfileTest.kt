/*
 * Exercises two settings screens against the backend. The profile screen must send edited first
 * and last names, and the customer support screen must show the session's support key in its
 * display format. Each test signs up a user, builds the screen directly from its createIntent,
 * then polls the backend or the screen until the change shows.
 */
package com.evvivel.andromeda

import android.widget.EditText
import android.widget.TextView
import app.data.ViewIds
import app.di3.GlobalComponentHolder
import com.evvivel.andromeda.ui.profile.MyProfileActivity
import com.evvivel.andromeda.ui.support.CustomerSupportActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The screens behind the settings avatar: my profile and customer support. */
@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            Backend.server
        }
    }

    @Test
    fun profileNameSavedReachesBackend() {
        Login.newUser("profile@example.com")
        val profile = Robolectric.buildActivity(MyProfileActivity::class.java,
                MyProfileActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get()
        // The condition is always false, so this only lets the screen load for the whole bound
        // before the names are typed.
        Screens.waitFor(2000) { false }
        profile.findViewById<EditText>(ViewIds.first_name_input).setText("Ada")
        profile.findViewById<EditText>(ViewIds.last_name_input).setText("Lovelace")
        shadowOf(profile).clickMenuItem(com.evvivel.andromeda.R.id.save)

        var me = com.google.gson.JsonObject()
        val saved = Screens.waitFor {
            // Reading again on every poll keeps the last response for the failure message;
            // first_name may be absent, hence the safe call.
            me = Login.call("GET", "auth/api/v1/users/me").getAsJsonObject("response")
            me.get("first_name")?.asString == "Ada"
        }
        assertTrue(me.toString(), saved)
        assertEquals("Lovelace", me.get("last_name").asString)
    }

    @Test
    fun customerSupportShowsSupportKey() {
        Login.newUser("support@example.com")
        val g = GlobalComponentHolder.getGlobalComponent()
        // The key the login asks for once Me is known.
        g.getMeManager().requestSupportKey(g.getMeManager().getAccountId())
        // The key arrives in the session later, so the test polls for it before opening the
        // screen.
        assertTrue(Screens.waitFor { g.getSessionManager().getSupportKey() != null })
        val key = g.getSessionManager().getSupportKey()!!

        val support = Robolectric.buildActivity(CustomerSupportActivity::class.java,
                CustomerSupportActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get()
        // Waits for the key's tail to appear, then checks the format: a key abcdef would show as
        // a-abc-def.
        assertTrue(Screens.waitFor { support.findViewById<TextView>(ViewIds.support_key_token).text.contains(key.substring(3)) })
        assertEquals("a-" + key.substring(0, 3) + "-" + key.substring(3), support.findViewById<TextView>(ViewIds.support_key_token).text.toString())
    }
}
