/*
 * Starts the app the way a launcher would and reports where it ends up. It first makes sure the
 * backend server object exists. It then follows one started screen after another, allowing 5 s for
 * each, until none follows, and prints the last screen's class name and its visible texts.
 */
package com.evvivel.andromeda

import android.app.Activity
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The start command (`mvn -B -ntp test -Pstart`, README): the backend stand-in on 127.0.0.1, then the application
 * created and MainActivity launched as a launcher does; follows the screens the app opens and prints the one it
 * reaches, with its visible texts. Left out of the test run.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            Backend.server
        }
    }

    @Test
    fun start() {
        var screen: Activity = Screens.launch()
        // Screens.follow returns null once no further screen is started, which ends the loop with
        // screen holding the last one reached.
        while (true) screen = Screens.follow(screen, 5000) ?: break
        println("Screen reached: " + screen.javaClass.name)
        Screens.texts(screen).forEach { println("  " + it) }
    }
}
