/*
 * Checks two promotion screens for a logged-in new user. Each screen is built straight from its
 * own createIntent. On the support card, contact us must start CustomerSupportActivity and leave
 * the card open, and got it must finish the card. On the web card, the close icon must finish it.
 * Finishing is polled with Screens.waitFor, so work the click posts to the main looper can run
 * first. PendingRequests.settle runs after the test.
 */
package com.evvivel.andromeda

import android.view.View
import app.data.ViewIds
import com.evvivel.andromeda.ui.promotions.supportpromotions.SupportPromotionActivity
import com.evvivel.andromeda.ui.promotions.webpromotions.WebPromotionActivity
import com.evvivel.andromeda.ui.support.CustomerSupportActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The promotion cards the main screen opens (its showEmpty2 / showFab): contact us opens support, got it closes. */
@RunWith(RobolectricTestRunner::class)
class PromotionCardsTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            // Only reads Backend.server, so whatever setting it up takes happens once, before the
            // class's first test.
            Backend.server
        }
    }

    @After
    fun settle() {
        PendingRequests.settle()
    }

    @Test
    fun supportCardOpensSupportAndCardsCloseOnGotIt() {
        Login.newUser("promoted@example.com")
        val context = RuntimeEnvironment.getApplication()
        val support = Robolectric.buildActivity(SupportPromotionActivity::class.java,
                SupportPromotionActivity.createIntent(context)).setup().get()
        support.findViewById<View>(ViewIds.support_contact_us).performClick()
        // The started activity is only inspected, not built: the check is the component class name
        // of the intent the click asked for. If nothing was started, the safe calls give null and
        // the assertion fails.
        assertEquals(CustomerSupportActivity::class.java.name, shadowOf(support).nextStartedActivity?.component?.className)
        // Asserted before got it is clicked, so it shows that contact us alone does not close the
        // card.
        assertFalse(support.isFinishing)
        support.findViewById<View>(ViewIds.support_button_got_it).performClick()
        // Finishing is polled rather than read at once; a false after ten seconds fails the test.
        assertTrue(Screens.waitFor { support.isFinishing })

        val web = Robolectric.buildActivity(WebPromotionActivity::class.java, WebPromotionActivity.createIntent(context)).setup().get()
        web.findViewById<View>(ViewIds.close_icon).performClick()
        assertTrue(Screens.waitFor { web.isFinishing })
    }
}
