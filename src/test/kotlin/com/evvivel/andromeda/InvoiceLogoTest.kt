/*
 * Checks the logo path of the invoice form. A line item is handed to the form as a returned
 * result. The logo button starts the picker, which asks the system for an image, and the test
 * answers with an in-memory PNG registered on the content resolver. The picker's result goes back
 * to the editor fragment, the invoice is saved from the menu, and the backend's invoice list is
 * polled until the saved invoice carries an uploaded image path for this account.
 */
package com.evvivel.andromeda

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import com.evvivel.andromeda.ui.invoice.edit.InvoiceCreateFragment
import com.evvivel.andromeda.ui.logopicker.LogoPickerActivity
import com.evvivel.core_db.model.LineModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.math.BigDecimal

/** A logo picked from the invoice form is uploaded, and the saved invoice shows it. */
@RunWith(RobolectricTestRunner::class)
class InvoiceLogoTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            Backend.server
        }
    }

    @Test
    fun pickedLogoIsUploadedAndSavedOnTheInvoice() {
        val (account, clientId) = InvoiceFixtures.userWithClient("logo@example.com", "Gringotts")
        // The permission is granted up front so the picker can go on without asking for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val form = InvoiceFixtures.createForm(clientId)
        assertTrue(Screens.waitFor { "Gringotts" in Screens.texts(form) })
        val editor = form.supportFragmentManager.fragments.first { it is InvoiceCreateFragment }
        editor.onActivityResult(1, Activity.RESULT_OK, Intent().putExtra("ARG_ITEM_ID",
            LineModel().apply { setDescription("Vault"); quantity = BigDecimal("1"); unitCost = BigDecimal("700.00") }))

        // The picker asks the system for an image; the gallery answers with a small PNG.
        form.findViewById<android.view.View>(R.id.logo_picker).performClick()
        val picker = Screens.follow(form) as LogoPickerActivity
        // A 20 x 20 bitmap compressed losslessly gives a valid PNG that is small enough to upload.
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val image = Uri.parse("content://gallery/images/1")
        // The picker reads this URI through its content resolver, so these bytes are what it
        // uploads.
        shadowOf(picker.contentResolver).registerInputStream(image, ByteArrayInputStream(png.toByteArray()))
        // Answers the intent the picker started last, as the gallery would, with the image URI as
        // its data.
        shadowOf(picker).receiveResult(shadowOf(picker).nextStartedActivity, Activity.RESULT_OK, Intent().setData(image))
        assertTrue(picker.isFinishing)
        // The picker's result intent is passed to the editor by hand, as the form would receive
        // it.
        editor.onActivityResult(9, Activity.RESULT_OK, shadowOf(picker).resultIntent)

        // The predicate never holds, so this only waits about a second, letting the upload started
        // by the pick run before the save.
        Screens.waitFor(1000) { false }
        shadowOf(form).clickMenuItem(R.id.save)
        var rows = com.google.gson.JsonArray()
        assertTrue(Screens.waitFor(20000) {
            // The presentation include is requested so that the saved JSON carries the logo path
            // the regex looks for.
            rows = Login.call("GET", "accounting/account/$account/invoices/invoices?include[]=presentation").getAsJsonArray("invoices")
            rows.size() == 1
        })
        val saved = rows[0].asJsonObject.toString()
        // The saved invoice's JSON must hold a path under uploads/images/ for this account. On
        // failure, the assertion message shows the whole JSON.
        assertTrue(saved, Regex("uploads/images/$account/[^\"]+").containsMatchIn(saved))
        assertEquals(1, rows.size())
    }
}
