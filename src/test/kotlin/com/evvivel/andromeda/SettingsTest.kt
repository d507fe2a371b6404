package com.evvivel.andromeda

import android.widget.EditText
import app.di3.GlobalComponentHolder
import com.evvivel.andromeda.ui.settings.SettingsActivity
import com.evvivel.andromeda.ui.settings.companysettings.CompanySettingsActivity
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
        assertTrue(Screens.waitFor { g.getAbilitiesManager().canViewDashboard })
        val settings = Robolectric.buildActivity(SettingsActivity::class.java,
                SettingsActivity.createIntent(RuntimeEnvironment.getApplication(), "AC")).setup().get()
        settings.findViewById<android.view.View>(com.evvivel.andromeda.R.id.my_company).performClick()
        val company = Screens.follow(settings) as CompanySettingsActivity
        // The form has nothing to delete: its toolbar offers Done only.
        assertEquals(listOf(com.evvivel.andromeda.R.id.save), Screens.actions(company))

        company.findViewById<EditText>(com.evvivel.andromeda.R.id.company_name_input).setText("Acme Renamed")
        company.findViewById<EditText>(com.evvivel.andromeda.R.id.street_input).setText("12 Harbour Road")
        shadowOf(company).clickMenuItem(com.evvivel.andromeda.R.id.save)

        val account = g.getMeManager().getAccountId()
        var info = com.google.gson.JsonObject()
        assertTrue(Screens.waitFor {
            info = Login.call("GET", "auth/api/v1/smux/systems/$account").getAsJsonObject("response")
            info.toString().contains("Acme Renamed")
        })
        assertTrue(info.toString(), info.toString().contains("12 Harbour Road"))
    }
}
