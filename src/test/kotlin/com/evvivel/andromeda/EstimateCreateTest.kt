package com.evvivel.andromeda

import android.app.Activity
import android.app.DialogFragment
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import app.data.ViewIds
import app.di3.GlobalComponentHolder
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.evvivel.andromeda.ui.estimates.common.AddSectionView
import com.evvivel.andromeda.ui.estimates.edit.EstimateCreateActivity
import com.evvivel.andromeda.ui.estimates.edit.EstimateEditFragment
import com.evvivel.andromeda.view.RichSectionView
import com.evvivel.core_db.model.LineModel
import com.google.gson.JsonObject
import jp.wasabeef.richeditor.RichEditor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.math.BigDecimal
import java.net.URLEncoder
import java.time.Duration

/** Waits as Screens.waitFor does while the main looper's clock runs on, so delayed posts (a list's settle delay) fall due. */
object Ticking {
    fun waitFor(done: () -> Boolean) =
        Screens.waitFor { shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50)); done() }
}

/** A logged-in user creates an estimate (and a proposal) for a client on the estimate form: the stand-in stores it. */
@RunWith(RobolectricTestRunner::class)
class EstimateCreateTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            Backend.server
        }
    }

    private val account get() = GlobalComponentHolder.getGlobalComponent().getMeManager().getAccountId()

    /** Opens the form as its starter does and picks a client as the client picker answers it. */
    private fun openFormWithClient(email: String, proposal: Boolean): EstimateCreateActivity {
        Login.newUser(email)
        // A client as one made on the web can be: no street, city, postal code, country or province.
        val client = Login.call("POST", "accounting/account/$account/users/clients", body =
            """{"client":{"organization":"Acme Works","fname":"","lname":""}}""")
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        EstimateCreateActivity.startCreateRichProposal(host, proposal)
        val screen = Screens.follow(host) as EstimateCreateActivity
        form(screen).onActivityResult(2, Activity.RESULT_OK,
            Intent().putExtra("ARG_CLIENT_ID", client.getAsJsonObject("client").get("userid").asInt))
        assertTrue(Screens.waitFor { "Acme Works" in Screens.texts(screen) })
        return screen
    }

    private fun form(screen: EstimateCreateActivity) =
        screen.supportFragmentManager.fragments.filterIsInstance<EstimateEditFragment>().single()

    /** Saves with the form's menu; the one estimate the stand-in then holds. */
    private fun save(screen: EstimateCreateActivity): JsonObject {
        // The form fills in the next estimate number, which a save needs.
        assertTrue(Screens.waitFor { screen.findViewById<android.widget.EditText>(ViewIds.estimate_no_input).text.isNotEmpty() })
        assertTrue(shadowOf(screen).clickMenuItem(R.id.save))
        var rows = com.google.gson.JsonArray()
        assertTrue(Screens.waitFor {
            rows = Login.call("GET", "accounting/account/$account/estimates/estimates").getAsJsonArray("estimates")
            rows.size() == 1
        })
        assertTrue(Screens.waitFor { screen.isFinishing })
        return rows[0].asJsonObject
    }

    @Test
    fun estimateWithClientAndLineReachesBackend() {
        val screen = openFormWithClient("estimator@example.com", false)
        // A line as the item list answers the form.
        val line = LineModel().apply { description = "Design work"; tax = BigDecimal("2"); total = BigDecimal("40") }
        form(screen).onActivityResult(1, Activity.RESULT_OK, Intent().putExtra("ARG_ITEM_ID", line))
        assertTrue(Screens.waitFor { "Design work" in Screens.texts(screen) })

        val saved = save(screen)
        assertEquals("Acme Works", saved.get("organization").asString)
        val lines = saved.getAsJsonArray("lines")
        assertEquals(1, lines.size())
        assertEquals("Design work", lines[0].asJsonObject.get("name").asString)
        assertEquals("80.00", saved.getAsJsonObject("amount").get("amount").asString)
    }

    @Test
    fun estimateStartedForAClientShowsThatClient() {
        Login.newUser("client-estimate@example.com")
        val client = Login.call("POST", "accounting/account/$account/users/clients", body =
            """{"client":{"organization":"Acme Works","fname":"","lname":""}}""")
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        EstimateCreateActivity.startCreateForClient(host, client.getAsJsonObject("client").get("userid").asInt)
        val screen = Screens.follow(host) as EstimateCreateActivity
        assertTrue(Screens.waitFor { "Acme Works" in Screens.texts(screen) })
    }

    @Test
    fun tappingTheDateOfIssueOpensThePicker() {
        val screen = openFormWithClient("date-picker@example.com", false)
        screen.findViewById<View>(ViewIds.date_of_issue_input).performClick()
        // The picker is a platform dialog fragment, shown through the activity's platform fragment manager.
        assertTrue(Screens.waitFor {
            (screen.fragmentManager.findFragmentByTag("onDateOfIssueClick") as? DialogFragment)?.dialog?.isShowing == true
        })
    }

    @Test
    fun aDiscountOfALoneDecimalPointCountsAsNone() {
        val screen = openFormWithClient("discount-dot@example.com", false)
        screen.findViewById<View>(ViewIds.add_discount_button).performClick()
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        // The dialog fills and wires its input after a short delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        (dialog.findViewById(R.id.input_discount) as EditText).setText(".")
        dialog.getActionButton(DialogAction.POSITIVE).performClick()
        assertTrue(Screens.waitFor { !dialog.isShowing })
    }

    @Test
    fun proposalSectionKeepsItsHeadingAndContent() {
        val screen = openFormWithClient("proposer@example.com", true)
        // The "Overview" entry of the add-section menu, as AddSectionView reports it to the form.
        val addSection = screen.findViewById<AddSectionView>(ViewIds.add_top_section_button)
        val listener = AddSectionView::class.java.getDeclaredField("listener").apply { isAccessible = true }
        (listener.get(addSection) as AddSectionView.AddSectionListener).onSectionAdded("overview", screen.getString(R.string.section_overview_hint))
        val section = screen.findViewById<LinearLayout>(ViewIds.top_sections_container).getChildAt(0) as RichSectionView
        // The section's editor reports what the user writes through its page's callback URL.
        val editor = (0 until section.childCount).map { section.getChildAt(it) }.filterIsInstance<RichEditor>().single()
        shadowOf(editor).webViewClient.shouldOverrideUrlLoading(editor, "re-callback://" + URLEncoder.encode("<p>We build the shed.</p>", "UTF-8").replace("+", "%20"))

        val id = save(screen).get("estimateid").asInt
        val saved = Login.call("GET", "accounting/account/$account/estimates/estimates/$id?include[]=sections")
            .getAsJsonObject("estimate").getAsJsonArray("sections")[0].asJsonObject
        assertEquals(screen.getString(R.string.section_overview_hint), saved.get("title").asString)
        assertEquals("<p>We build the shed.</p>", saved.get("body").asString)
        assertEquals("top", saved.get("group_name").asString)
    }
}
