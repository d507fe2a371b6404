/*
 * Opens an invoice's detail screen as the list does and runs its actions against the backend:
 * sharing the PDF and the link through a chooser, opening a payment and the activity log, and
 * deleting. openDetails builds the user, client, invoice and optional payment, keeps their ids in
 * fields for the assertions, and starts the detail from a bare host activity. shared reads the
 * chooser the screen starts and unwraps the intent it offers. FileProvider's static cache is
 * emptied before and after each test, so a share never resolves against an earlier test's
 * application.
 */
package com.evvivel.andromeda

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import app.data.ViewIds
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.evvivel.andromeda.ui.activitylog.ActivityLogActivity
import com.evvivel.andromeda.ui.invoice.detail.InvoiceDetailsActivity
import com.evvivel.andromeda.ui.payment.edit.PaymentCreateActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The actions of an invoice's detail screen: share its PDF or its link, open a payment and the activity log, delete it. */
@RunWith(RobolectricTestRunner::class)
class InvoiceDetailTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            Backend.server
        }
    }

    /** FileProvider keeps the first application's cache folder for good, while each test's application has its own. */
    @org.junit.Before
    @org.junit.After
    fun dropSharedFileRoots() = androidx.core.content.FileProvider::class.java.getDeclaredField("sCache")
        .apply { isAccessible = true }.let { (it.get(null) as MutableMap<*, *>).clear() }

    /**
     * openDetails sets these at the start of each test; paymentId stays 0 when no payment is
     * posted.
     */
    private var account = ""
    private var invoiceId = 0
    private var paymentId = 0

    /** The detail screen as the invoice list opens it (for an invoice with a payment of [paid], if given), once it shows the invoice. */
    private fun openDetails(email: String, paid: String? = null): InvoiceDetailsActivity {
        val (acc, clientId) = InvoiceFixtures.userWithClient(email, "Wayne Corp")
        account = acc
        // A 1 × 90.00 invoice whose line name and client name are what the screen is awaited on.
        invoiceId = InvoiceFixtures.invoice(account, clientId, "Armor", "1", "90.00").get("id").asInt
        // A Cash payment is posted only when paid is given.
        if (paid != null) paymentId = Login.call("POST", "accounting/account/$account/invoices/$invoiceId/payments", body =
            """{"payment":{"amount":{"amount":"$paid","code":"USD"},"type":"Cash","date":"2026-12-01","invoiceid":$invoiceId}}""")
            .getAsJsonObject("payment").get("id").asInt
        // A plain AppCompatActivity starts the detail screen, and Screens.follow yields the
        // activity started from it.
        val host = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity::class.java).setup().get()
        host.startActivity(InvoiceDetailsActivity.createIntent(host, invoiceId))
        val details = Screens.follow(host) as InvoiceDetailsActivity
        assertTrue(Screens.waitFor { Screens.texts(details).containsAll(listOf("Armor", "Wayne Corp")) })
        return details
    }

    /** The intent the chooser that [details] starts offers to share. */
    private fun shared(details: InvoiceDetailsActivity): Intent {
        var next: Intent? = null
        // nextStartedActivity takes the intent off the shadow's queue, so the poll keeps the first
        // one to appear, waiting up to 20000 ms.
        assertTrue(Screens.waitFor(20000) { next = shadowOf(details).nextStartedActivity; next != null })
        assertEquals(Intent.ACTION_CHOOSER, next!!.action)
        // The chooser wraps the real share intent in EXTRA_INTENT; the !! fails the test if it is
        // missing.
        return next!!.getParcelableExtra(Intent.EXTRA_INTENT)!!
    }

    @Test
    fun sharedPdfIsTheInvoicesPdfForTheClient() {
        val details = openDetails("detail-pdf@example.com")
        assertTrue(shadowOf(details).clickMenuItem(R.id.share_pdf))
        val share = shared(details)
        // The recipient must be the client's email as userWithClient built it from the
        // organization name.
        assertEquals("wayneco" + "rp@example.com", share.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single())
        // The stream is the PDF the stand-in made, kept in the app's external cache.
        val pdf = java.io.File(details.externalCacheDir, share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.lastPathSegment!!)
        // ISO-8859-1 maps each byte to one char, so the file's leading bytes can be compared as
        // text.
        assertTrue(pdf.readText(Charsets.ISO_8859_1).startsWith("%PDF"))
    }

    @Test
    fun sharedLinkIsTheInvoicesLinkAfterTheDraftWarning() {
        val details = openDetails("detail-link@example.com")
        assertTrue(shadowOf(details).clickMenuItem(R.id.share_link))
        // A draft warns that sharing the link marks it sent.
        var warning: AlertDialog? = null
        // as? yields null for dialogs that aren't AlertDialogs, and ProgressDialog extends
        // AlertDialog, so it is excluded to wait for the warning itself.
        assertTrue(Screens.waitFor { warning = ShadowDialog.getLatestDialog() as? AlertDialog; warning?.isShowing == true && warning !is ProgressDialog })
        warning!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The expected link is read from the backend only after the warning has been accepted.
        val link = Login.call("GET", "accounting/account/$account/invoices/invoices/$invoiceId/share_link")
            .getAsJsonObject("share_link").get("share_link").asString
        assertEquals(link, shared(details).getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun paymentRowOpensThatPaymentAndFabOpensTheActivityLog() {
        val details = openDetails("detail-payments@example.com", "25.00")
        assertTrue(Screens.waitFor { "Cash" in Screens.texts(details) })
        // Rows.find returns the first clickable view whose texts contain "Cash".
        Rows.find(details.window.decorView, "Cash")!!.performClick()
        // Reading nextStartedActivity consumes this intent, so the read after the fab tap sees
        // only the activity log's start.
        val edit = shadowOf(details).nextStartedActivity
        assertEquals(PaymentCreateActivity::class.java.name, edit.component!!.className)
        // The -1 defaults make a missing extra fail the comparison.
        assertEquals(invoiceId, edit.getIntExtra("ARG_INVOICE_ID", -1))
        assertEquals(paymentId, edit.getIntExtra("ARG_PAYMENT_ID", -1))
        details.findViewById<View>(ViewIds.fab).performClick()
        assertEquals(ActivityLogActivity::class.java.name, shadowOf(details).nextStartedActivity.component!!.className)
    }

    @Test
    fun deletedInvoiceLeavesTheBackendAndTheScreenCloses() {
        val details = openDetails("detail-delete@example.com")
        assertTrue(shadowOf(details).clickMenuItem(R.id.delete))
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE).performClick()
        assertTrue(Screens.waitFor { details.isFinishing })
        // The screen must have closed and the backend must list no invoices.
        assertEquals(0, Login.call("GET", "accounting/account/$account/invoices/invoices").getAsJsonArray("invoices").size())
    }
}

/** Rows of a screen's lists: the texts under a view, and the clickable row that shows a text. */
object Rows {
    /**
     * Collects texts depth-first in child order: a TextView, including subclasses such as Button
     * and EditText, gives its own text, a ViewGroup gives its children's texts, and any other view
     * gives none.
     */
    fun texts(view: View): List<String> = when (view) {
        is android.widget.TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Searches in pre-order: the view itself wins if it has a click listener and a matching text,
     * else the first child subtree with a match; a null text matches any clickable view. An outer
     * clickable row matches before the clickable views inside it.
     */
    fun find(view: View, text: String?): View? {
        if (view.hasOnClickListeners() && (text == null || texts(view).any { it.contains(text) })) return view
        return (view as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), text) } }
    }
}
