/*
 * Starts the launcher with no user logged in and checks that the next activity it starts is the
 * login screen.
 */
package com.evvivel.andromeda

import com.evvivel.andromeda.ui.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            // Reading the lazy property starts the backend and sets the base-URL property before
            // any screen is built.
            Backend.server
        }
    }

    @Test
    fun launcherOpensLoginForUserWhoIsNotLoggedIn() {
        val main = Screens.launch()
        val next = shadowOf(main).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
    }
}
