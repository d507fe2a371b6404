/*
 * Robolectric tests reach the estimate details screen in two ways, from a row of the estimates
 * list fragment and from its own intent, and then run the accept, convert and edit actions. Each
 * test creates a user and stores a client and a one-line estimate over HTTP through
 * storedEstimate. The returned id is kept to read the estimate back from the backend after the
 * action. The list test hosts the fragment in a plain AppCompatActivity. The other two tests start
 * the details activity directly with an EstimateModel that carries only the id.
 */
package com.evvivel.andromeda

import android.app.AlertDialog
import android.content.DialogInterface
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.data.ViewIds
import app.di3.GlobalComponentHolder
import com.evvivel.andromeda.ui.estimates.detail.EstimateDetailsActivity
import com.evvivel.andromeda.ui.estimates.edit.EstimateCreateActivity
import com.evvivel.andromeda.ui.estimates.list.EstimateListFragment
import com.evvivel.andromeda.ui.invoice.edit.InvoiceCreateActivity
import com.evvivel.core_db.model.EstimateModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The estimates tab lists a stored estimate; its row opens the estimate's details, where the user accepts it. */
@RunWith(RobolectricTestRunner::class)
class EstimateListTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            // Reading the property once before the class's tests runs its initialisation before
            // any request is sent.
            Backend.server
        }
    }

    /**
     * Re-read on each use, so it gives the account of the user the current test registered.
     */
    private val account get() = GlobalComponentHolder.getGlobalComponent().getMeManager().getAccountId()

    /** An estimate for Acme Works with one line, stored at the stand-in as the API takes it (no signature flag); its id. */
    private fun storedEstimate(): Int {
        // The client is posted first, with empty name and address fields, because the estimate
        // needs its userid as customerid.
        val client = Login.call("POST", "accounting/account/$account/users/clients", body =
            """{"client":{"organization":"Acme Works","fname":"","lname":"","p_country":"","p_province":"","p_street":"","p_city":"","p_code":""}}""")
            .getAsJsonObject("client").get("userid").asInt
        // Two units at 40 USD, so the details screen is expected to show $80.00.
        return Login.call("POST", "accounting/account/$account/estimates/estimates", body = """{"estimate":{"customerid":$client,
            "currency_code":"USD","rich_proposal":false,"lines":[{"name":"Design work","qty":"2","compounded_tax":false,"unit_cost":{"amount":"40","code":"USD"}}]}}""")
            .getAsJsonObject("estimate").get("estimateid").asInt
    }

    @Test
    fun listedEstimateOpensItsDetailsAndIsAccepted() {
        Login.newUser("estimate-reader@example.com")
        val id = storedEstimate()

        // The estimates tab as the main screen shows it.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // commitNow attaches the fragment synchronously, so its recycler view can be looked up on
        // the next line.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, EstimateListFragment.newInstance()).commitNow()
        val list = host.findViewById<RecyclerView>(R.id.recycler_view)
        // Rows appear only after the list loads. The wait runs before the recycler's children are
        // searched for the row whose organization_name reads Acme Works.
        assertTrue(Ticking.waitFor { "Acme Works" in Screens.texts(host) })
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<android.widget.TextView?>(ViewIds.organization_name)?.text == "Acme Works" }.performClick()

        // The row click started the details activity from the host, and the cast fails if another
        // screen opened.
        val details = Screens.follow(host) as EstimateDetailsActivity
        // $80.00 is 2 × 40, so this checks the amount was computed from the stored line as well as
        // shown.
        assertTrue(Ticking.waitFor { Screens.texts(details).containsAll(listOf("Acme Works", "Design work", "$80.00")) })

        assertTrue(shadowOf(details).clickMenuItem(R.id.estimate_accept))
        // Accept first shows a confirmation dialog, and its positive button sends the change.
        assertTrue(Screens.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true })
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The accept request completes asynchronously, so the backend is polled until the status
        // reads accepted.
        assertTrue(Screens.waitFor {
            Login.call("GET", "accounting/account/$account/estimates/estimates/$id").getAsJsonObject("estimate")
                .get("status").asString == "accepted"
        })
        // The row click passed the stored id under ARG_ESTIMATE_ID, so the accepted estimate is
        // the one the list showed.
        assertEquals(id, details.intent.getIntExtra("ARG_ESTIMATE_ID", -1))
    }

    @Test
    fun convertOpensTheInvoiceFormForTheEstimate() {
        Login.newUser("estimate-converter@example.com")
        val id = storedEstimate()
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        host.startActivity(EstimateDetailsActivity.createIntent(host, EstimateModel().apply { estimateId = id }))
        val details = Screens.follow(host) as EstimateDetailsActivity
        assertTrue(Ticking.waitFor { "Design work" in Screens.texts(details) })

        // Convert starts the invoice form. The test inspects the started intent instead of
        // following it into that screen.
        assertTrue(shadowOf(details).clickMenuItem(R.id.estimate_convert))
        var next: android.content.Intent? = null
        assertTrue(Screens.waitFor { next = shadowOf(details).nextStartedActivity; next != null })
        assertEquals(InvoiceCreateActivity::class.java.name, next!!.component!!.className)
        // The invoice form receives the estimate's id under ARG_ESTIMATE_TO_CONVERT_ID, and -1 as
        // the fallback fails the comparison if it is absent.
        assertEquals(id, next!!.getIntExtra("ARG_ESTIMATE_TO_CONVERT_ID", -1))
    }

    @Test
    fun editFromDetailsReachesBackend() {
        Login.newUser("estimate-editor@example.com")
        val id = storedEstimate()
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        host.startActivity(EstimateDetailsActivity.createIntent(host, EstimateModel().apply { estimateId = id }))
        val details = Screens.follow(host) as EstimateDetailsActivity
        assertTrue(Ticking.waitFor { "Design work" in Screens.texts(details) })

        assertTrue(shadowOf(details).clickMenuItem(R.id.estimate_edit))
        // The edit action opens the estimate form, which must load the same line before any field
        // is changed.
        val form = Screens.follow(details) as EstimateCreateActivity
        assertTrue(Ticking.waitFor { "Design work" in Screens.texts(form) })
        // Only the reference field changes, and the backend is expected to store it as po_number.
        form.findViewById<EditText>(ViewIds.reference_input).setText("PO-77")
        assertTrue(shadowOf(form).clickMenuItem(R.id.save))
        // The save completes asynchronously, so the backend is polled for the new po_number.
        assertTrue(Screens.waitFor {
            Login.call("GET", "accounting/account/$account/estimates/estimates/$id").getAsJsonObject("estimate")
                .get("po_number")?.asString == "PO-77"
        })
        // The form's finishing is awaited after the backend has the change.
        assertTrue(Screens.waitFor { form.isFinishing })
    }
}
