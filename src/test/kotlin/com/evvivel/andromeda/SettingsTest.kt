/*
 * Checks two settings paths for a logged-in new user. In the first, the my company row opens the
 * company form, whose toolbar must offer save alone. A new company name and street are typed and
 * saved, and the account's system info is polled until both show. In the second, the trial banner
 * must read as a day count. Each of the two upgrade buttons must then open the web screen at the
 * billing upgrade page, carrying the business membership's fasttrack token.
 */
package com.evvivel.andromeda

import android.view.View
import android.webkit.WebView
import android.widget.EditText
import app.data.ViewIds
import app.di3.GlobalComponentHolder
import com.evvivel.andromeda.ui.settings.SettingsActivity
import com.evvivel.andromeda.ui.settings.companysettings.CompanySettingsActivity
import com.evvivel.andromeda.ui.web.WebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            Backend.server
        }
    }

    @Test
    fun companySettingsSavedReachBackend() {
        Login.newUser("settings@example.com")
        val g = GlobalComponentHolder.getGlobalComponent()
        // canViewDashboard turning true shows the abilities have arrived, and that happens before
        // the settings screen is created.
        assertTrue(Screens.waitFor { g.getAbilitiesManager().canViewDashboard })
        val settings = Robolectric.buildActivity(SettingsActivity::class.java,
                SettingsActivity.createIntent(RuntimeEnvironment.getApplication(), "AC")).setup().get()
        settings.findViewById<android.view.View>(com.evvivel.andromeda.R.id.my_company).performClick()
        // follow builds whatever the click started; the cast fails if it is not the company form.
        val company = Screens.follow(settings) as CompanySettingsActivity
        // The form has nothing to delete: its toolbar offers Done only.
        assertEquals(listOf(com.evvivel.andromeda.R.id.save), Screens.actions(company))

        company.findViewById<EditText>(com.evvivel.andromeda.R.id.company_name_input).setText("Acme Renamed")
        company.findViewById<EditText>(com.evvivel.andromeda.R.id.street_input).setText("12 Harbour Road")
        shadowOf(company).clickMenuItem(com.evvivel.andromeda.R.id.save)

        val account = g.getMeManager().getAccountId()
        var info = com.google.gson.JsonObject()
        // info is reassigned on each poll, so the later assertion, and its message, use the reply
        // that contained the new name.
        assertTrue(Screens.waitFor {
            info = Login.call("GET", "auth/api/v1/smux/systems/$account").getAsJsonObject("response")
            info.toString().contains("Acme Renamed")
        })
        // The street is checked once, on the same reply in which the name appeared.
        assertTrue(info.toString(), info.toString().contains("12 Harbour Road"))
    }

    @Test
    fun trialBannerCountsDaysOnceAndUpgradeOpensThePlansPage() {
        Login.newUser("settings.upgrade@example.com")
        val settings = Robolectric.buildActivity(SettingsActivity::class.java,
                SettingsActivity.createIntent(RuntimeEnvironment.getApplication(), "AC")).setup().get()
        // Kotlin evaluates arguments left to right, so the failure message is the list of texts as
        // they were before the wait started.
        assertTrue(Screens.texts(settings).toString(), Screens.waitFor {
            // matches needs the whole text to fit, with day or days and any count, so both a
            // one-day and a fourteen-day banner pass.
            Screens.texts(settings).any { it.matches(Regex("Your trial ends in \\d+ days?")) } })
        // Upgrade and See plans open the upgrade page of the business's membership in the web viewer.
        val token = Login.call("GET", "auth/api/v1/users/me").getAsJsonObject("response")
            .getAsJsonArray("business_memberships")[0].asJsonObject.get("fasttrack_token").asString
        // Both buttons are clicked on the same settings screen. follow removes each started intent
        // from the queue, so the second pass reads the second button's start.
        for (button in listOf(ViewIds.upgrade_button, ViewIds.billing_upgrade)) {
            settings.findViewById<View>(button).performClick()
            val web = Screens.follow(settings) as WebActivity
            // The WebView shadow's lastLoadedUrl is the URL the web screen loaded, and it must end
            // in the membership's token.
            assertEquals("https://my.billing-app.example/#/easy-upgrade/$token", shadowOf(web.findViewById<WebView>(ViewIds.webview)).lastLoadedUrl)
        }
    }
}
