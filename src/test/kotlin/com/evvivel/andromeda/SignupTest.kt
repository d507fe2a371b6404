/*
 * Checks sign-up from a signed-out launch. The app opens on the login screen, and a first click on
 * the sign-up button reveals the e-mail and password fields. Submitting must lead to the name
 * set-up screen, and the backend must then hold a confirmation token for the new address. After
 * the test, the session is logged out.
 */
package com.evvivel.andromeda

import android.view.View
import android.widget.EditText
import app.data.ViewIds
import app.di3.GlobalComponentHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SignupTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            Backend.server
        }
    }

    /** Signs out through the app, so the next test starts from a signed-out launcher. */
    @After
    fun signOut() {
        GlobalComponentHolder.getGlobalComponent().getSessionManager().logout(null)
    }

    @Test
    fun newUserSignsUpAndGoesOnToSetUp() {
        val main = Screens.launch()
        // The first activity the launch starts is taken as the login screen, which holds only when
        // no user is signed in.
        val login = Screens.follow(main)!!

        login.findViewById<View>(ViewIds.signup_button).performClick()
        // The first click switches the screen to sign-up; the wait lasts until the e-mail field
        // exists.
        assertTrue(Screens.waitFor { login.findViewById<View>(ViewIds.email_input) != null })
        login.findViewById<EditText>(ViewIds.email_input).setText("new.user@example.com")
        login.findViewById<EditText>(ViewIds.password_input).setText("long-enough-1")
        // The same button, clicked a second time, submits the form.
        login.findViewById<View>(ViewIds.signup_button).performClick()

        // Waits 20 seconds instead of the default 10 for the screen that follows sign-up.
        val next = Screens.follow(login, 20000)
        // Compared as a class name string; a null next gives a null name and fails the assertion.
        assertEquals("com.evvivel.andromeda.ui.login.setup.name.NameActivity", next?.javaClass?.name)
        assertNotNull(Backend.server.confirmationToken("new.user@example.com"))
    }
}
