/*
 * Robolectric test that opens the activity log of an overdue invoice, types and sends a message,
 * and checks that it appears on screen and in the backend's activity log. It also checks that no
 * uncaught exception was raised on the test thread meanwhile.
 */
package com.evvivel.andromeda

import android.view.View
import android.widget.EditText
import app.di3.GlobalComponentHolder
import com.evvivel.andromeda.ui.activitylog.ActivityLogActivity
import com.evvivel.core_db.model.InvoiceModel
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A message written in an invoice's activity log is posted as a comment and joins the timeline. */
@RunWith(RobolectricTestRunner::class)
class ActivityLogCommentTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            Backend.server
        }
    }

    /** What would crash the app on a device: exceptions left uncaught on the main thread. */
    private val crashes = ArrayList<Throwable>()
    /**
     * Captured when JUnit creates the test instance, before catchCrashes replaces it, so settle
     * can put the original handler back.
     */
    private val handler = Thread.currentThread().uncaughtExceptionHandler

    @Before
    fun catchCrashes() = Thread.currentThread().setUncaughtExceptionHandler { _, e -> crashes.add(e) }

    @After
    fun settle() {
        // Settles outstanding requests while exceptions are still collected into crashes, and only
        // then restores the original handler.
        PendingRequests.settle()
        Thread.currentThread().uncaughtExceptionHandler = handler
    }

    @Test
    fun messageSentFromActivityLogReachesTheInvoiceTimeline() {
        val id = NotificationsTest.overdueInvoice("commenter@example.com")
        // The last argument names the model type by simple name, here InvoiceModel.
        val screen = Robolectric.buildActivity(ActivityLogActivity::class.java, ActivityLogActivity.createIntent(
                RuntimeEnvironment.getApplication(), id, null, InvoiceModel::class.java.simpleName)).setup().get()
        // Waits up to 15000 ms for the timeline to show a text containing Sent, in any case,
        // before interacting.
        assertTrue(Screens.waitFor(15000) { Screens.texts(screen).any { it.contains("Sent", ignoreCase = true) } })

        val input = screen.findViewById<EditText>(R.id.message_input)
        input.setText("Could you pay by Friday?")
        val send = screen.findViewById<View>(R.id.send)
        assertTrue(Screens.waitFor { send.isShown })
        send.performClick()

        // The screen's texts are the failure message; sending must both clear the input and show
        // the message on screen.
        assertTrue(Screens.texts(screen).toString(), Screens.waitFor {
            input.text.isEmpty() && Screens.texts(screen).contains("Could you pay by Friday?") })
        val account = GlobalComponentHolder.getGlobalComponent().getMeManager().getAccountId()
        val log = Login.call("GET", "comments/account/$account/invoice/$id/activity_log").toString()
        assertTrue(log, log.contains("Could you pay by Friday?"))
        assertTrue(crashes.toString(), crashes.isEmpty())
    }
}
