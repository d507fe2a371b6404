/*
 * Checks receipts on expenses under Robolectric. The first test writes a small JPEG into the app
 * cache, creates an expense through the edit screen, attaches the file through the gallery pick
 * flow and saves. It then waits for the backend to report a receipt and follows the detail screen
 * to the full-screen receipt, where it compares the shown file's bytes with the stored ones. The
 * second test creates an expense and a PDF receipt directly on the backend and checks that the
 * detail screen shows a placeholder. storedReceipt reads the receipt bytes back over HTTP with the
 * user's token.
 */
package com.evvivel.andromeda

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.data.ViewIds
import app.di3.GlobalComponentHolder
import com.afollestad.materialdialogs.MaterialDialog
import com.evvivel.andromeda.ui.expense.detail.ExpenseDetailActivity
import com.evvivel.andromeda.ui.expense.edit.ExpenseEditActivity
import com.evvivel.andromeda.ui.expense.receipt.FullScreenReceiptActivity
import com.evvivel.core_db.model.ExpenseModel
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBitmapFactory
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.Date

/** A logged-in user attaches a photo to a new expense; it is uploaded, and the receipt opens full screen. */
@RunWith(RobolectricTestRunner::class)
class ExpenseReceiptTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            // Reading Backend.server triggers Backend's initialization once, before this class's
            // tests run.
            Backend.server
        }
    }

    /** The receipt bytes the stand-in keeps for [expenseId]. */
    private fun storedReceipt(account: String, expenseId: Int): ByteArray {
        val c = URL(Backend.server.baseUrl() + "accounting/account/$account/expenses/receipts/$expenseId").openConnection() as HttpURLConnection
        c.setRequestProperty("Authorization", "Bearer ${Login.accessToken}")
        // This is a plain GET; HttpURLConnection's getInputStream throws on an error status, so a
        // missing receipt fails the test here.
        return c.inputStream.use { it.readBytes() }
    }

    @Test
    fun attachedReceiptIsUploadedAndShownFullScreen() {
        Login.newUser("expense-receipt@example.com")
        val app = RuntimeEnvironment.getApplication()
        // Granted up front, so the screen sees write access to external storage as already held.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val photo = File(app.cacheDir, "till-slip.jpg")
        // A 40 by 60 red bitmap compressed as JPEG at quality 90; this file is what the picked URI
        // points to.
        photo.outputStream().use { Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.JPEG, 90, it) }

        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ExpenseEditActivity.startCreate(host)
        val edit = Screens.follow(host) as ExpenseEditActivity
        val pills = edit.findViewById<RecyclerView>(R.id.categories)
        assertTrue(ExpenseScreens.waitFor { (pills.adapter?.itemCount ?: 0) > 1 })
        edit.findViewById<EditText>(R.id.grand_total_value).setText("8.00")
        // Measuring with 0 specs is UNSPECIFIED on both axes; the 4000 by 200 layout binds the
        // first pill, so its holder is not null.
        pills.measure(0, 0); pills.layout(0, 0, 4000, 200)
        pills.findViewHolderForAdapterPosition(0)!!.itemView.performClick()

        // Attaching opens a MaterialDialog whose custom view holds the gallery choice; the latest
        // dialog is taken to be that one.
        edit.findViewById<View>(R.id.attach_receipt).performClick()
        (ShadowDialog.getLatestDialog() as MaterialDialog).customView!!.findViewById<View>(R.id.item_pick_gallery).performClick()
        val pick = shadowOf(edit).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        // Returns the photo's file URI as the gallery result, as a picker app would.
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        // The image container becomes visible once the screen has taken the picked image.
        assertTrue(ExpenseScreens.waitFor { edit.findViewById<View>(R.id.image_container).visibility == View.VISIBLE })

        shadowOf(edit).clickMenuItem(R.id.save)
        assertTrue(ExpenseScreens.waitFor { edit.isFinishing })
        // Saving finishes the screen with the saved expense in ARG_EXPENSE; its serverId is needed
        // for the backend calls below.
        val saved = shadowOf(edit).resultIntent.getParcelableExtra<ExpenseModel>("ARG_EXPENSE")!!
        val account = GlobalComponentHolder.getGlobalComponent().getMeManager().getAccountId()!!
        // The receipt can reach the backend after the screen finishes, so has_receipt is polled
        // instead of read once.
        assertTrue(ExpenseScreens.waitFor {
            Login.call("GET", "accounting/account/$account/expenses/expenses/${saved.serverId}").getAsJsonObject("expense").get("has_receipt").asBoolean
        })
        val uploaded = storedReceipt(account, saved.serverId!!)
        assertTrue(uploaded.isNotEmpty())

        val detail = Robolectric.buildActivity(ExpenseDetailActivity::class.java,
            Intent(app, ExpenseDetailActivity::class.java).putExtra("ARG_EXPENSE", saved)).setup().get()
        // Waits for the receipt container, then pauses 1000 ms so the image is in place before it
        // is tapped.
        assertTrue(ExpenseScreens.waitFor { detail.findViewById<View>(ViewIds.receipt_container).visibility == View.VISIBLE })
        ExpenseScreens.waitFor(1000) { false }
        detail.findViewById<View>(ViewIds.receipt_image).performClick()
        val full = Screens.follow(detail) as FullScreenReceiptActivity
        // The full-screen page is HTML passed to loadDataWithBaseURL; the shadow keeps the last
        // data and base URL.
        val page = shadowOf(full.findViewById<WebView>(ViewIds.full_screen_receipt_image)).lastLoadDataWithBaseURL
        // The page's image, resolved against the page's base URL as the web view does.
        val shown = File(java.net.URI(page.baseUrl).resolve(Regex("src=\"([^\"]+)\"").find(page.data)!!.groupValues[1]).path)
        // The file named by the page's first src attribute must hold exactly the uploaded bytes;
        // with base URL file:/a/b/ and src c.jpg, that file is /a/b/c.jpg.
        assertArrayEquals(uploaded, shown.readBytes())
    }

    @Test
    fun receiptWithoutPreviewShowsThePlaceholder() {
        // With invalid image data disallowed, BitmapFactory returns no bitmap for bytes that are
        // not an image.
        ShadowBitmapFactory.setAllowInvalidImageData(false)
        Login.newUser("expense-receipt-pdf@example.com")
        val app = RuntimeEnvironment.getApplication()
        val account = GlobalComponentHolder.getGlobalComponent().getMeManager().getAccountId()!!
        // The expense is created on the backend directly; its expenseid is used for the receipt
        // upload and for the local model.
        val id = Login.call("POST", "accounting/account/$account/expenses/expenses", body = """{"expense":{"vendor":"Print Shop",
            "amount":{"amount":"8.00","code":"USD"},"date":"2026-11-02"}}""").getAsJsonObject("expense").get("expenseid").asInt
        // A PDF receipt: it decodes to no bitmap.
        assertEquals(200, ExpenseScreens.uploadReceipt(account, id, "r.pdf", "application/pdf", "%PDF-1.4"))

        // A local model with hasReceipt true, so the detail screen has a receipt to load for this
        // serverId.
        val expense = ExpenseModel(serverId = id, vendor = "Print Shop", amount = java.math.BigDecimal("8.00"), date = Date(), hasReceipt = true)
        val detail = Robolectric.buildActivity(ExpenseDetailActivity::class.java,
            Intent(app, ExpenseDetailActivity::class.java).putExtra("ARG_EXPENSE", expense)).setup().get()
        val image = detail.findViewById<ImageView>(ViewIds.receipt_image)
        // A drawable still appears although the PDF decodes to none; CENTER_INSIDE is the scale
        // type expected for the placeholder.
        assertTrue(ExpenseScreens.waitFor { image.drawable != null })
        assertEquals(ImageView.ScaleType.CENTER_INSIDE, image.scaleType)
    }
}
