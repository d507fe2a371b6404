/*
 * Checks the invoice form's payment choice from end to end. A payment gateway is enabled for the
 * account at the backend, an invoice is posted, the form opens it, the choice screen is opened
 * from the payments row, and the credit card is switched off. The choice screen's result intent
 * carries the gateway and both method flags. It is handed to the form's fragment, the invoice is
 * saved, and the backend's payment options for the invoice are polled until the card is gone.
 */
package com.evvivel.andromeda

import android.app.Activity
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.evvivel.andromeda.ui.invoice.edit.InvoiceCreateActivity
import com.evvivel.andromeda.ui.invoice.edit.InvoiceCreateFragment
import com.evvivel.andromeda.ui.invoice.setting.payment.PaymentSelectionActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The invoice form's payments row opens the gateway choice; the chosen methods are stored for the invoice when it is saved. */
@RunWith(RobolectricTestRunner::class)
class PaymentSelectionTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            Backend.server
        }
    }

    @Test
    fun chosenPaymentMethodsAreSavedForTheInvoice() {
        val (account, clientId) = InvoiceFixtures.userWithClient("payment-selection@example.com", "Vandelay Industries")
        // Enables the gateway with bank transfer switched on, so the form has both methods to
        // offer.
        Login.call("POST", "payments/account/$account/gateway/fbpay", body = """{"email":"payment-selection@example.com","country":"US",
            "tos_accepted":true,"bank_transfer_enabled":true}""")
        val id = InvoiceFixtures.invoice(account, clientId, "Latex", "2", "50.00").get("id").asInt
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        InvoiceCreateActivity.startEdit(host, id)
        val form = Screens.follow(host) as InvoiceCreateActivity
        assertTrue(Screens.waitFor { "Latex" in Screens.texts(form) })

        // The payments row takes taps once the invoice's stored options are shown.
        assertTrue(Screens.waitFor { "Credit card and bank transfer" in Screens.texts(form) })
        form.findViewById<View>(R.id.payment_section).performClick()
        val choice = Screens.follow(form) as PaymentSelectionActivity
        // The invoice takes card and bank transfer by default; the card is turned off here.
        choice.findViewById<View>(R.id.fbpay_credit_card_button).performClick()
        // Pressing back ends the choice screen, and its result is already set, as isFinishing and
        // the extras below show.
        choice.onBackPressed()
        assertTrue(choice.isFinishing)
        val result = shadowOf(choice).resultIntent
        assertEquals("fbpay", result.getStringExtra("ARG_SELECTED_GATEWAY"))
        // Each default is the opposite of the expected flag, so a missing extra fails the check
        // instead of passing.
        assertEquals(false, result.getBooleanExtra("ARG_CREDIT_CARD_SELECTED", true))
        assertEquals(true, result.getBooleanExtra("ARG_ACH_SELECTED", false))

        form.supportFragmentManager.fragments.first { it is InvoiceCreateFragment }.onActivityResult(6, Activity.RESULT_OK, result)
        shadowOf(form).clickMenuItem(R.id.save)
        fun stored() = Login.call("GET", "payments/account/$account/invoice/$id/payment_options").getAsJsonObject("payment_options")
        // Polls until the backend drops the card, using the latest options as the failure message;
        // the transfer flag and the gateway are then read once more.
        assertTrue(stored().toString(), Screens.waitFor(20000) { !stored().get("has_credit_card").asBoolean })
        assertTrue(stored().get("has_ach_transfer").asBoolean)
        assertEquals("fbpay", stored().get("gateway_name").asString)
    }
}
