/*
 * Starts WebActivity through Robolectric with the intent from WebActivity.newIntent, checks that
 * its WebView was given exactly that URL with JavaScript enabled, then clicks the toolbar's close
 * icon and expects the activity to be finishing.
 */
package com.evvivel.andromeda

import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import app.data.ViewIds
import com.evvivel.andromeda.ui.web.WebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The web page viewer that settings open for the upgrade page (SettingsActivity.openUpgradeUrl). */
@RunWith(RobolectricTestRunner::class)
class WebViewerTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            Backend.server
        }
    }

    @After
    fun settle() {
        PendingRequests.settle()
    }

    @Test
    fun webViewerLoadsThePageAndClosesFromItsToolbar() {
        FreshGraph.drop()
        val url = "https://my.billing-app.example/#/easy-upgrade/token-1"
        val web = Robolectric.buildActivity(WebActivity::class.java,
                WebActivity.newIntent(RuntimeEnvironment.getApplication(), url)).setup().get()
        val view = web.findViewById<WebView>(ViewIds.webview)
        // The shadow only records the last URL passed to loadUrl, so this proves the intent's URL
        // reached the WebView unchanged.
        assertEquals(url, shadowOf(view).lastLoadedUrl)
        assertTrue(view.settings.javaScriptEnabled)

        // The close icon of its toolbar closes it.
        val toolbar = web.findViewById<Toolbar>(ViewIds.toolbar)
        // Clicks the first ImageButton among the toolbar's children; first throws if there is
        // none, which fails the test.
        toolbar.getChildAt((0 until toolbar.childCount).first { toolbar.getChildAt(it) is android.widget.ImageButton }).performClick()
        assertTrue(web.isFinishing)
    }
}
