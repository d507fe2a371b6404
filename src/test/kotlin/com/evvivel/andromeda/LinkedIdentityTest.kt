/*
 * Links a Google identity on the backend, opens my profile, disconnects it, and saves the profile.
 * The backend must then list no external identities, and the Google block must be hidden. The
 * disconnect is confirmed in its dialog, but it reaches the backend only after the save, so the
 * test polls the identities afterward.
 */
package com.evvivel.andromeda

import android.view.View
import android.widget.EditText
import app.data.ViewIds
import com.afollestad.materialdialogs.DialogAction
import com.evvivel.andromeda.ui.profile.MyProfileActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A Google sign-in linked to the account shows on my profile, and disconnecting it there unlinks it on the backend. */
@RunWith(RobolectricTestRunner::class)
class LinkedIdentityTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            // The server exists before any request is sent.
            Backend.server
        }
    }

    @Test
    fun linkedGoogleSignInIsShownAndDisconnectedFromMyProfile() {
        Login.newUser("linked.google@example.com")
        Backend.server.linkIdentity("linked.google@example.com", "google")
        val profile = Robolectric.buildActivity(MyProfileActivity::class.java,
                MyProfileActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get()
        val google = profile.findViewById<View>(ViewIds.disconnect_google_block)
        // The block appears once the profile has loaded the linked identities, which happens after
        // setup.
        assertTrue(Screens.waitFor { google.visibility == View.VISIBLE })

        // Dialogs.answer presses the positive button of the confirmation dialog that the click
        // opens.
        Dialogs.answer(DialogAction.POSITIVE) { profile.findViewById<View>(ViewIds.disconnect_google_button).performClick() }
        // The profile is saved with a last name, which the form requires.
        profile.findViewById<EditText>(ViewIds.last_name_input).setText("Lovelace")
        shadowOf(profile).clickMenuItem(R.id.save)

        // The backend is polled until its list of identities is empty.
        assertTrue(Screens.waitFor { Login.call("GET", "auth/api/v1/external_identities").getAsJsonArray("response").size() == 0 })
        // By the time the identities are gone, the screen has already hidden the Google block.
        assertEquals(View.GONE, google.visibility)
    }
}
