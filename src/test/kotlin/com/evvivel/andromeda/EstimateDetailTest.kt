/*
 * Robolectric tests drive the estimate details screen against the backend: each test registers a
 * user, posts a client and a one-line estimate over HTTP, opens the details screen on the stored
 * id and then picks one toolbar action. Results are checked on both sides: the next started
 * activity or dialog on the Android side, and the estimate read back with a GET on the server
 * side. openDetails must run before estimate(), because it sets the id field that estimate()
 * reads. The account getter only gives a usable id after Login.newUser has run.
 */
package com.evvivel.andromeda

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import app.di3.GlobalComponentHolder
import com.evvivel.andromeda.ui.estimates.detail.EstimateDetailsActivity
import com.evvivel.andromeda.ui.invoice.send.InvoiceEstimateSendActivity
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

/** The estimate detail's share, send and delete actions. */
@RunWith(RobolectricTestRunner::class)
class EstimateDetailTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            // Only reading the property matters. The value is dropped, so its first access, with
            // whatever its initialisation does, happens before any test sends a request.
            Backend.server
        }
    }

    /** FileProvider keeps the first application's cache folder for good, while each test's application has its own. */
    @org.junit.Before
    @org.junit.After
    fun dropSharedFileRoots() = androidx.core.content.FileProvider::class.java.getDeclaredField("sCache")
        .apply { isAccessible = true }.let { (it.get(null) as MutableMap<*, *>).clear() }

    /**
     * A getter, not a stored value: it re-reads the account id on every use, so nothing read
     * before Login.newUser is kept.
     */
    private val account get() = GlobalComponentHolder.getGlobalComponent().getMeManager().getAccountId()
    /**
     * JUnit builds a new instance per test, so this starts at 0 in every test until openDetails
     * stores the created estimate's id.
     */
    private var id = 0

    /** A stored estimate for Oscorp, opened as the estimate list opens it. */
    private fun openDetails(email: String): EstimateDetailsActivity {
        // The user comes first, because the calls below need its account id in their paths.
        Login.newUser(email)
        // A client as one made on the web can be: no street, city, postal code, country or province.
        val client = Login.call("POST", "accounting/account/$account/users/clients", body = """{"client":{"organization":"Oscorp",
            "email":"oscorp@example.com","fname":"","lname":""}}""")
            .getAsJsonObject("client").get("userid").asInt
        // The POST response carries the new estimate's id, so no listing is needed to find it.
        id = Login.call("POST", "accounting/account/$account/estimates/estimates", body = """{"estimate":{"customerid":$client,
            "currency_code":"USD","rich_proposal":false,"require_client_signature":false,"lines":[{"name":"Glider","qty":"1","compounded_tax":false,"unit_cost":{"amount":"500","code":"USD"}}]}}""")
            .getAsJsonObject("estimate").get("estimateid").asInt
        // A bare host activity starts the details screen, and the activity that Screens.follow
        // returns for it is then cast to the details screen.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        host.startActivity(EstimateDetailsActivity.createIntent(host, EstimateModel().apply { estimateId = id }))
        val details = Screens.follow(host) as EstimateDetailsActivity
        // The details load asynchronously. Waiting for both the client name and the line name
        // makes sure the data has arrived before any menu action is clicked.
        assertTrue(Ticking.waitFor { Screens.texts(details).containsAll(listOf("Oscorp", "Glider")) })
        return details
    }

    /**
     * Reads the estimate from the backend again on each call, so it can be polled inside waitFor.
     */
    private fun estimate() = Login.call("GET", "accounting/account/$account/estimates/estimates/$id").getAsJsonObject("estimate")

    @Test
    fun sharedPdfIsTheEstimatesPdfForTheClient() {
        val details = openDetails("estimate-pdf@example.com")
        // clickMenuItem returns whether the activity handled the item, so a missing or disabled
        // action fails here.
        assertTrue(shadowOf(details).clickMenuItem(R.id.estimate_share_pdf))
        var next: Intent? = null
        // Polls the queue of started activities for up to 20 seconds, because the PDF is fetched
        // before anything is started.
        assertTrue(Screens.waitFor(20000) { next = shadowOf(details).nextStartedActivity; next != null })
        // The started intent wraps the share intent under EXTRA_INTENT, as a chooser does.
        val share = next!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("oscorp@example.com", share.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single())
        // The stream URI's last path segment names the shared file inside the app's external cache
        // folder.
        val pdf = java.io.File(details.externalCacheDir, share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.lastPathSegment!!)
        // ISO_8859_1 maps each byte to one char, so the binary file reads without decoding errors
        // and its header can be matched as text.
        assertTrue(pdf.readText(Charsets.ISO_8859_1).startsWith("%PDF"))
    }

    @Test
    fun sendOpensTheSendScreenWhichMailsTheClient() {
        val details = openDetails("estimate-send@example.com")
        assertTrue(shadowOf(details).clickMenuItem(R.id.estimate_send))
        // The cast fails the test if the send action started any screen other than the send
        // screen.
        val send = Screens.follow(details) as InvoiceEstimateSendActivity
        // The recipient chips fill in asynchronously, so the wait looks for a chip carrying the
        // client's address.
        assertTrue(Screens.waitFor { send.findViewById<com.evvivel.andromeda.view.ChipsEmailEditText>(R.id.to_content)
            .getObjects().any { it.email == "oscorp@example.com" } })
        // The preview names the client the estimate goes to.
        val preview = send.findViewById<android.widget.TextView>(R.id.email_content).text.toString()
        assertTrue(preview, preview.endsWith("sent an estimate to Oscorp."))
        // The message written on the screen is the e-mail's body.
        send.findViewById<android.view.View>(R.id.enter_text_message).performClick()
        send.findViewById<android.widget.EditText>(R.id.enter_text_edit).setText("Here is the quote.")
        shadowOf(send).clickMenuItem(R.id.send)
        // Polls the mails recorded by Backend.server. One that holds both the client's address and
        // the typed text shows the screen's message became the body.
        assertTrue(Screens.waitFor(20000) { Backend.server.sentEmails().any { it.contains("oscorp@example.com") && it.contains("Here is the quote.") } })
        // Passing the estimate JSON as the assertion message prints the server's state if the
        // status never becomes sent.
        assertTrue(estimate().toString(), Screens.waitFor { estimate().get("status")?.asString == "sent" })
    }

    @Test
    fun markedAsSentIsStoredAtTheBackend() {
        val details = openDetails("estimate-marked@example.com")
        // Mark as sent keeps the screen open, so the label Sent is awaited on it before the
        // backend is checked.
        assertTrue(shadowOf(details).clickMenuItem(R.id.estimate_mark_sent))
        assertTrue(Screens.waitFor { "Sent" in Screens.texts(details) })
        assertTrue(estimate().toString(), Screens.waitFor { estimate().get("status")?.asString == "sent" })
    }

    @Test
    fun deletedEstimateLeavesTheBackendAndTheScreenCloses() {
        val details = openDetails("estimate-delete@example.com")
        assertTrue(shadowOf(details).clickMenuItem(R.id.estimate_delete))
        var confirm: AlertDialog? = null
        // ProgressDialog is itself an AlertDialog and may be the latest dialog while work runs.
        // The wait therefore needs a showing AlertDialog that is not a progress dialog.
        assertTrue(Screens.waitFor { confirm = ShadowDialog.getLatestDialog() as? AlertDialog; confirm?.isShowing == true && confirm !is ProgressDialog })
        confirm!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // After confirmation the screen finishes itself with RESULT_OK, which is checked next.
        assertTrue(Screens.waitFor { details.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(details).resultCode)
        // This user owned only the one estimate, so an empty list shows the deletion reached the
        // backend.
        assertEquals(0, Login.call("GET", "accounting/account/$account/estimates/estimates").getAsJsonArray("estimates").size())
    }
}
